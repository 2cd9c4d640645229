/*
 * Stand-in for Taobao Agoo (push registration over ACCS), which can't be had here.
 */
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.ACCSClient;

public class TaobaoRegister {
    private static String accsConfigTag = "default";

    /** Points registration at the ACCS config of tag; that config must have been given to ACCSClient.init. */
    public static void setAccsConfigTag(Context context, String tag) {
        if (ACCSClient.getConfig(tag) == null) {
            throw new IllegalStateException("accs config not exist, tag: " + tag);
        }
        accsConfigTag = tag;
    }
}
