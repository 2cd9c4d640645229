/*
 * Which role event a report is for: server entry, role creation or level-up.
 */
package com.lanbebex.sdk;

/**
 * 角色信息上报类型
 */
public enum LanbeBexDataMode {
    ENTER_SERVER,   // 进入服务器
    CREATE_ROLE,    // 创建角色
    LEVEL_UPDATE    // 角色升级
}
