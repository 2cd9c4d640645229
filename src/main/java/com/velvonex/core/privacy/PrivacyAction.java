/*
 * Drives the privacy consent flow as one process-wide instance. showPrivacy stores the caller's
 * context, listener and call mode. It then uses stored flags and the switch config to open the
 * privacy agreement screen, open the user protocol screen, or report agreement at once. The
 * agreement screens call back into showUserProtocol and getInnerListener, so those calls rely on
 * showPrivacy having run first to set the listener and mode. Consent is kept in shared preferences
 * under IS_PRIVACY_AGREED and SHOW_USER_PROTOCOL, which lets a later passive call skip screens
 * already accepted.
 */
package com.velvonex.core.privacy;

import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;

public class PrivacyAction {

    /**
     * Created lazily on first getInstance; the activities reach the same stored listener and mode
     * through it.
     */
    private static PrivacyAction mInstance;

    private Context mContext;
    private PrivacyListener mPrivacyListener;
    /**
     * True when the flow was started explicitly; showUserProtocol then skips the protocol screen
     * and reports agreement.
     */
    private boolean mIsActiveCall;

    private PrivacyAction() {
    }

    public static PrivacyAction getInstance() {
        if (mInstance == null) {
            mInstance = new PrivacyAction();
        }
        return mInstance;
    }

    private void jumpToPrivacyAgreementDetail(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PrivacyAgreementDetailActivity.class);
        context.startActivity(intent);
    }

    private void jumpToUserProtocolView(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }

    /**
     * Package-private hook for the protocol screen, so its result goes through the listener stored
     * by showPrivacy.
     */
    PrivacyListener getInnerListener() {
        return innerListener;
    }

    /**
     * Forwards each result to mPrivacyListener, which holds whatever showPrivacy last received.
     */
    private final PrivacyListener innerListener = new PrivacyListener() {
        @Override
        public void agree() {
            mPrivacyListener.agree();
        }

        @Override
        public void disagree() {
            mPrivacyListener.disagree();
        }
    };

    public void showPrivacy(Context context, PrivacyListener privacyListener, boolean isActiveCall) {
        mContext = context;
        mPrivacyListener = privacyListener;
        mIsActiveCall = isActiveCall;
        // Active call: both stored consents are cleared, so the agreement screen always opens and
        // a later passive call asks again.
        if (isActiveCall) {
            SharedPreferencesHelper.save(context, "IS_PRIVACY_AGREED", false);
            SharedPreferencesHelper.save(context, "SHOW_USER_PROTOCOL", false);
            jumpToPrivacyAgreementDetail(context);
        } else {
            // Passive call. With the privacy switch on and IS_PRIVACY_AGREED already true, the
            // agreement screen is skipped and the protocol step runs. With the switch off, the
            // protocol step runs directly.
            if (SharedPreferencesHelper.getObject(context, ConfigInfo.SwitchInfo.class).isShowPrivacy()) {
                if (SharedPreferencesHelper.getBoolean(context, "IS_PRIVACY_AGREED")) {
                    showUserProtocol(context);
                } else {
                    jumpToPrivacyAgreementDetail(context);
                }
            } else {
                showUserProtocol(context);
            }
        }
    }

    public void showUserProtocol(Context context) {
        // The protocol screen opens only when its switch is on, the flow was not started actively,
        // and SHOW_USER_PROTOCOL is still false. In every other case agreement is reported at
        // once.
        if (SharedPreferencesHelper.getObject(context, ConfigInfo.SwitchInfo.class).isShowUserProtocol() && !mIsActiveCall) {
            if (SharedPreferencesHelper.getBoolean(context, "SHOW_USER_PROTOCOL")) {
                innerListener.agree();
            } else {
                jumpToUserProtocolView(context);
            }
        } else {
            innerListener.agree();
        }
    }

}
