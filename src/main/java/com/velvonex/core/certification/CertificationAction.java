/*
 * Runs the real-name and anti-addiction checks for a logged-in user through one shared instance.
 * startToCalculateGameTime stores the user and heartbeat listener, fetches the switch settings,
 * derives strictLevel and then fetches the user's certification record. Depending on that record's
 * status it starts a game-time heartbeat or shows a dialog through CertificationDialogManager.
 * hasPayLimit repeats the switch check before a payment and either reports onCertified to the
 * given listener or shows a dialog. Both flows read mUserInfo's access token, so
 * startToCalculateGameTime must have run first, and strictLevel stays 0 until the login flow has
 * fetched the switch.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.bean.CertificationSwitch;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.heartbeat.GameTimeHeartbeatListener;
import com.velvonex.core.heartbeat.GameTimeHeartbeatTask;

public class CertificationAction {
    public static final String LOGIN = "login";
    public static final String PAY = "pay";

    public static final int NO_CERTIFICATION = -1; //该用户不能参与国家防沉迷政策的实名认证

    public static final int CERTIFICATION_SUCCEED = 0; //已成功参与国家防沉迷政策的实名认证
    public static final int IN_CERTIFICATION = 1; //已提交用户信息参与国家防沉迷政策的实名认证(认证中)
    public static final int CERTIFICATION_FAILED = 2; //已提交用户信息参与国家防沉迷政策的实名认证(认证失败)

    public static final int CERTIFICATION_REGISTER = 1 ; //已开启参与国家防沉迷政策的实名认证

    /**
     * Higher means stricter; the checks below compare with >=, so for example level 4 also passes
     * every test that requires level 3 or 2.
     */
    public static final int STRICT_CUSTOMER = 4; //是否开启游客严格模式
    public static final int COUNTRY_CERTIFICATION = 3; //是否开启国家防沉迷政策的实名认证
    public static final int FORCE_CERTIFICATION = 2; //非游客是否强制实名制

    private static CertificationAction mInstance;
    /**
     * Stays 0 until the switch is fetched with registration on; setStrictLevel then sets a value
     * from 1 to 4.
     */
    private int strictLevel = 0;

    /**
     * Pay-flow listener, set by getPayLimitCertificationInfo and told onCertified when a payment
     * may go ahead; the next field is the listener handed to every dialog shown here.
     */
    private CertificationListener mCertificationListener;
    private CertificationListener mFloatCertificationListener;
    private GameTimeHeartbeatListener mGameTimeHeartbeatListener;
    private CertificationSwitch certificationSwitch;
    private User user;
    private UserInfo mUserInfo;

    public static CertificationAction getInstance() {
        if (mInstance == null) {
            mInstance = new CertificationAction();
        }
        return mInstance;
    }

    /**
     * 设置防沉迷弹框使用的监听
     * @param certificationListener
     */
    public void addCertificationListener(CertificationListener certificationListener) {
        mFloatCertificationListener = certificationListener;
    }

    /**
     * The first true flag wins, checked from strictest down: a switch with both strict-tourist and
     * force flags set gives 4, one with only force gives 2, and one with none gives 1.
     */
    private void setStrictLevel() {
        if (certificationSwitch.isStrictTourist()) {
            strictLevel = STRICT_CUSTOMER;
        } else if (certificationSwitch.isCountryCertification()) {
            strictLevel = COUNTRY_CERTIFICATION;
        } else if (certificationSwitch.isForceCertification()) {
            strictLevel = FORCE_CERTIFICATION;
        } else {
            strictLevel = 1;
        }
    }

    /**
     * Branches by status, and for statuses 1 and 2 also by strictLevel. Example: status 1 at level
     * 2 misses the third branch and lands in the last, so a payment proceeds and a login shows
     * nothing.
     */
    private void showDialog(Context context, User user, String scene) {
        Log.s("showDialog certificationInfo:" + user.toString() + ", scene:" + scene);
        int certificationStatus = user.getCertificationStatus();
        if (certificationStatus == NO_CERTIFICATION) {
            // For status -1, a scene other than login or pay shows nothing.
            if (LOGIN.equals(scene)) {
                CertificationDialogManager.getInstance().showCertificationLimitDialog(context, "game_time_limit", strictLevel,
                        mFloatCertificationListener);
            } else if (PAY.equals(scene)) {
                CertificationDialogManager.getInstance().showCertificationLimitDialog(context, "pay_limit", strictLevel,
                        mFloatCertificationListener);
            }
        } else if (certificationStatus == CERTIFICATION_SUCCEED) {
            Log.d("用户已实名");
            // For a certified user a login shows nothing; only a payment is let through.
            if (scene.equals(PAY)) {
                mCertificationListener.onCertified();
            }
        } else if (certificationStatus == IN_CERTIFICATION && strictLevel >= COUNTRY_CERTIFICATION) {
            if (scene.equals(PAY)) {
                mCertificationListener.onCertified();
            } else {
                CertificationDialogManager.getInstance().showCertificateTipsDialog(context, scene, strictLevel, user.isAdult(),
                        mFloatCertificationListener);
            }
        } else if (certificationStatus == CERTIFICATION_FAILED && strictLevel >= FORCE_CERTIFICATION) {
            CertificationDialogManager.getInstance().showCertificateResultDialog(context, user.getCertificationFailureTime(), strictLevel,
                    mFloatCertificationListener);
        } else {
            if (scene.equals(PAY)) {
                mCertificationListener.onCertified();
            }
        }
    }

    User getCertificationInfo() {
        return user;
    }

    CertificationListener getCertificationListener() {
        return mFloatCertificationListener;
    }

    public GameTimeHeartbeatListener getGameTimeHeartbeatListener() {
        return mGameTimeHeartbeatListener;
    }

    UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void hasPayLimit(Context context, CertificationListener certificationListener) {
        Log.d("CertificationAction hasPayLimit");
        HttpHelperUtils.getCertificationSwitch(context, mUserInfo.getAccessToken(), new HttpCallBack<CertificationSwitch>() {
            @Override
            public void onFinished(ResponseResult<CertificationSwitch> response) {
                // A status code of 0 ends the callback without calling the listener, so the
                // payment neither proceeds nor shows a dialog.
                if (response.getStatusCode() == 0) {
                    return;
                }
                CertificationSwitch certificationSwitch = response.getData();
                // With registration off, the payment proceeds without fetching the user record.
                if(!certificationSwitch.isCertificationRegister()) {
                    certificationListener.onCertified();
                } else {
                    getPayLimitCertificationInfo(context, certificationListener);
                }
            }
        });
    }

    public void startToCalculateGameTime(Context context, UserInfo userInfo, GameTimeHeartbeatListener gameTimeHeartbeatListener) {
        mUserInfo = userInfo;
        mGameTimeHeartbeatListener = gameTimeHeartbeatListener;
        getCertificationSwitchStatus(context);
    }

    private void getCertificationInfo(final Context context) {
        HttpHelperUtils.getCertificationInfo(context, mUserInfo.getAccessToken(), new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> response) {
                if (response.getStatusCode() == 0) {
                    return;
                }
                user = response.getData();
                // A certified user gets no dialog; the heartbeat starts only if the stored log
                // switch allows it and the user is not an adult.
                if (user.getCertificationStatus() == CERTIFICATION_SUCCEED) {
                    ConfigInfo.LogSwitchInfo logSwitchInfo =
                            SharedPreferencesHelper.getObject(context, ConfigInfo.LogSwitchInfo.class);
                    if (logSwitchInfo.whetherSendHeartbeat() && !user.isAdult()) {
                        GameTimeHeartbeatTask.getInstance().startGameTimeHeartBeat(context, mUserInfo, -1, -1, mGameTimeHeartbeatListener);
                    }
                    return;
                } else if (user.getCertificationStatus() == CERTIFICATION_FAILED) {
                    CertificationDialogManager.getInstance().showCertificateResultDialog(context, user.getCertificationFailureTime(),
                            strictLevel, mFloatCertificationListener);
                    return;
                }
                // The remaining statuses, such as -1 and 1, go through showDialog with the login
                // scene.
                showDialog(context, user, LOGIN);
            }
        });
    }

    private void getCertificationSwitchStatus(final Context context) {
        HttpHelperUtils.getCertificationSwitch(context, mUserInfo.getAccessToken(), new HttpCallBack<CertificationSwitch>() {
            @Override
            public void onFinished(ResponseResult<CertificationSwitch> response) {
                if (response.getStatusCode() == 0) { //如果获取不到开关值，直接不统计防沉迷
                    return;
                }
                certificationSwitch = response.getData();
                // With registration off, nothing more is fetched and no heartbeat starts.
                // strictLevel is set before getCertificationInfo because the dialogs it may open
                // read that level.
                if (certificationSwitch.isCertificationRegister()) {//已开启青少年防沉迷功能
                    setStrictLevel(); //获取宽松度
                    getCertificationInfo(context); //获取防沉迷系统用户登陆信息，是否弹框及在游戏关闭时是否计算游戏时间
                }
            }
        });
    }

    private void getPayLimitCertificationInfo(final Context context, final CertificationListener certificationListener) {
        Log.d("CertificationAction getPayLimitCertificationInfo");
        // Stored so showDialog can reach it for the pay scene.
        mCertificationListener = certificationListener;
        HttpHelperUtils.getCertificationInfo(context, mUserInfo.getAccessToken(), new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> response) {
                if (response.getStatusCode() == 0) {
                    return;
                }
                user = response.getData();
                // Example: at level 1, or at level 0 before any switch fetch, the payment proceeds
                // whatever the status; at level 2 or more an uncertified user goes through
                // showDialog, where status 1 below level 3 still proceeds.
                if (strictLevel >= FORCE_CERTIFICATION && user != null && user.getCertificationStatus() != CERTIFICATION_SUCCEED) {
                    showDialog(context, user, PAY);
                } else {
                    certificationListener.onCertified();
                }
            }
        });
    }

}
