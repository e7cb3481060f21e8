package com.renrovik.utils;

/**
 * Calls into the engine by name, with one string argument.
 */
public class RPC {
    /**
     * Native: the library must already be loaded, otherwise the call throws UnsatisfiedLinkError.
     */
    public static native void Call(String name, String argument);
}
