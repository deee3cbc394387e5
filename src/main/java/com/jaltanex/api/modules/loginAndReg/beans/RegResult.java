/*
 * Carries a registration outcome, including the account credentials and server list, and defaults
 * to a failed, low-security result.
 */
package com.jaltanex.api.modules.loginAndReg.beans;

import java.util.List;

public class RegResult {
	
	//注册结果状态
	public static final int REG_FAILED = 0;
	public static final int REG_SUCCESS = 1;
	
	
	//安全等级
	public static final int SECURITY_LOW = 0;
	public static final int SECURITY_MIDDLE = 1;
	public static final int SECURITY_HIGH = 2;
	
	public int result = REG_FAILED;
	public String failedReason = null;
	public int passportType = 0;
	public String password = null;
	public int securityLevel = SECURITY_LOW;
	public List<GameServerInfo> serverList = null;
	public String passportname;//用户名
	@Override
	public String toString() {
		String serverListStr = "";
		// Each server is followed by a comma, so two servers print as "A,B,"; a null or empty list
		// prints as null.
		if (serverList != null && serverList.size() > 0) {
			for (int i = 0; i < serverList.size(); i++) {
				serverListStr += serverList.get(i).toString() + ",";
			}
		}else{
			serverListStr = "null";
		}
		// passportname is not part of this text.
		return "RegResult [result=" + result + ", failedReason="
				+ failedReason + ", passportType=" + passportType
				+ ", password=" + password + ", securityLevel="
				+ securityLevel + ", serverList=" + serverListStr + "]";
	}
	
	
}
