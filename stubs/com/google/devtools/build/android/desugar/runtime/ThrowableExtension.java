/*
 * Stand-in for the desugar runtime's ThrowableExtension, which is part of the Android build tools
 * and no registry serves: the one call the app makes.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
