/*
 * Receives SDK events and logs the init, update-check, login and order-id ones. For the update
 * check and login it posts an updateInfo message carrying an "info" string to
 * MainActivity.myUiHandler, which shows it as a toast, while the logout and payment callbacks do
 * nothing.
 */
package com.velnefen;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.jaltanex.api.API;
import com.jaltanex.api.ApiCallBack;
import com.jaltanex.api.modules.loginAndReg.beans.LoginResult;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateClientResult;
import com.jaltanex.api.modules.pay.beans.PayResult;

public class MyApiCallback implements ApiCallBack {
	// 初始化SDK的回调
	public void onSdkInited(boolean success, String message) {
		Log.e("Tobin", "onSdkInited:" + success + ",msg:" + message);
	}

	// 静默更新的检测结果
	public void onCheckedNewVersion(UpdateClientResult updateClientResult) {
		Log.e("Tobin", "onCheckedNewVersion:" + updateClientResult.toString());
		String info = "检测成功";
		// Only an ERROR result replaces the default text with failedReason; API.setUpgradStatus(2)
		// is then called whatever the outcome, after the message is queued.
		if (updateClientResult.result == UpdateClientResult.ERROR) {

			info = updateClientResult.failedReason;
		}
		Message msg = new Message();
		msg.what = MainActivity.updateInfo;
		Bundle bundle = new Bundle();
		bundle.putString("info", info);
		msg.setData(bundle);
		MainActivity.myUiHandler.sendMessage(msg);
		API.setUpgradStatus(2);
	}

	// 账号登陆的回调
	public void onLoginFinish(LoginResult loginResult) {
		Log.e("Tobin", "onLoginFinish,loginResult:" + loginResult);
		Message msg = new Message();
		msg.what = MainActivity.updateInfo;
		Bundle bundle = new Bundle();
		// Only LOGIN_SUCCESS sets isLogined; a failed login leaves an earlier true value
		// unchanged.
		if (loginResult.result == LoginResult.LOGIN_SUCCESS) {
			bundle.putString("info", "登录成功。");
			MainActivity.isLogined = true;
		} else {
			bundle.putString("info", "登录失败： " + loginResult.msg);
		}
		msg.setData(bundle);
		MainActivity.myUiHandler.sendMessage(msg);
	}

	// 用户注销游戏的回调
	public void onLoginOut() {

	}

	// 支付完成之后的回调
	public void onPayDone(PayResult payResult) {

	}

	public void onGetOrderId(String orderId, String type) {
		Log.e("Tobin", "onGetOrderId,orderId:" + orderId + "type:" + type);
	}

}
