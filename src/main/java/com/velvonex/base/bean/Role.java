/*
 * Mutable record of one game role: server, identity, levels, balance, party, times and combat
 * power. Every field is stored exactly as passed, with no validation, unit conversion or link
 * between fields. Most fields have a getter and setter, but rebirthLevel and combatPower can only
 * be set, so outside this class their values appear only in toString. Ints and longs default to 0
 * and strings to null until set.
 */
package com.velvonex.base.bean;

/**
 * 角色
 */
public class Role {

    private String serverId;

    private String serverName;

    private String roleId;

    private String roleName;

    /**
     * The role level, VIP level and balance are plain ints; nothing here limits their range.
     */
    private int roleLevel;

    /**
     * 转生等级
     */
    private int rebirthLevel;

    private int vipLevel;

    /**
     * 余额
     */
    private int balance;

    /**
     * 帮派
     */
    private String partyName;

    /**
     * Kept as a long, while serverStartTime is an int; no unit conversion happens between them.
     */
    private long roleCreateTime;

    /**
     * 角色等级更新时间
     */
    private long roleUpdateTime;

    /**
     * Kept apart from serverId; nothing here derives one from the other.
     */
    private String specificServerId;

    /**
     * 开服时间
     */
    private int serverStartTime;

    /**
     * 战力
     */
    private long combatPower;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * No getter exists, so the value is visible only through toString.
     */
    public void setRebirthLevel(int rebirthLevel) {
        this.rebirthLevel = rebirthLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }

    public void setRoleUpdateTime(long roleUpdateTime) {
        this.roleUpdateTime = roleUpdateTime;
    }

    public String getSpecificServerId() {
        return specificServerId;
    }

    public void setSpecificServerId(String specificServerId) {
        this.specificServerId = specificServerId;
    }

    public int getServerStartTime() {
        return serverStartTime;
    }

    public void setServerStartTime(int serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    /**
     * Setter only, like rebirthLevel; the value shows up in toString.
     */
    public void setCombatPower(long combatPower) {
        this.combatPower = combatPower;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order; string fields are quoted, and unset ones
        // print as null.
        return "Role{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", rebirthLevel=" + rebirthLevel +
                ", vipLevel=" + vipLevel +
                ", balance=" + balance +
                ", partyName='" + partyName + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", roleUpdateTime=" + roleUpdateTime +
                ", specificServerId='" + specificServerId + '\'' +
                ", serverStartTime=" + serverStartTime +
                ", combatPower=" + combatPower +
                '}';
    }
}
