/*
 * Stand-in for the Unity player (com.unity3d.player.UnityPlayer), which ships with the Unity engine
 * and can't be had here: an empty FrameLayout in place of the game view, and UnitySendMessage logs
 * and keeps every message the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity hosting the player, set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** Every message sent to the game, in order. */
    private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Builds only an empty layout, whereas Unity's constructor loads and starts the game.
     */
    public UnityPlayer(Context context) {
        super(context);
    }

    /** Logs the message and keeps it for getMessages; any thread may call it. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        messages.add(message);
        String line = "UnitySendMessage " + gameObject + "." + methodName + " " + message;
        System.out.println(line);
        Log.i("Unity", line);
    }

    /** A copy of the messages received so far, oldest first. */
    public static List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public View getView() {
        return this;
    }
}
