/*
 * Stand-in for the legacy Firebase client's Config: see Firebase.
 */
package com.firebase.client;

public class Config {
    public void setPersistenceEnabled(boolean enabled) {
    }
}
