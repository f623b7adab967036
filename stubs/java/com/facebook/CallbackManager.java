/*
 * Stand-in for the Facebook SDK's CallbackManager: the SDK needs an application id that only
 * Facebook issues and a service that can't be reached here, so nothing is routed through it.
 */
package com.facebook;

/**
 * Declares no onActivityResult, unlike the SDK's interface.
 */
public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
