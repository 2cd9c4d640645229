/*
 * Stand-in for Taobao ACCS (the channel under Umeng push), which can't be had here: keeps the configs given to init by tag.
 */
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> configs = new HashMap<>();

    public static synchronized void init(Context context, AccsClientConfig config) {
        configs.put(config.getTag(), config);
    }

    /** The config given to init under tag, or null. */
    public static synchronized AccsClientConfig getConfig(String tag) {
        return configs.get(tag);
    }
}
