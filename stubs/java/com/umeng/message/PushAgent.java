/*
 * Stand-in for the Umeng push SDK, which can't be had here: registration answers at once with a device token made up on the first success, aliases
 * and tags are kept in memory, and no message arrives unless a test delivers one through
 * deliverCustomMessage / deliverNotification.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager(this);
    /** Aliases by alias type. */
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler;
    private String resourcePackageName;
    private String registrationId = "";
    private boolean enabled = true;
    /**
     * These notification settings are only stored and never read in this stub, whereas the real
     * agent applies them to the notifications it shows.
     */
    private int displayNotificationNumber;
    private int muteDurationSeconds;
    private int[] noDisturbMode;
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setResourcePackageName(String name) {
        resourcePackageName = name;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Fails unless UMConfigure was initialised with an app key and a push secret. */
    public synchronized void register(IUmengRegisterCallback callback) {
        if (!UMConfigure.getInitStatus()) {
            callback.onFailure("-1", "UMConfigure is not initialised with an appkey and a message secret");
            return;
        }
        if (registrationId.isEmpty()) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            registrationId = sb.toString();
        }
        callback.onSuccess(registrationId);
    }

    /** "" until register succeeds. */
    public synchronized String getRegistrationId() {
        return registrationId;
    }

    /**
     * Only logs here, whereas the real agent reports the app start for its statistics.
     */
    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        changeAlias(alias, type, false, true, callBack);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        changeAlias(alias, type, true, true, callBack);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        changeAlias(alias, type, false, false, callBack);
    }

    /** setAlias replaces the aliases of the type, addAlias adds one; all fail before registration. */
    private void changeAlias(String alias, String type, boolean replace, boolean add, UTrack.ICallBack callBack) {
        synchronized (this) {
            if (registrationId.isEmpty()) {
                callBack.onMessage(false, "device is not registered");
                return;
            }
            Set<String> set = aliases.get(type);
            if (set == null) {
                set = new LinkedHashSet<>();
                aliases.put(type, set);
            }
            if (replace) {
                set.clear();
            }
            if (add) {
                set.add(alias);
            } else {
                set.remove(alias);
            }
        }
        callBack.onMessage(true, "ok");
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /**
     * enable and disable only flip a flag and answer success at once, whereas the real agent asks
     * its server and answers later; the flag only gates the test deliveries below.
     */
    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMuteDurationSeconds(int seconds) {
        muteDurationSeconds = seconds;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public void setNotificationPlaySound(int sound) {
        notificationPlaySound = sound;
    }

    public void setNotificationPlayLights(int lights) {
        notificationPlayLights = lights;
    }

    public void setNotificationPlayVibrate(int vibrate) {
        notificationPlayVibrate = vibrate;
    }

    /** Test hook: delivers a custom message to the handler; false without handler or while disabled. */
    public static boolean deliverCustomMessage(UMessage msg) {
        PushAgent agent = instance;
        if (agent == null || agent.messageHandler == null || !agent.enabled) {
            return false;
        }
        agent.messageHandler.dealWithCustomMessage(agent.context, msg);
        return true;
    }

    /** Test hook: has the handler build the notification for msg; null without handler or while disabled. */
    public static Notification deliverNotification(UMessage msg) {
        PushAgent agent = instance;
        if (agent == null || agent.messageHandler == null || !agent.enabled) {
            return null;
        }
        return agent.messageHandler.getNotification(agent.context, msg);
    }
}
