/*
 * Exposes a typed key-value settings store whose reads, writes and change subscriptions are native
 * methods keyed by a path string. The private jni_save methods write each value into this app's
 * private SharedPreferences. Each subscribe call takes a handler interface for one value type and
 * returns a Subscription, which the caller later releases with unsubscribe. Instances come from
 * GetInstance, since the constructor is private and cannot be called from other Java classes.
 */
package com.renrovik.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
  public interface OnIntChangeHandler {
    void onChange(int value);
  }

  public interface OnFloatChangeHandler {
    void onChange(float value);
  }

  public interface OnLongChangeHandler {
    void onChange(long value);
  }

  public interface OnStringChangeHandler {
    void onChange(String value);
  }

  public interface OnBooleanChangeHandler {
    void onChange(boolean value);
  }

  /**
   * Written by the jni_save methods; nothing in this class reads it back.
   */
  private final SharedPreferences mPreferences;

  private Settings(Context context) {
    // MODE_PRIVATE makes the preferences file readable only by this app.
    mPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
  }

  public static native Settings GetInstance();

  public native int getInt(String path);

  public native float getFloat(String path);

  public native long getLong(String path);

  public native boolean getBoolean(String path);

  public native String getString(String path);

  public native void setInt(String path, int value);

  public native void setFloat(String path, float value);

  public native void setLong(String path, long value);

  public native void setBoolean(String path, boolean value);

  public native void setString(String path, String value);

  /**
   * The handler receives each new value. The returned Subscription must be kept and unsubscribed
   * when updates are no longer wanted, as the views do on detach.
   */
  public native Subscription subscribeInt(String path, OnIntChangeHandler handler);

  public native Subscription subscribeFloat(String path, OnFloatChangeHandler handler);

  public native Subscription subscribeLong(String path, OnLongChangeHandler handler);

  public native Subscription subscribeBoolean(String path, OnBooleanChangeHandler handler);

  public native Subscription subscribeString(String path, OnStringChangeHandler handler);

  // Persistence callbacks invoked from native code.
  private void jni_saveInt(String path, int value) {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so
    // the native caller is not blocked; each call opens its own editor.
    mPreferences.edit().putInt(path, value).apply();
  }

  private void jni_saveFloat(String path, float value) {
    mPreferences.edit().putFloat(path, value).apply();
  }

  private void jni_saveLong(String path, long value) {
    mPreferences.edit().putLong(path, value).apply();
  }

  private void jni_saveBoolean(String path, boolean value) {
    mPreferences.edit().putBoolean(path, value).apply();
  }

  private void jni_saveString(String path, String value) {
    mPreferences.edit().putString(path, value).apply();
  }
}
