/*
 * Describes one payment channel by id, name and a maximum kept as text; payChannelId stays -1
 * until assigned.
 */
package com.jaltanex.api.modules.pay.beans;

public class PayChannelInfo{
	public int payChannelId = -1;
	public String payChannelName;
	public String payChannelMax;

	
	@Override
	public String toString() {
		return "PayChannelInfo [payChannelId=" + payChannelId
				+ ", payChannelName=" + payChannelName + ", payChannelMax="
				+ payChannelMax + "]";
	}
}
