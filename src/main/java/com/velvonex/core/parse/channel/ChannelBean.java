/*
 * Holds the channel entry from configuration and builds the Channel it names by reflection, after
 * handing the channel's parameters to ChannelConfigUtil.
 */
package com.velvonex.core.parse.channel;

import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;

import java.util.Map;

/**
 * 渠道配置（assets 中的 channel_config.json）
 */
public class ChannelBean {

    /**
     * Fully qualified name of a Channel implementation; it needs a no-argument constructor, else
     * creation fails and null is returned.
     */
    private String class_name;

    /**
     * 渠道参数，如 app_id、app_key
     */
    private Map<String, String> params;

    /**
     * 把渠道参数交给 ChannelConfigUtil，再创建配置中指定的渠道；失败时返回 null
     */
    public Channel invokeGetInstance() {
        // Set before the constructor runs, so the new channel can already read its parameters
        // while it is built.
        ChannelConfigUtil.setParamsConfig(params);
        try {
            return (Channel) Class.forName(class_name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("create channel " + class_name + " failed: " + e);
            return null;
        }
    }
}
