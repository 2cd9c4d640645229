/*
 * Stand-in for Unity's UnityPlayerActivity, which ships with the Unity engine and can't be had
 * here: an Activity showing a UnityPlayer stand-in as its content view.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Later lifecycle calls reach no player, unlike Unity's activity.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        UnityPlayer.currentActivity = this;
    }
}
