/*
 * A lazily created singleton that starts the channel, project and plugin managers from a Context
 * and holds a flag recording whether SDK initialization succeeded.
 */
package com.velvonex.core.parse.init;

import android.content.Context;

import com.velvonex.base.plugin.PluginManager;
import com.velvonex.core.parse.channel.ChannelManager;
import com.velvonex.core.parse.project.ProjectManager;

public class InitManager {

    private static InitManager mInitManager;

    /**
     * Written by Project when the channel's init reports success or failure; false until then.
     */
    private boolean initState = false;

    private InitManager() {
    }

    public static InitManager getInstance() {
        if (mInitManager == null) {
            mInitManager = new InitManager();
        }
        return mInitManager;
    }

    public void initChannel(Context context) {
        ChannelManager.init(context).loadChannel();
    }

    public void initProject(Context context) {
        // Project.initProject reads its channel from ChannelManager, so initChannel is expected to
        // have run before this.
        ProjectManager.init(context).loadProject();
    }

    public void initPluginInit(Context context) {
        PluginManager.init(context);
    }

    public void setInitState(boolean state) {
        this.initState = state;
    }

    public boolean getInitState() {
        return initState;
    }

}
