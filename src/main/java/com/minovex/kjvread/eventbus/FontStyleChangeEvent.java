/*
 * Empty event class with no fields, so only its type carries meaning to receivers.
 */
package com.minovex.kjvread.eventbus;

public class FontStyleChangeEvent {
}
