/*
 * Event class with no fields or methods; receivers can react only to its type.
 */
package com.minovex.kjvread.eventbus;

public class NightModeEvent {
}
