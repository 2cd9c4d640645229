/*
 * Builds the Project implementation named in the project configuration through its no-argument
 * constructor; any failure, a class that is not a Project included, is logged and gives null.
 */
package com.velvonex.core.parse.project;

import com.velvonex.base.utils.Log;

/**
 * 项目配置（assets 中的 project_config.json）
 */
public class ProjectBean {

    private String class_name;

    /**
     * 创建配置中指定的项目；失败时返回 null
     */
    public Project invokeGetInstance() {
        try {
            return (Project) Class.forName(class_name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("create project " + class_name + " failed: " + e);
            return null;
        }
    }
}
