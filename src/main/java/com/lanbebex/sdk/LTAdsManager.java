/*
 * Keeps one shared ad manager that records whether init has run and sends each ad registration
 * request to the private handler for its ad type. The flag set by init and cleared by onExit
 * decides whether registerAds does anything at all.
 */
package com.lanbebex.sdk;

import android.app.Activity;
import android.content.Context;

import com.lanbebex.sdk.impl.LTAdsCallback;
import com.lanbebex.sdk.impl.LTAdsImpl;

public class LTAdsManager implements LTAdsImpl {
    /**
     * Static, so every caller sees the same state; only init sets it and only onExit clears it.
     */
    static Boolean is_init = false;
    private static LTAdsManager instance = null;

    private LTAdsManager() {

    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static LTAdsManager getInstance() {
        if (instance == null) {
            instance = new LTAdsManager();
        }
        return instance;
    }

    private void registerBannaer(final Activity activity, final LTAdsCallback callback) {

    }

    private void registerInterstitialVideo(final Activity activity, final LTAdsCallback callback) {

    }

    private void registerRewardVideo(final Activity activity, final LTAdsCallback callback) {

    }


    @Override
    public void init(Context context) {
        is_init = true;
    }

    /**
     * After this, registerAds ignores requests until init is called again.
     */
    public void onExit(Context context) {
        if (is_init) {
            is_init = false;
        }
    }

    @Override
    public void registerAds(final Activity activity, final LTAdsType type, final LTAdsCallback callback) {

        // Requests made before init or without a callback are dropped with no error or return
        // value.
        if (is_init && callback != null) {

            switch (type) {
                case BANNER:
                    registerBannaer(activity, callback);
                    break;
                case INTERSTITIAL_VIDEO:
                    registerInterstitialVideo(activity, callback);
                    break;
                case REWARD_VIDEO:
                    registerRewardVideo(activity, callback);
                    break;
                default:
                    break;
            }
        }
    }
}
