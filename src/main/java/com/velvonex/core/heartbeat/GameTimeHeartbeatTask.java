/*
 * Runs a repeating play-time heartbeat for a logged-in user. A start call stores the token, login
 * time, adult flag and play duration, then asks the server for the user's details. Only when that
 * reply allows does it schedule a daemon timer that posts a signed heartbeat at the server-given
 * interval. A heartbeat reply carrying a popover with both a title and a content opens a blocking
 * dialog, whose buttons exit the process, call the listener's logout, or open a contact dialog.
 * All state sits in one shared instance, so once a heartbeat runs, later starts are ignored until
 * stop is called.
 */
package com.velvonex.core.heartbeat;

import android.content.Context;
import android.text.format.DateUtils;

import com.velvonex.base.bean.User;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.core.certification.CustomerContactDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GameTimeHeartbeatTask {

    /**
     * Created lazily by getInstance and never cleared, so field values carry over from one start
     * and stop cycle to the next.
     */
    private static GameTimeHeartbeatTask mGameTimeHeartbeatTask;

    private GameTimeHeartbeatListener mGameTimeHeartbeatListener;
    private Context mContext;
    private Timer mTimer;
    /**
     * Login time from the user info; it is joined to the token to build each heartbeat signature.
     */
    private int mTime;
    /**
     * 0 schedules the heartbeat whatever the age; any other value schedules it only when the
     * server reports an age under 18.
     */
    private int mIsAdult;
    private int mPlayerDuration;
    private String mAccessToken;
    /**
     * Becomes true only when schedule creates a timer, and false again only when stop cancels one.
     */
    private boolean isHeartbeatStarted = false;

    private GameTimeHeartbeatTask() {

    }

    public static GameTimeHeartbeatTask getInstance() {
        if (mGameTimeHeartbeatTask == null) {
            mGameTimeHeartbeatTask = new GameTimeHeartbeatTask();
        }
        return mGameTimeHeartbeatTask;
    }

    /**
     * startGameTimeHeartBeat
     *
     * @param context                   context
     * @param userInfo                  userInfo
     * @param isAdult                   isAdult
     * @param playerDuration            playerDuration
     * @param gameTimeHeartbeatListener gameTimeHeartbeatListener
     */
    public void startGameTimeHeartBeat(Context context, UserInfo userInfo, int isAdult,
                                       int playerDuration, GameTimeHeartbeatListener gameTimeHeartbeatListener) {
        Log.d("GameTimeHeartbeatTask startGameTimeHeartbeat");
        // The flag is set only inside schedule, so calls made while the user info request is still
        // pending are not stopped here; schedule then starts one timer only.
        if (isHeartbeatStarted) {
            return;
        }
        mGameTimeHeartbeatListener = gameTimeHeartbeatListener;
        mContext = context;
        // Besides signing requests, the token marks a start as still wanted; the user info
        // callback checks it for null.
        mAccessToken = userInfo.getAccessToken();
        mTime = userInfo.getLoginTime();
        mIsAdult = isAdult;
        mPlayerDuration = playerDuration;
        // No timer starts here; scheduling waits for the asynchronous user info reply.
        getUserInfo();
    }

    /**
     * stopGameTimeHeartbeat
     */
    public void stopGameTimeHeartbeat() {
        // Drops the token, so a user info reply still pending starts no heartbeat.
        mAccessToken = null;
        if (mTimer != null) {
            Log.d("GameTimeHeartbeatTask stopHeartbeat");
            mTimer.cancel();
            mTimer = null;
            isHeartbeatStarted = false;
        }
    }

    /**
     * getUserInfo from web
     */
    private void getUserInfo() {
        HttpHelperUtils.getUserInfo(mContext, mAccessToken, new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> result) {
                if (mAccessToken == null) {
                    return;
                }
                // Status 1 is the only success code here; any other leaves the heartbeat off with
                // just an error log.
                if (result.getStatusCode() == 1) {
                    User dataBean = result.getData();
                    // The stored token is put onto the returned user, which every heartbeat
                    // request then receives.
                    dataBean.setAccessToken(mAccessToken);
                    if (mIsAdult == 0) {
                        // 使用游戏时长
                        schedule(dataBean);
                    } else {
                        // For example, age 17 schedules the heartbeat and age 18 does not.
                        if (dataBean.getAge() < 18) {
                            //使用年龄
                            schedule(dataBean);
                        }
                    }
                } else {
                    Log.e("获取用户信息失败, 无法开启心跳包");
                }
            }
        });
    }

    /**
     * 定时发送心跳包
     *
     * @param user user
     */
    private void schedule(final User user) {
        Log.d("GameTimeHeartbeatTask schedule");
        // Two starts made before the first user info reply both get replies; only the first starts a timer.
        if (isHeartbeatStarted) {
            return;
        }
        isHeartbeatStarted = true;
        // A daemon timer, so it does not keep the process alive; its task runs on the timer's own
        // thread.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Recomputed on each tick from the token and login time, so a token of "abc" with
                // time 100 hashes the text "abc100".
                String sign = MD5Util.md5(mAccessToken + mTime);
                HttpHelperUtils.sendHeartbeat(mContext, user, sign, mIsAdult, mPlayerDuration, new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> result) {
                        // Status 0 means nothing to show; any other status goes on to read the
                        // popover from the data.
                        if (result.getStatusCode() == 0) {
                            return;
                        }
                        JSONObject popoverJsonObject = result.getData().optJSONObject("popover");
                        if (popoverJsonObject == null) {
                            return;
                        }
                        String title = popoverJsonObject.optString("title");
                        String content = popoverJsonObject.optString("content");
                        // optString gives an empty string for a missing key, so a popover lacking
                        // either field shows nothing.
                        if (title.isEmpty() || content.isEmpty()) {
                            return;
                        }
                        showTipsDialog(title, content);
                    }
                });
            }
        }, 0, user.getInterval() * DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * showTipsDialog
     *
     * @param title   title
     * @param message message
     */
    private void showTipsDialog(String title, String message) {
        // The same dialog object is reused while the context stays the same and it has not been
        // dismissed.
        final GameTimeLimitDialog dialog = GameTimeLimitDialog.getInstance(mContext);
        dialog.setTitle(title).setMessage(message).setOnClickListener(new GameTimeLimitDialog.OnClickListener() {
            @Override
            public void onCentreButtonClick() {
                dialog.dismiss();
                // The centre button ends the whole process, not just the game screen.
                System.exit(0);
            }

            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
                if (mGameTimeHeartbeatListener != null) {
                    mGameTimeHeartbeatListener.onLogout();
                }
            }

            @Override
            public void onRightButtonClick() {
                // The limit dialog stays open behind the contact dialog.
                new CustomerContactDialog(mContext).show();
            }

        }).show();
        //没有监听时隐藏底部按钮
        if (mGameTimeHeartbeatListener == null) {
            // This runs after show because the button views are only found in onCreate, which the
            // first show triggers.
            dialog.setBottomBtnGone();
        }
    }
}
