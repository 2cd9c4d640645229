/*
 * Holds two kinds of state. The static fields describe the current SDK user and game role and are
 * shared across the whole process. The instance fields mirror one row of the account table that
 * LTSQLiteHelper reads and writes. updateUserInfo copies role data from LanbeBexUserInfo into the
 * statics. The instance password is kept in the form produced by LTEncryptDecrypt.encrypt, and the
 * two accessors convert it on the way in and out.
 */
package com.lanbebex.sdk.Util;

import com.lanbebex.sdk.LanbeBexUserInfo;

public class LTUserData {	
	public static String s_curUserName = "";      // 当前登录的玩家用户名
	public static String s_curUserNameLogin = ""; // 当前登录所用的用户名
	public static String s_curPassword = "";      // 当前登录的密码
	public static String s_curUserId = "";        // 当前登录的玩家用户id
	public static boolean s_isLogin = false;      // 当前用户是否已经登录成功
	public static boolean s_isRegister = false;   // 当前用户是否已经注册成功
	public static boolean s_hasLogin = false;     // 当前sdk是否处于已登陆状态
	public static int s_payType = 0;              // 支付类型
	
	public static String s_serverId = "";		  // 当前游戏服务器id
	public static String s_serverName = "";       // 当前游戏服务器名
	public static String s_roleId = "";           // 当前用户角色id
	public static String s_roleName = "";         // 当前用户角色名
	public static String s_roleLevel = "";        // 当前用户角色等级
	public static String s_balance = "";          // 当前用户的游戏币余额数量
	public static String s_vipLevel = "";         // 当前用户VIP等级
	public static String s_partyName = "";	      // 当前用户角色所属工会名
	public static String s_roleCreateTime = "";   // 创建角色的时间
	public static String s_roleLevelUpdateTime = "";   // 角色等级改变时间

	/**
	 * Overwrites all role statics at once with whatever the getters return, null included. A null
	 * userInfo throws NullPointerException before any field changes.
	 */
	public static void updateUserInfo(LanbeBexUserInfo userInfo) {
		s_serverId = userInfo.getServerId();
		s_serverName = userInfo.getServerName();
		s_roleId = userInfo.getRoleId();
		s_roleName = userInfo.getRoleName();
		s_roleLevel = userInfo.getRoleLevel();
		s_balance = userInfo.getBalance();
		s_partyName = userInfo.getPartyName();
		s_vipLevel = userInfo.getVipLevel();
		s_roleCreateTime = userInfo.getRoleCreateTime();
		s_roleLevelUpdateTime = userInfo.getRoleLevelUpdateTime();
	}

	/**
	 * 0 means not yet stored, and LTSQLiteHelper.saveData then lets the database assign an id.
	 */
	public int id = 0;
	public String userName = "";
	/**
	 * Holds the encrypted form. Set it through SetSrcPassword and read the plain value with
	 * GetSrcPassword, because assigning it directly skips encryption.
	 */
	public String password = "";
	public boolean isLogin = false;

	/**
	 * Stored as text, so ordering by this column compares strings.
	 */
	public String time = ""; // 最后一次登录的时间

    // return src string
    public String GetSrcPassword() {
        return LTEncryptDecrypt.decrypt(password);
    }

    // set src string
    public void SetSrcPassword(String s) {
        this.password = LTEncryptDecrypt.encrypt(s);
    }
}
