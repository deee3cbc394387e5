/*
 * Holds the result of refreshing the server list; it reads as a failure with no list until both
 * result and serverList are set.
 */
package com.jaltanex.api.modules.loginAndReg.beans;

import java.util.List;

public class RefreshServerListResult {
	public static final int REFRESH_FAILED = 0;
	public static final int REFRESH_SUCCESS = 1;
	
	public int result = REFRESH_FAILED;
	public String failedReasion = null;
	public List<GameServerInfo> serverList = null;
	@Override
	public String toString() {
		return "RefreshServerListResult [result=" + result
				+ ", failedReasion=" + failedReasion + ", serverList="
				+ serverList + "]";
	}

}
