package com.lormetra.djsdk;

import android.content.res.AssetManager;

/**
 * JNI bridge to the game's native library (libdianju.so, loaded by BaseActivity).
 */
public class NativeHelper {
    /**
     * Hands the AssetManager to native code, which reads the packaged assets through it.
     */
    public static native void setAssetManager(AssetManager assetManager);
}
