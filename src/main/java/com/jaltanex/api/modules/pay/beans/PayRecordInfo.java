/*
 * Holds one payment record with its times, amount, order id, card, channel and status as text.
 * PayRecordView passes it to the order-issue activity as a Serializable Intent extra.
 */
package com.jaltanex.api.modules.pay.beans;

import java.io.Serializable;

public class PayRecordInfo implements Serializable {
	
	private static final long serialVersionUID = 7250680327623033763L;
	public Integer channelId;
	public String payTime = null;
	public String money = null;
	public String gameName = null;
	public String orderID = null;
	public String createDate; //订单提交时间
	public String message; //订单提示消息
	public String cardNo;	//卡号
	public String chargeType;//充值方式
	public String payStatus;//状态
	@Override
	public String toString() {
		return "payRecordInfo [payTime=" + payTime + ", money=" + money + "]";
	}
}
