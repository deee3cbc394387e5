/*
 * Reports a payment outcome with the user, role, server, charged amount and order id. result
 * starts as ERROR and the numeric ids start as -1 until whoever fills it sets them.
 */
package com.jaltanex.api.modules.pay.beans;

public class PayResult {
	public final static int ERROR = 0;
	public final static int SUCCESS = 1;

	public int result = ERROR;
	public String failedReason;
	public int uid = -1;
	public String userName;
	public int roleId = -1;
	public String roleName;
	public int serverId = -1;
	public String chargeAmount;
	public String orderId;

	@Override
	public String toString() {
		return "PayResult [result=" + result + ", failedReason=" + failedReason + ", uid=" + uid + ", userName=" + userName + ", roleId=" + roleId + ", roleName="
				+ roleName + ", serverId=" + serverId + ", chargeAmount=" + chargeAmount + ", orderId=" + orderId + "]";
	}

}
