/*
 * Stand-in for the Facebook SDK (share): see ShareDialog.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
