/*
 * Reports one event to the server through HttpHelperUtils.uploadMediaLog as a JSON object holding
 * the action name, a result word and a Unix timestamp. The string constants name the actions, and
 * the int constants are the two result codes.
 */
package com.velvonex.core.utils;

import android.content.Context;

import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时使用的日志上报
 */
public class TemporaryLogUtil {

    /**
     * Action names are sent verbatim as the "action" field; REGISTER alone is lower-case.
     */
    public static final String LOGIN = "Login";
    public static final String INIT = "Init";
    public static final String ACTIVE = "Active";
    public static final String PERMISSIONS = "Permissions";
    public static final String PRIVACY = "Privacy";
    public static final String REGISTER = "register";
    public static final String LOGIN_RESPONSE = "LoginResponse";
    public static final int ACTION_SUCCEED = 1;
    public static final int ACTION_FAILED = 0;

    /**
     * 上报日志
     *
     * @param context    上下文
     * @param action     行为
     * @param resultType 结果 1 成功 0 失败
     */
    public static void uploadLog(
            Context context,
            String action,
            int resultType) {
        Log.d("uploadLog, action:" + action + ", resultType:" + resultType);
        // Any code other than ACTION_SUCCEED is reported as "failed", so passing 2 sends "failed".
        String result = "failed";
        if (resultType == ACTION_SUCCEED) {
            result = "succeed";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("result", result);
            // The timestamp is taken when the call is made, not when the upload completes.
            jsonObject.put("time", TimeUtil.unixTime());
            HttpHelperUtils.uploadMediaLog(context, jsonObject.toString());
        } catch (JSONException e) {
            // A JSON error is only printed, and nothing is uploaded.
            e.printStackTrace();
        }
    }


}
