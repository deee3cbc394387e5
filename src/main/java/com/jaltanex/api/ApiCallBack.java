/*
 * Callback contract the host game implements to get the SDK's results: initialisation, version
 * check, logout, login, order-id retrieval and payment, each arriving through its own method.
 */
package com.jaltanex.api;

import com.jaltanex.api.modules.loginAndReg.beans.LoginResult;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateClientResult;
import com.jaltanex.api.modules.pay.beans.PayResult;

public interface ApiCallBack {
	//初始化结果回调
	public void onSdkInited(boolean result, String errInfo); 
	//检查新版本回调
	public void onCheckedNewVersion(UpdateClientResult updateClientResult);
	//注销回调
	public void onLoginOut();
	//登录完成
	public void onLoginFinish(LoginResult loginResult);
	//获取订单号的回调
	public void onGetOrderId(String orderId, String errInfo);
	//支付回调
	public void onPayDone(PayResult payResult);
}
