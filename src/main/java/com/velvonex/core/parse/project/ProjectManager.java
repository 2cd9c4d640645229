/*
 * Reads an asset config file once to find out which Project implementation to build, then creates
 * and prepares that Project. init must be called before getInstance, which otherwise returns null.
 */
package com.velvonex.core.parse.project;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.utils.FileUtils;

import java.io.File;

public class ProjectManager {

    private final String configFileDir = "xc_jh_sdk" + File.separator;
    private ProjectBean mProjectBean;
    private Project mProject;
    private static ProjectManager projectManager;

    public static ProjectManager getInstance() {
        return projectManager;
    }

    public static ProjectManager init(Context context) {
        if (projectManager == null) {
            projectManager = new ProjectManager(context);
        }
        return projectManager;
    }

    private ProjectManager(Context context) {
        parse(context);
    }

    private void parse(Context context) {
        String configFileName = "project_config.json";
        // Channel id "800" or the IS_USE_XC_LOGIN preference switches to the alternate config
        // file. Any other case uses project_config.json, under the xc_jh_sdk asset folder.
        if ("800".equals(MetaInfo.getChannelId(context)) || SharedPreferencesHelper.getBoolean(context, "IS_USE_XC_LOGIN")) {
            configFileName = "xc_project_config.json";
        }
        String path = configFileDir + configFileName;
        String contents = String.valueOf(FileUtils.readAssetsFile(context, path));
        if (!TextUtils.isEmpty(contents)) {
            try {
                // On an empty file or a parse exception, the error is only logged and mProjectBean
                // stays null, which loadProject then dereferences.
                mProjectBean = new Gson().fromJson(contents, ProjectBean.class);
            } catch (Exception e) {
                Log.e(path + " parse exception.");
            }
        } else {
            Log.e(path + " parse is blank.");
        }
    }

    public void loadProject() {
        // mProject stays null if the bean yields no instance, and in that case initProject is
        // skipped.
        mProject = mProjectBean.invokeGetInstance();
        if (mProject != null) {
            mProject.initProject();
        }
    }

    public Project getProject() {
        return mProject;
    }

}
