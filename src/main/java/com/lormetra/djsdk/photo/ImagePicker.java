/*
 * Turns the image picker's activity result into a JSON event for Unity. The hosting activity can
 * forward every result here, because only results carrying REQUEST_CODE_PICK_IMAGE are handled.
 * Each handled result produces exactly one event_platform_image_picker dispatch through
 * UnityEventManager.
 */
package com.lormetra.djsdk.photo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lormetra.djsdk.common.UnityEventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片选择结果回传给 Unity
 */
public class ImagePicker {
    /**
     * Request code of the picker this class starts. Results of any other request are not ours.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 7001;

    /**
     * Sends event_platform_image_picker: {"result":0,"uri":...} when an image was picked,
     * {"result":1} when the picker was cancelled or returned nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // A success code with no Intent or no URI is reported as result 1, the same as a
            // cancel.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                object.put("result", 0);
                object.put("uri", data.getData().toString());
            } else {
                object.put("result", 1);
            }
            Log.i("ImagePicker", "pick result: " + object);
            UnityEventManager.dispatchEvent("event_platform_image_picker", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
