package com.lormetra.djsdk.common;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * unity 事件派发
 */
public class UnityEventManager {
    /**
     * Defaults used by the shorter dispatchEvent overloads. The setters affect only later
     * dispatches.
     */
    private static String _className = "AppRoot";
    private static String _methodName = "OnPlatformMessage";

    /**
     * 设置接受事件的类名
     * @param className 类名
     */
    public static void setClassName(String className) {
        UnityEventManager._className = className;
    }
    /**
     * 设置接受事件的方法名
     * @param methodName 方法名
     */
    public static void setMethodName(String methodName) {
        UnityEventManager._methodName = methodName;
    }

    /**
     * 派发事件
     * @param type 事件类型
     */
    public static void dispatchEvent(String type){
        // An empty object rather than null, so this message always has a data key.
        UnityEventManager.dispatchEvent(_className, _methodName, type, new JSONObject());
    }

    /**
     * 派发事件
     * @param type 事件类型
     * @param data 参数
     */
    public static void dispatchEvent(String type, JSONObject data){
        UnityEventManager.dispatchEvent(_className, _methodName, type, data);
    }

    /**
     * 派发事件
     * @param className 接收事件的类名
     * @param methodName 接收事件的方法名
     * @param type 事件类型
     * @param data 数据
     */
    public static void dispatchEvent(String className, String methodName, String type, JSONObject data){
        try {
            // The message is shaped as {"event": type, "data": {...}}, and data is left out when
            // null. Unity delivers the string to methodName on the game object named className.
            JSONObject msg = new JSONObject();
            msg.put("event", type);
            if (data != null) {
                msg.put("data", data);
            }
            UnityPlayer.UnitySendMessage(className, methodName, msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
