/*
 * Stand-in for the Umeng push SDK, which can't be had here: tags kept in memory; every call answers at once through its callback, and fails while the
 * device is not registered.
 */
package com.umeng.message.tag;

import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean result, ITagManager.Result errorResult);
    }

    public interface TagListCallBack {
        void onMessage(boolean result, List<String> tags);
    }

    public interface WeightedTagListCallBack {
        void onMessage(boolean result, Hashtable<String, Integer> tags);
    }

    private final PushAgent agent;
    private final Set<String> tags = new LinkedHashSet<>();
    private final Hashtable<String, Integer> weightedTags = new Hashtable<>();

    public TagManager(PushAgent agent) {
        this.agent = agent;
    }

    private boolean registered() {
        return !agent.getRegistrationId().isEmpty();
    }

    public synchronized void addTags(TCallBack callBack, String... names) {
        boolean ok = registered();
        if (ok) {
            tags.addAll(Arrays.asList(names));
        }
        callBack.onMessage(ok, new ITagManager.Result());
    }

    public synchronized void deleteTags(TCallBack callBack, String... names) {
        boolean ok = registered();
        if (ok) {
            tags.removeAll(Arrays.asList(names));
        }
        callBack.onMessage(ok, new ITagManager.Result());
    }

    public synchronized void addWeightedTags(TCallBack callBack, Hashtable<String, Integer> values) {
        boolean ok = registered();
        if (ok) {
            weightedTags.putAll(values);
        }
        callBack.onMessage(ok, new ITagManager.Result());
    }

    public synchronized void deleteWeightedTags(TCallBack callBack, String... names) {
        boolean ok = registered();
        if (ok) {
            for (String name : names) {
                weightedTags.remove(name);
            }
        }
        callBack.onMessage(ok, new ITagManager.Result());
    }

    /**
     * Reads the local set rather than asking the server as Umeng does, so only tags added in this
     * run appear.
     */
    public synchronized void getTags(TagListCallBack callBack) {
        callBack.onMessage(registered(), new ArrayList<>(tags));
    }

    public synchronized void getWeightedTags(WeightedTagListCallBack callBack) {
        callBack.onMessage(registered(), new Hashtable<>(weightedTags));
    }
}
