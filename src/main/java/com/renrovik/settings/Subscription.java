/*
 * Holds a native handle for one subscription, released by unsubscribe.
 */
package com.renrovik.settings;

public class Subscription {
  private final long mNativeHandle;

  private Subscription(long handle) {
    mNativeHandle = handle;
  }

  public native void unsubscribe();
}
