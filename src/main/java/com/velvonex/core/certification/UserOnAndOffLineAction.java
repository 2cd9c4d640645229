/*
 * Reports user online and offline events to the server through a single shared instance.
 * uploadUserInfo skips reporting until an ONLINE call has been made in this process, then checks
 * the stored log switch. It then fetches the full User for the access token and sends the event,
 * signed with an MD5 of the token plus the login time. Outcomes are only logged.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;

public class UserOnAndOffLineAction {
   //上报在线
   public static final int ONLINE = 1;
   //上报离线
   public static final int OFFLINE = 0;

    private static UserOnAndOffLineAction mInstance;

    /**
     * This is set on the first ONLINE call and never reset, so for example OFFLINE alone returns
     * early, but ONLINE followed by OFFLINE sends both.
     */
    private boolean hasUploadOnline = false;

    private UserOnAndOffLineAction(){
    }
    public static UserOnAndOffLineAction getInstance(){
        if (mInstance == null){
            mInstance = new UserOnAndOffLineAction();
        }
        return mInstance;
    }

    private void uploadInfo(Context context ,User user, int action,int time){
        // The signature hashes the token concatenated with the decimal time; for token "abc" and
        // time 100, the input is "abc100".
        HttpHelperUtils.uploadUserUpDownLog(context, user, action, MD5Util.md5(user.getAccessToken()+time), new HttpCallBack<String>() {
            @Override
            public void onFinished(ResponseResult<String> response) {
                // Status 1 counts as success; any other status only logs the server message, with
                // no retry.
                if (response.getStatusCode() == 1){
                    Log.d("上报成功");
                }else{
                    Log.e("上报失败:"+ response.getMessage());
                }
            }
        });
    }
    public void uploadUserInfo(final Context context , final UserInfo userInfo, final int action){
        // The flag is set before the switch check, so an ONLINE call counts even when the log
        // switch then blocks the upload.
        if (action == ONLINE){
            hasUploadOnline = true;
        }

        if (!hasUploadOnline){
            return;
        }

        ConfigInfo.LogSwitchInfo logSwitchInfo = SharedPreferencesHelper.getObject(context, ConfigInfo.LogSwitchInfo.class);

        if (!logSwitchInfo.whetherSendUserEvent()){
            return;
        }

        HttpHelperUtils.getUserInfo(context, userInfo.getAccessToken(), new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> response) {
                if (response.getStatusCode() == 1){
                    User user = response.getData();
                    // uploadInfo signs with the User's token, so the token from the caller's
                    // UserInfo is copied onto the fetched User first.
                    user.setAccessToken(userInfo.getAccessToken());
                    // The signature uses the stored login time from UserInfo, not the current
                    // time.
                    uploadInfo(context,user,action,userInfo.getLoginTime());
                }else {
                    Log.e("获取用户信息失败, 无法进行上下线上报");
                }
            }
        });
    }

}
