/*
 * Empty holder for the app-level settings carried in JAdConfig.
 */
package com.minovex.library.ads.config;

public class JAppConfig {
}
