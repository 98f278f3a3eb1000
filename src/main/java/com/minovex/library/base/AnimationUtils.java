/*
 * Defines a two-state enum that marks something as shown or hidden.
 */
package com.minovex.library.base;

public class AnimationUtils {
    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN,
    }
}
