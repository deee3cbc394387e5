/*
 * Carries the outcome of a balance query. result starts as ERROR, so whoever fills it must set
 * SUCCESS explicitly, and balanceList stays null until assigned.
 */
package com.jaltanex.api.modules.pay.beans;

import java.util.List;

public class BalanceResult {
	public final static int ERROR = 0;
	public final static int SUCCESS = 1;

	public int result = ERROR;
	public String failedReason;
	public List<BalanceInfo> balanceList = null;
	
	@Override
	public String toString() {
		return "BalanceResult [result=" + result + ", failedReason="
				+ failedReason + ", balanceList=" + balanceList + "]";
	}


	
}
