/*
 * Chooses a channel config JSON from the app's assets and parses it into a ChannelBean, then on
 * request turns that bean into the Channel the rest of the SDK uses. init must run first: it
 * builds the single instance and parses the file, while getInstance only returns that instance, or
 * null before init. loadChannel must then run before getChannel returns anything but null.
 */
package com.velvonex.core.parse.channel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.utils.FileUtils;

import java.io.File;

public class ChannelManager {

    private static ChannelManager mChannelManager;
    private final String configFileDir;
    private ChannelBean mChannelBean;

    private Channel mChannel;

    /**
     * init
     *
     * @param context context
     * @return ChannelManager
     */
    public static ChannelManager init(Context context) {
        if (mChannelManager == null) {
            mChannelManager = new ChannelManager(context);
        }
        return mChannelManager;
    }

    /**
     * getInstance
     *
     * @return ChannelManager
     */
    public static ChannelManager getInstance() {
        return mChannelManager;
    }

    /**
     * ChannelManager
     *
     * @param context context
     */
    private ChannelManager(Context context) {
        // The assets subfolder that holds both config files.
        configFileDir = "xc_jh_sdk" + File.separator;
        parse(context);
    }

    /**
     * parse
     */
    private void parse(Context context) {
        String fileName = configFileDir + "channel_config.json";

        // Channel id "800" or the stored login flag selects the alternative config file.
        if ("800".equals(MetaInfo.getChannelId(context)) ||
                SharedPreferencesHelper.getBoolean(context, "IS_USE_XC_LOGIN")) {
            fileName = configFileDir + "xc_channel_config.json";
        }
        // String.valueOf turns a null result into the text "null", which is not empty, so that
        // case still goes to Gson.
        String channelConfig = String.valueOf(FileUtils.readAssetsFile(context, fileName));
        if (!TextUtils.isEmpty(channelConfig)) {
            try {
                mChannelBean = new Gson().fromJson(channelConfig, ChannelBean.class);
            } catch (Exception e) {
                // On a parse failure mChannelBean stays null.
                Log.e(fileName + " parse exception.");
            }
        } else {
            Log.e(fileName + " parse is blank.");
        }
    }

    /**
     * getChannel
     *
     * @return Channel
     */
    public Channel getChannel() {
        return mChannel;
    }

    /**
     * load target Channel
     */
    public void loadChannel() {
        // Needs the bean parsed during init; each call replaces the stored channel with what the
        // bean returns.
        mChannel = mChannelBean.invokeGetInstance();
    }
}
