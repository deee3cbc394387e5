/*
 * Carries the outcome of a payment-record query. result starts as ERROR, and payRecordInfoList,
 * which PayRecordView feeds to its list and reads by row position, stays null until assigned.
 */
package com.jaltanex.api.modules.pay.beans;

import java.io.Serializable;
import java.util.List;

public class PayRecordResult implements Serializable {
	private static final long serialVersionUID = 4860463552532262252L;
	public final static int ERROR = 0;
	public final static int SUCCESS = 1;

	public int result = ERROR;
	public String failedReason;
	public List<PayRecordInfo> payRecordInfoList = null;

	@Override
	public String toString() {
		return "PayRecordResult [result=" + result + ", failedReason=" + failedReason + ", payRecordInfoList=" + payRecordInfoList + "]";
	}
}
