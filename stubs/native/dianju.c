/*
 * Stand-in for the game's native library (libdianju.so), which ships with the Unity build and
 * can't be had here. It exports only what the Java side calls: NativeHelper.setAssetManager,
 * which keeps a global reference to the AssetManager for native code to read assets through.
 */
#include <jni.h>

static jobject g_asset_manager = NULL;

JNIEXPORT void JNICALL
Java_com_lormetra_djsdk_NativeHelper_setAssetManager(JNIEnv *env, jclass clazz, jobject asset_manager) {
    if (g_asset_manager != NULL) {
        (*env)->DeleteGlobalRef(env, g_asset_manager);
    }
    g_asset_manager = asset_manager == NULL ? NULL : (*env)->NewGlobalRef(env, asset_manager);
}
