/*
 * Carries the outcome of a login (status, message, token, security level and user fields),
 * starting as a failed, low-level result.
 */
package com.jaltanex.api.modules.loginAndReg.beans;

public class LoginResult {
	//登录结果状态
		public static final int LOGIN_SUCCESS = 1;
		public static final int LOGIN_FAILED = 3;
		
		//安全等级
		public static final int LOW_LEVEL = 0;
		public static final int MIDDLE_LEVEL = 1;
		public static final int HIGH_LEVEL = 2;
		
		/**
		 * Shares the value 2 with HIGH_LEVEL, so what it means depends on which field it is
		 * compared with.
		 */
		public static final int MENG_BAO_GU_FIRST_RESPONSE = 2;//萌宝谷 第一次返回该状态
		
		
		
		public int result = LOGIN_FAILED;
		public String msg = null;
		public String tokenId = null;
		public int securityLevel = LOW_LEVEL;
		public String uid = null;
		public String userRegTime = null;
		@Override
		public String toString() {
			return "LoginResult [result=" + result + ", msg=" + msg
					+ ", tokenId=" + tokenId + ", securityLevel="
					+ securityLevel + "]";
		}

		
}
