/*
 * Holds the account details for a registration or login request; many fields start as null, 0 or
 * -1 for the caller to fill, while version and mid are read from Constants.clientVersion and
 * Build.MODEL when the object is created.
 */
package com.jaltanex.api.modules.loginAndReg.beans;

import android.os.Build;
import android.text.TextUtils;

import com.jaltanex.api.Constants;

public class AccountInfo {
	//注册类型
	public static final int MANUAL_REG = 0;
	public static final int AUTO_REG = 1;

	//第三方抓取用户类型
	public static final int JJLY = 0;
	public static final int KAI_QI = 1;
	public static final int KAI_XIN_WANG = 2;
	public static final int JIU_YI = 3;
	public static final int MU_GUA = 4;
	public static final int DANG_LE = 5;
	/**
	 * Values skip from 5 to 15, so code that switches on these must use the exact numbers.
	 */
	public static final int BAI_DU_DUO_KU = 15;
	
	public int regType = MANUAL_REG;
	public String passportName = null;
	public int passportType = 0;//账号类型0:平台账号；1:手机号码；2:邮箱
	public String password = null;
	public int appId = -1;
	public String version = Constants.clientVersion;
	public String phoneNumber = null;
	public String mid = Build.MODEL;
	public String ua = null;
	public int channelId =  -1;
	public int broadcasterId = -1;
	public int isFirstLogin = 0;//当前登录标志 1：首次登陆
	public String imei = null;
	public String screenSize = null;
	public String sdkVersion = "2.0";
	@Override
	public String toString() {
		return "AccountInfo [regType=" + regType + ", passportType="
				+ passportType + ", password=" + password + ", appId=" + 
				appId + ", version=" + version
				+ ", phoneNumber=" + phoneNumber + ", mid=" + mid + ", ua="
				+ ua + ", channelId=" + channelId + ", broadcasterId="
				+ broadcasterId + ", isFirstLogin=" + isFirstLogin
				+ ", imei=" + imei + ", screenSize=" + screenSize + ", sdkVersion=" + sdkVersion +"]";
	}
	/**
	 * Two instances are equal when their passportName values match, including when both are null;
	 * every other field is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof AccountInfo && TextUtils.equals(passportName, ((AccountInfo) o).passportName);
	}
	
	
}
