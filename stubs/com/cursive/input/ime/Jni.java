// Stand-in for the native handwriting recognizer, which can't be had here: it only keeps whether
// its model is loaded.
package com.cursive.input.ime;

public final class Jni {
    private static final Jni instance = new Jni();

    public volatile boolean modelLoaded = false;

    public static Jni a() {
        return instance;
    }

    /** Loads the model. */
    public void b() {
        modelLoaded = true;
    }

    /** Frees the model. */
    public void c() {
        modelLoaded = false;
    }
}
