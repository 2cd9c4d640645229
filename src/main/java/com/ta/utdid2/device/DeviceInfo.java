/*
 * Plain holder for one device record: utdid, device id, IMSI, token, creation time and checksum.
 * Each field is set and read independently, with no validation and no derived values.
 */
package com.ta.utdid2.device;

/**
 * device info bean
 */
public class DeviceInfo
{
	private String utdid;
	private String deviceId;
	/**
	 * Stored as a long, like checksum; the unit is whatever the caller stores.
	 */
	private long createTime;
	private String imsi;
	private String token;
	private long checksum;

	public String getUtdid() {
		return utdid;
	}

	public void setUtdid(String utdid) {
		this.utdid = utdid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}
}
