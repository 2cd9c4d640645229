/*
 * Holds a game role's details (balance, party, role id, name, level, timestamps, server, VIP
 * level), all as strings. Instances are built through the nested Builder, which writes the fields
 * directly. Level, time and balance fields default to "0" and the text fields to "". Three setters
 * ignore an empty string, so those fields keep "0".
 */
package com.lanbebex.sdk;

public class LanbeBexUserInfo {
	private String mBalance = "0";
	private String mPartyName = "";
	private String mRoleCreateTime = "0";
	private String mRoleId = "";
	private String mRoleLevel = "0";
	private String mRoleLevelUpdateTime = "0";
	private String mRoleName = "";
	private String mServerId = "";
	private String mServerName = "";

	private String mVipLevel = "0";

	/**
	 * Package-private, so outside this package instances come only from Builder.
	 */
	LanbeBexUserInfo() {
	}

	public String getBalance() {
		return mBalance;
	}

	public String getPartyName() {
		return mPartyName;
	}

	public String getRoleCreateTime() {
		return mRoleCreateTime;
	}

	public String getRoleId() {
		return mRoleId;
	}

	public String getRoleLevel() {
		return mRoleLevel;
	}

	public String getRoleLevelUpdateTime() {
		return mRoleLevelUpdateTime;
	}

	public String getRoleName() {
		return mRoleName;
	}

	public String getServerId() {
		return mServerId;
	}

	public String getServerName() {
		return mServerName;
	}

	public String getVipLevel() {
		return mVipLevel;
	}

	public static class Builder {
		/**
		 * Built once and returned by build without a copy, so later setter calls still change the
		 * returned object.
		 */
		LanbeBexUserInfo mUserInfo = new LanbeBexUserInfo();

		public LanbeBexUserInfo build() {
			return mUserInfo;
		}

		public Builder setBalance(String balance) {
			mUserInfo.mBalance = balance;
			return this;
		}

		public Builder setPartyName(String partyName) {
			mUserInfo.mPartyName = partyName;
			return this;
		}

		/**
		 * An empty string leaves the default "0" in place. Because "".equals(null) is false, a
		 * null is stored as given.
		 */
		public Builder setRoleCreateTime(String roleCreateTime) {
			if (!"".equals(roleCreateTime)) {
				mUserInfo.mRoleCreateTime = roleCreateTime;
			}
			return this;
		}

		public Builder setRoleId(String roleId) {
			mUserInfo.mRoleId = roleId;
			return this;
		}

		/**
		 * No empty-string guard here, unlike the VIP level and the two time setters:
		 * setRoleLevel("") stores "".
		 */
		public Builder setRoleLevel(String roleLevel) {
			mUserInfo.mRoleLevel = roleLevel;
			return this;
		}

		public Builder setRoleLevelUpdateTime(String updateTime) {
			if (!"".equals(updateTime)) {
				mUserInfo.mRoleLevelUpdateTime = updateTime;
			}
			return this;
		}

		public Builder setRoleName(String roleName) {
			mUserInfo.mRoleName = roleName;
			return this;
		}

		public Builder setServerId(String serverId) {
			mUserInfo.mServerId = serverId;
			return this;
		}

		public Builder setServerName(String serverName) {
			mUserInfo.mServerName = serverName;
			return this;
		}

		public Builder setVipLevel(String vipLevel) {
			// setVipLevel("") keeps "0", while setVipLevel("3") stores "3".
			if (!"".equals(vipLevel)) {
				mUserInfo.mVipLevel = vipLevel;
			}
			return this;
		}

	}
}
