/*
 * Collects the role, server, account token and amount for one payment request; -1, null or empty
 * defaults mean a value is not set.
 */
package com.jaltanex.api.modules.pay.beans;

import java.io.Serializable;

public class PayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/*支付类型*/
	public static int TO_ACCOUNT = 1;//充值到账号
	public static int TO_GAME = 2;//充值到角色
	public static int TO_SERVER = 3;//充值到某个区
	
	public int roleId = -1;// 角色id
	public String roleName = null;// 角色名字
	public String serverId = "";// 区服id
	public String serverName;
	/**
	 * Defaults to TO_GAME, read from the static field when each PayInfo is constructed.
	 */
	public int payId = TO_GAME;// 支付id
	public int payType = 1;
	public String nnUid = null;
	public String token;// 用户登陆后的唯一标识
	/**
	 * The amount is kept as text and defaults to "0".
	 */
	public String amount = "0";
	public int roleLevel = -1;// 角色等级
	public String roleProfession = null;// 角色职业
	public boolean isVip = false;// 是否vip
	public int type = 0;
	public String comment = null;// 备注

	@Override
	public String toString() {
		return "PayInfo [roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId + ", token=" + token + ", payId=" + payId + ", payType=" + payType
				+ ", merchant=" + "]";
	}

}
