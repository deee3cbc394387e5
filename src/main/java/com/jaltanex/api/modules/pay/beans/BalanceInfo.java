/*
 * Holds one account type and its balance, kept as text; accountType stays -1 until set.
 */
package com.jaltanex.api.modules.pay.beans;

public class BalanceInfo{
	public int accountType = -1;  //账户类型
	public String balance;  //该账户类型的余额
	
	@Override
	public String toString() {
		return "BalanceInfo [accountType=" + accountType + ", balance="
				+ balance + "]";
	}

}
