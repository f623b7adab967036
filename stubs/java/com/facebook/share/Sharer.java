/*
 * Stand-in for the Facebook SDK's Sharer, for its Result type.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
