/*
 * Carries a list of payment channels with a failure reason. Unlike the other result beans here,
 * result starts as SUCCESS, so a failure must be set explicitly.
 */
package com.jaltanex.api.modules.pay.beans;

import java.util.List;

public class PayChannelResult {
	public final static int ERROR = 0;
	public final static int SUCCESS = 1;

	public int result = SUCCESS;
	public String failedReason;
	public List<PayChannelInfo> payChannelInfoList = null;
	
	
	@Override
	public String toString() {
		return "PayChannelResult [result=" + result + ", failedReason="
				+ failedReason + ", payChannelInfoList=" + payChannelInfoList
				+ "]";
	}
}
