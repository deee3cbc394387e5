/*
 * Activity that Unity calls into: public methods such as InitApi, LoginUI and OpenPayUI each
 * forward to a static API call. The pay, profile and version-check entry points show a toast
 * instead when isLogined is false. onCreate registers a connectivity receiver that reacts when
 * neither wifi nor mobile data is connected, and onDestroy unregisters it. InitApi marks Unity as
 * ready before initializing the API, so the init callback is forwarded to Unity. OnBackKeyDown
 * shows an exit confirmation on a new thread that runs its own Looper.
 */
package com.velnefen;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jaltanex.api.API;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateResource;
import com.jaltanex.api.modules.pay.beans.PayInfo;

import java.util.ArrayList;

public class U3DMainActivity  extends MainActivity{
	
	 /**
	  * Kept so that onDestroy can unregister the same receiver instance.
	  */
	 BroadcastReceiver netReciver ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate++++++++++++++++++++");
		super.onCreate(savedInstanceState);
	    // instance is what LoginUI and OpenProfileView pass to the API calls.
	    instance = this;
	    
	    //监听网络断开。
	    IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		netReciver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// getNetworkInfo returns null when the device has no such network type, and a null
				// state counts as not connected.
				NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
		        boolean isConn =   NetworkInfo.State.CONNECTED == state;
		        if(!isConn){//wifi未连接时判断数据网络
		        	NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		        	state = mobileInfo != null ? mobileInfo.getState() : null;
		        	isConn = NetworkInfo.State.CONNECTED == state;
		        }
		        if(!isConn){//网络均未连接
		        	 Toast.makeText(U3DMainActivity.this, "您的网络连接已中断，请重新登录游戏", Toast.LENGTH_LONG).show();
		 			 // The toast shows in every disconnected case, but Unity is notified only
		 			 // while a session is logged in.
		 			 if(U3DMainActivity.isLogined) {
		 				myApiCallback.onMobileNetDiss();
			         }
		        }
			}
			
		};
		registerReceiver(netReciver, filter);
	}

	 public void InitApi (int appId, String ua, int channelId, int broadcasterId)
	 {
		 Log.d("logTag", "InitApi"+appId+"	"+ua +"	"+channelId+"	"+broadcasterId);
		 // Must come before API.initApi, because onSdkInited forwards the init result only when
		 // isUnityInitOk is already true.
		 UnityInitOk();
		 // The channelId argument from Unity is only logged; the channel given to the API comes
		 // from getChannelID().
		 int appChannelID = getChannelID();
		 API.initApi(this, myApiCallback, appId, ua, appChannelID, broadcasterId);
	 }
	 
	 public void LoginUI(){
		 Log.d(logTag, "login...");
		 
		 API.loginUI(instance);
	}

     public void SetGameInfoWhenLoginDone(String serverId, String roleName) {
    	 
    	 API.setGameInfoWhenLoginDone(serverId, roleName);
    	 
     }
     
   public void OpenPayUI(int roleId,String nnUid,String roleName,String serverId, String serverName,String token, int payId,int payType,String payChannelId,int price,String desc) {
	if(isLogined) {
		Log.d(logTag, "pay...");
		
		PayInfo info = new PayInfo();
		info.roleId = roleId;
		info.nnUid = nnUid;
		info.roleName = roleName;
		info.serverId = serverId;
		info.serverName = serverName;
		info.token = token;
		// info.payType and info.payId take fixed values here, and the caller's payType argument
		// fills info.type instead.
		info.payType = 1;
		info.payId = PayInfo.TO_GAME;
		// The amount is sent as the decimal string of price, so 600 becomes "600".
		info.amount = String.valueOf(price);
		info.type = payType;
		info.comment = desc;
		API.payUI(this, info);
	} else {
		Toast.makeText(this, "请先登陆", Toast.LENGTH_SHORT).show();
	}
  }

  public void OpenProfileView() {
  	if(isLogined) {
	  Log.d(logTag, "gameCenter...");
  	  API.gameCenterUI(instance);
  	} else {
		Toast.makeText(MainActivity.instance, "请先登陆", Toast.LENGTH_SHORT).show();
  	}
   
  }
 
  public void CheckClientVersion(String version) {
  	if (isLogined) {
		// A single resource entry with a fixed file name and checksum field is sent along with the
		// version string.
		ArrayList<UpdateResource> param = new ArrayList<UpdateResource>();
		UpdateResource tmp = new UpdateResource();
		tmp.fileName = "9961-Android-99.apk";
		tmp.MD5 = "IHIFOJEFJEIOFJ&(SDFJLK6688FSFEW";
		param.add(tmp);
	    API.updateClientVersion(version, param, "IHIFOJEFJEIOFJ&(SDFJLK6688FSFEW");
	}else {
		Toast.makeText(MainActivity.instance, "请先登录", Toast.LENGTH_SHORT).show();
  	}
  }

  public void ClientVersionDone(int status) {
		// The status is passed straight through, and its meaning is defined by API.
		API.setUpgradStatus(status);
  }
 
  public void OnBackKeyDown() {
      Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(U3DMainActivity.this);
			builder.setMessage("确定要退出游戏？");
			builder.setTitle("提示");
			// The new thread starts without a Looper, and prepare gives it one so the dialog's
			// callbacks have a queue; loop() below then blocks this thread until the looper is
			// quit.
			Looper.prepare();
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which){
									dialog.dismiss();
									// finish closes the activity, which leads to onDestroy and
									// unregistering the receiver.
									finish();
							}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
							}
			});
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
									// Any dismissal, by either button, quits the looper so that
									// Looper.loop() returns and the thread can end.
									Looper.myLooper().quit();
							}
			});
			builder.create().show();
			Looper.loop();
		}
	};
	new Thread(runnable).start();
  }
  
  @Override
protected void onDestroy() {
	super.onDestroy();
	 // unregisterReceiver throws IllegalArgumentException for a receiver that was never
	 // registered, so a null receiver is skipped.
	 if(netReciver != null) {
		 unregisterReceiver(netReciver);
	 }
}
  
  public void UnityInitOk() {
	  // Read by U3DApiCallback.onSdkInited to decide whether to forward the init result.
	  myApiCallback.isUnityInitOk = true;
  }
  
  public void U3DGameTips(String msg) {
	  // Shows Unity-supplied text as a short toast, using MainActivity.instance, which onCreate
	  // set to this activity.
	  Toast.makeText(MainActivity.instance, msg, Toast.LENGTH_SHORT).show();
  }

	
}
