/*
 * Passes SDK callback events on to the Unity object "PlatformCallback" through UnitySendMessage,
 * picking a success or error method name from each result's status field. onSdkInited always
 * stores the init result in msg and state, but forwards it to Unity only once isUnityInitOk has
 * been set, so the fields keep the last result otherwise. The version-check, login and order-id
 * handlers notify Unity first and then run the superclass handler.
 */
package com.velnefen;

import android.util.Log;

import com.jaltanex.api.modules.loginAndReg.beans.LoginResult;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateClientResult;
import com.jaltanex.api.net.StatusInfo;
import com.unity3d.player.UnityPlayer;

public class U3DApiCallback extends MyApiCallback {
    /**
     * Set to true by the activity's UnityInitOk, which runs before API.initApi, so it gates
     * whether the init result reaches Unity straight away.
     */
    public boolean isUnityInitOk = false;
    public String msg;
    public boolean state =false;

    @Override
    public void onSdkInited(boolean state, String msg) {
        Log.d("NnDemo","onSdkInited:"+state+",msg:"+msg+"	"+isUnityInitOk);
        this.msg=msg;
        this.state=state;
        // If Unity has not signalled readiness, the result stays only in the fields and nothing is
        // sent.
        if (isUnityInitOk) {
            InitOk(state,msg);
        }
    }
    void InitOk(boolean state, String msg) {
        if (state) {
            // Both branches append msg directly after the fixed text with no separator between
            // them.
            UnityPlayer.UnitySendMessage("PlatformCallback", "InitListenerComp", "init success"+msg);
        } else {
            UnityPlayer.UnitySendMessage("PlatformCallback", "InitListenerError", "init fail"+msg);
        }
    };
    @Override
    public void onCheckedNewVersion(UpdateClientResult updateClientResult) {
        if (updateClientResult.result == UpdateClientResult.ERROR) {
            UnityPlayer.UnitySendMessage("PlatformCallback", "CheckVersionError", updateClientResult.failedReason);
        } else {
            UnityPlayer.UnitySendMessage("PlatformCallback", "CheckVersionComp", "检测成功"+updateClientResult.version);
        }
        // Unity is notified before the base handling runs, so it sees the result first.
        super.onCheckedNewVersion(updateClientResult);
    }

	@Override
	public void onLoginFinish(LoginResult loginResult) {
		if(loginResult.result == LoginResult.LOGIN_SUCCESS) {
			UnityPlayer.UnitySendMessage("PlatformCallback", "AddLoginListenerComp", loginResult.tokenId);
		} else {
			UnityPlayer.UnitySendMessage("PlatformCallback", "AddLoginListenerError", "登陆失败" + loginResult.msg);
		}
		super.onLoginFinish(loginResult);
	}
	
	public void onVerifyAuthCodeFinish (StatusInfo statusinfo)
	{
 		Log.d("NnDemo","onVerifyAuthCodeFinish:"+statusinfo.result+",msg:"+statusinfo.msg);
 		if(statusinfo.result == StatusInfo.OK) {
 			// On success Unity receives only the token id; on failure it receives the prefixed
 			// message text instead.
 			UnityPlayer.UnitySendMessage("PlatformCallback", "AddVerifyAuthCodeComp", statusinfo.tokenId);
 		} else {
			UnityPlayer.UnitySendMessage("PlatformCallback", "AddVerifyAuthCodeError", "登陆失败" + statusinfo.msg);
		}
	}
	@Override
	public void onLoginOut() {
		UnityPlayer.UnitySendMessage("PlatformCallback", "LogOut", "logout");
	}
	
	public void onMobileNetDiss() {
		UnityPlayer.UnitySendMessage("PlatformCallback", "MobileNetDisconnect", "");
	}
	@Override
	public void onGetOrderId(String orderId, String type) {
		// Unity gets one comma-joined string, so orderId "A1" and type "2" arrive as "A1,2".
		String data = orderId+","+type;
		UnityPlayer.UnitySendMessage("PlatformCallback", "GetOrderId", data);
		super.onGetOrderId(orderId, type);
	}
}
