/*
 * Bridges the Umeng push SDK to a Unity game through static calls. preInit stores the Application,
 * sets up the ACCS client and pre-initialises Umeng; init then builds the shared PushAgent,
 * installs a message handler, registers the device and registers the Xiaomi and Meizu channels.
 * The alias, tag, enable, disable and notification-setting calls all go through that one agent and
 * return after a warning log if init has not run. SDK callbacks arrive asynchronously, and each is
 * turned into a small JSONObject that UnityEventManager.dispatchEvent sends under a fixed event
 * name. Calls must come in this order: preInit, then init, then everything else.
 */
package com.lormetra.djsdk.push;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;

import com.lormetra.djsdk.common.UnityEventManager;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    /**
     * The shared agent stays null until init runs. Every public method apart from preInit, init
     * and enableDebug checks it first and logs and returns when it is null.
     */
    @SuppressLint("StaticFieldLeak")
    private static PushAgent mPushAgent;
    /**
     * Only preInit sets this field, and init refuses to run while it is still null.
     */
    private static Application mApplication;
    private static String TAG = "PushHelper";

    /**
     * Reads the app key and channel from PushConfig. It configures ACCS before calling
     * UMConfigure.preInit, and any exception from the ACCS setup is printed and swallowed, so the
     * Umeng pre-initialisation below still runs.
     */
    public static void preInit(Application application) {
        mApplication = application;
        String appKey = PushConfig.getUMengAppkey(application);
        String channel = PushConfig.getUMengChannel(application);
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS app key is the Umeng key with a prefix added, so a key of "abc" becomes
            // "umeng:abc".
            builder.setAppKey("umeng:" + appKey);
            builder.setAppSecret(PushConfig.getUMengPushSecret(application));
            builder.setTag("default");
            ACCSClient.init(application, builder.build());
            // This tag must match the "default" tag given to the builder above, so that the
            // register side uses the ACCS configuration just initialised.
            TaobaoRegister.setAccsConfigTag(application, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SDK 日志只在可调试包中开启
        UMConfigure.setLogEnabled(isDebug(mApplication));
        Log.i(TAG, "preInit appKey = " + appKey);
        UMConfigure.preInit(application, appKey, channel);
    }

    /**
     * Does nothing except log when preInit has not stored an Application. Otherwise it makes the
     * UMConfigure.init call, creates the agent, and issues the register and vendor-channel calls
     * in that order.
     */
    public static void init() {
        if (mApplication == null) {
            Log.i(TAG, "push init failed, context is null");
            return;
        }
        // 非调试包启用内容加密
        UMConfigure.setEncryptEnabled(!isDebug(mApplication));
        // The third argument passed here is the same push secret that preInit gave to the ACCS
        // builder.
        UMConfigure.init(mApplication, UMConfigure.DEVICE_TYPE_PHONE, PushConfig.getUMengPushSecret(mApplication));
        // Assigning the agent here is what lets every guarded method below run; before this line
        // they all return early.
        mPushAgent = PushAgent.getInstance(mApplication);
        mPushAgent.setResourcePackageName(PushConfig.getResourcePackageName());
        // The handler overrides two hooks: custom (pass-through) messages go to Unity only as an
        // event, while notification messages still produce a default system notification.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法，在主线程中转发给 Unity
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // A new Handler is created on the main looper for each message, so the event
                // dispatch happens on the main thread whatever thread delivered the callback. A
                // JSON failure is only printed, and then no event is sent.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("custom", msg.custom);
                            UnityEventManager.dispatchEvent("event_platform_push_text_message", object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /**
             * 通知到达时把 extra 字段转发给 Unity，通知本身使用默认样式
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // When extra is null, no event is sent but a notification is still built.
                // Otherwise each entry is copied as a string field, so extra {"id":"7"} produces
                // the payload {"id":"7"}.
                if (msg.extra != null) {
                    try {
                        JSONObject extObject = new JSONObject();
                        for (Map.Entry<String, String> me : msg.extra.entrySet()) {
                            extObject.put(me.getKey(), me.getValue());
                        }
                        UnityEventManager.dispatchEvent("event_platform_push_notification", extObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The return is outside the try, so the default notification is still shown even
                // if building or dispatching the event fails.
                return super.getNotification(context, msg);
            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        // The device token is logged but not put into the payload; Unity can read it later through
        // getDeviceToken. The result codes here are 0 for success and 1 for failure, the opposite
        // of the alias and tag callbacks, which send 1 for success.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                Log.i(TAG, "init onSuccess, s is " + deviceToken);
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", 0);
                    UnityEventManager.dispatchEvent("event_platform_push_register", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, final String errorMessage) {
                Log.i(TAG, "init onFailure, s is " + errorCode + ", s1 is " + errorMessage);
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", 1);
                    // Failure details go under the key "errorMsg", whereas enable and disable use
                    // "msg".
                    object.put("errorMsg", "s is " + errorCode + ", s1 is " + errorMessage);
                    UnityEventManager.dispatchEvent("event_platform_push_register", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The vendor channels are registered right after the register request is issued, without
        // waiting for its callback.
        initSystemPush(mApplication);
    }

    /**
     * Forwards to onAppStart once the agent exists, and is a silent no-op apart from the log
     * before init.
     */
    public static void onActivityCreate() {
        if (mPushAgent == null) {
            Log.w(TAG, "onActivityCreate failed, mPushAgent is null");
            return;
        }
        mPushAgent.onAppStart();
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the app's flags. A null ApplicationInfo counts as a
     * non-debug build, which turns logging off in preInit and encryption on in init.
     */
    private static boolean isDebug(Context context) {
        return (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * Overrides the log setting chosen in preInit and needs no agent, so it works at any time.
     */
    public static void enableDebug(boolean enable) {
        UMConfigure.setLogEnabled(enable);
    }

    /**
     * Uses app ids and keys from PushConfig; it is only called at the end of init.
     */
    private static void initSystemPush(Application context) {
        // 小米
        MiPushRegistar.register(context, PushConfig.getXiaomiAppId(context), PushConfig.getXiaomiAppKey(context));
        // 魅族
        MeizuRegister.register(context, PushConfig.getMeizuAppId(context), PushConfig.getMeizuAppKey(context));
    }

    /**
     * Rejects a missing agent, or a null or empty alias or alias type, after logging a warning.
     * The callback payload echoes both inputs with result 1 on success, 0 on failure, and the SDK
     * message on either outcome.
     */
    public static void addAlias(final String alias, final String aliasType) {
        if (mPushAgent == null) {
            Log.w(TAG, "addAlias failed, mPushAgent is null");
            return;
        }
        if (alias == null || alias.equals("")) {
            Log.w(TAG, "addAlias failed, alias is null");
            return;
        }
        if (aliasType == null || aliasType.equals("")) {
            Log.w(TAG, "addAlias failed, aliasType is null");
            return;
        }
        Log.i(TAG, "add alias: " + alias + " alias type: " + aliasType);
        mPushAgent.addAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean result, String errorMessage) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    object.put("alias", alias);
                    object.put("aliasType", aliasType);
                    object.put("message", errorMessage);
                    UnityEventManager.dispatchEvent("event_platform_push_add_alias", object);
                    Log.i(TAG, "all alias callback object: " + object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the same guards and builds the same payload shape as addAlias; only the agent call and
     * the event name differ.
     */
    public static void setAlias(final String alias, final String aliasType) {

        if (mPushAgent == null) {
            Log.w(TAG, "setAlias failed, mPushAgent is null");
            return;
        }
        if (alias == null || alias.equals("")) {
            Log.w(TAG, "setAlias failed, alias is null");
            return;
        }
        if (aliasType == null || aliasType.equals("")) {
            Log.w(TAG, "setAlias failed, aliasType is null");
            return;
        }
        mPushAgent.setAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean result, String errorMessage) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    object.put("alias", alias);
                    object.put("aliasType", aliasType);
                    object.put("message", errorMessage);
                    UnityEventManager.dispatchEvent("event_platform_push_set_alias", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same guards and payload as addAlias and reports under its own delete event.
     */
    public static void deleteAlias(final String alias, final String aliasType) {
        if (mPushAgent == null) {
            Log.w(TAG, "deleteAlias failed, mPushAgent is null");
            return;
        }
        if (alias == null || alias.equals("")) {
            Log.w(TAG, "deleteAlias failed, alias is null");
            return;
        }
        if (aliasType == null || aliasType.equals("")) {
            Log.w(TAG, "deleteAlias failed, aliasType is null");
            return;
        }
        mPushAgent.deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean result, String errorMessage) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    object.put("alias", alias);
                    object.put("aliasType", aliasType);
                    object.put("message", errorMessage);
                    UnityEventManager.dispatchEvent("event_platform_push_delete_alias", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one tag to the tag manager. The detailed ITagManager.Result is ignored, so Unity
     * receives only the success flag and the tag.
     */
    public static void addTag(final String tag) {
        if (mPushAgent == null) {
            Log.w(TAG, "addTag failed, mPushAgent is null");
            return;
        }
        if (tag == null || tag.equals("")) {
            Log.w(TAG, "addTag failed, tag is null");
            return;
        }
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean result, ITagManager.Result errorResult) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    object.put("tag", tag);
                    UnityEventManager.dispatchEvent("event_platform_push_add_tag", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, tag);
    }

    /**
     * Wraps the single tag in a one-entry table, so tag "vip" with weight 5 is sent as {"vip":5}.
     * The weight is not range-checked here and is echoed back in the payload.
     */
    public static void addWeightedTag(final String tag, final int weighted) {
        if (mPushAgent == null) {
            Log.w(TAG, "addWeightedTag failed, mPushAgent is null");
            return;
        }
        if (tag == null || tag.equals("")) {
            Log.w(TAG, "addWeightedTag failed, tag is null");
            return;
        }
        Hashtable<String, Integer> tags = new Hashtable<>();
        tags.put(tag, weighted);
        mPushAgent.getTagManager().addWeightedTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean result, ITagManager.Result errorResult) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    object.put("tag", tag);
                    object.put("weighted", weighted);
                    UnityEventManager.dispatchEvent("event_platform_push_add_weighted_tag", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, tags);
    }

    /**
     * Deletes by tag name only; no weight is needed or sent back.
     */
    public static void deleteWeightedTag(final String tag) {
        if (mPushAgent == null) {
            Log.w(TAG, "deleteWeightedTag failed, mPushAgent is null");
            return;
        }
        if (tag == null || tag.equals("")) {
            Log.w(TAG, "deleteWeightedTag failed, tag is null");
            return;
        }
        mPushAgent.getTagManager().deleteWeightedTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean result, ITagManager.Result errorResult) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    object.put("tag", tag);
                    UnityEventManager.dispatchEvent("event_platform_push_delete_weighted_tag", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, tag);
    }

    /**
     * Uses the same guards and payload as addTag, with the tag manager's delete call.
     */
    public static void deleteTag(final String tag) {
        if (mPushAgent == null) {
            Log.w(TAG, "deleteTag failed, mPushAgent is null");
            return;
        }
        if (tag == null || tag.equals("")) {
            Log.w(TAG, "deleteTag failed, tag is null");
            return;
        }
        mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean result, ITagManager.Result errorResult) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    object.put("tag", tag);
                    UnityEventManager.dispatchEvent("event_platform_push_delete_tag", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, tag);
    }

    /**
     * Needs no input beyond an initialised agent. Tags are copied in list order into the "tags"
     * array; if the SDK passes a null list, the resulting exception is caught and no event is
     * dispatched.
     */
    public static void getTags() {
        if (mPushAgent == null) {
            Log.w(TAG, "getTags failed, mPushAgent is null");
            return;
        }
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean result, List<String> tags) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < tags.size(); i++) {
                        array.put(tags.get(i));
                    }
                    object.put("tags", array);
                    UnityEventManager.dispatchEvent("event_platform_push_get_tag", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each table entry becomes its own object, so {"vip":5} turns into
     * [{"tag":"vip","weighted":5}]. Hashtable iteration order is unspecified, so Unity must not
     * rely on the array order.
     */
    public static void getWeightedTags() {
        if (mPushAgent == null) {
            Log.w(TAG, "getWeightedTags failed, mPushAgent is null");
            return;
        }
        mPushAgent.getTagManager().getWeightedTags(new TagManager.WeightedTagListCallBack() {
            @Override
            public void onMessage(boolean result, Hashtable<String, Integer> tags) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", result ? 1 : 0);
                    JSONArray array = new JSONArray();

                    for (Map.Entry<String, Integer> entry : tags.entrySet()) {
                        JSONObject tagData = new JSONObject();
                        tagData.put("tag", entry.getKey());
                        tagData.put("weighted", entry.getValue());
                        array.put(tagData);
                    }
                    object.put("tags", array);
                    UnityEventManager.dispatchEvent("event_platform_push_get_weighted_tag", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports 0 for success and 1 for failure under a single event name. On failure the code and
     * message are joined into "msg", for example "s:500,s1:busy".
     */
    public static void enable() {
        if (mPushAgent == null) {
            Log.w(TAG, "enable failed, mPushAgent is null");
            return;
        }
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", 0);
                    UnityEventManager.dispatchEvent("event_platform_push_enable", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", 1);
                    object.put("msg", "s:" + errorCode + ",s1:" + errorMessage);
                    UnityEventManager.dispatchEvent("event_platform_push_enable", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors enable, with the same result codes and msg format, but reports under the disable
     * event name.
     */
    public static void disable() {

        if (mPushAgent == null) {
            Log.w(TAG, "disable failed, mPushAgent is null");
            return;
        }
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", 0);
                    UnityEventManager.dispatchEvent("event_platform_push_disable", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", 1);
                    object.put("msg", "s:" + errorCode + ",s1:" + errorMessage);
                    UnityEventManager.dispatchEvent("event_platform_push_disable", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the other guarded calls, this one is synchronous. It returns an empty string before
     * init, and afterwards returns whatever registration id the agent currently holds.
     */
    public static String getDeviceToken() {

        if (mPushAgent == null) {
            Log.w(TAG, "getDeviceToken failed, mPushAgent is null");
            return "";
        }
        return mPushAgent.getRegistrationId();
    }

    /**
     * Forwards the count unchanged; this wrapper does no range checks.
     */
    public static void setDisplayNotificationNumber(int number) {

        if (mPushAgent == null) {
            Log.w(TAG, "setDisplayNotificationNumber failed, mPushAgent is null");
            return;
        }
        mPushAgent.setDisplayNotificationNumber(number);
    }

    /**
     * Forwards the seconds value unchanged after the agent check.
     */
    public static void setMuteDurationSeconds(int seconds) {

        if (mPushAgent == null) {
            Log.w(TAG, "setMuteDurationSeconds failed, mPushAgent is null");
            return;
        }
        mPushAgent.setMuteDurationSeconds(seconds);
    }

    /**
     * Passes the start and end hour and minute through in that order, with no validation here.
     */
    public static void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {

        if (mPushAgent == null) {
            Log.w(TAG, "setNoDisturbMode failed, mPushAgent is null");
            return;
        }
        mPushAgent.setNoDisturbMode(startHour, startMinute, endHour, endMinute);
    }

    /**
     * Applies the sound, light and vibrate settings one after another, each int forwarded
     * unchanged.
     */
    public static void setNotificationControl(int sound, int light, int vibrate) {

        if (mPushAgent == null) {
            Log.w(TAG, "setNotificationControl failed, mPushAgent is null");
            return;
        }
        mPushAgent.setNotificationPlaySound(sound);
        mPushAgent.setNotificationPlayLights(light);
        mPushAgent.setNotificationPlayVibrate(vibrate);
    }

}
