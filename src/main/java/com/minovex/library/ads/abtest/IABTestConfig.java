/*
 * Memberless marker type shared by every A/B test config class.
 */
package com.minovex.library.ads.abtest;

public interface IABTestConfig
{
}
