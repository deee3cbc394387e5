/*
 * Demo activity on top of the Unity player that exercises the SDK through test buttons: login,
 * game center, payment, client update and a debug address switch. It shares static state with the
 * SDK callback. isLogined is set by MyApiCallback after a successful login, is cleared in
 * onDestroy, and gates every button except login and the address switch. myUiHandler turns the
 * message codes below into short toasts, using instance as context. The back key asks for
 * confirmation before finishing, and onDestroy tells the SDK to exit.
 */
package com.velnefen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltanex.api.API;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateResource;
import com.jaltanex.api.modules.pay.beans.PayInfo;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MainActivity extends UnityPlayerActivity {
	/**
	 * Serves as the context for every toast and SDK call in this file, so it has to be non-null by
	 * the time any of them run.
	 */
	public static MainActivity instance = null;
	public static String logTag = "demo";
	/**
	 * Values of msg.what that myUiHandler understands; in these files MyApiCallback only sends
	 * updateInfo.
	 */
	public final static int regSuccess = 0;
	public final static int regFailed = 1;
	public final static int updateInfo = 2;
	/**
	 * Static, so it survives across activity instances until onDestroy clears it.
	 */
	public static boolean isLogined = false;

	/**
	 * The no-argument Handler attaches to the looper of the thread that initializes this class,
	 * and handleMessage runs there; because it is static, callbacks can post to it without holding
	 * the activity.
	 */
	public static Handler myUiHandler = new Handler() {

		public void handleMessage(Message msg) {
			int msgId = msg.what;
			switch (msgId) {
			case regSuccess:
				Toast.makeText(MainActivity.instance, "注册成功", Toast.LENGTH_SHORT)
						.show();

				break;
			case regFailed:
				Bundle bundle = msg.getData();
				// The key must match the sender's spelling "failedResion"; a missing key gives
				// null, which the toast shows as "null".
				String failedResion = bundle.getString("failedResion");
				Toast.makeText(MainActivity.instance,
						"注册失败:" + failedResion, Toast.LENGTH_SHORT).show();
				break;
			case updateInfo:
				bundle = msg.getData();
				String info = bundle.getString("info");
				Toast.makeText(MainActivity.instance, info,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	// 测试UI
	private Button loginBtn = null;
	private Button gameCenterBtn = null;
	private Button payBtn = null;
	private Button clientUpdateBtn = null;
	
	private EditText ipEdit = null;
	private Button changeIP = null;
	
	protected U3DApiCallback myApiCallback = new U3DApiCallback();

	/**
	 * Concatenates every line of the "channelID" asset and drops all non-digits, so "id: 12"
	 * followed by "3" gives 123. No digits gives 0, and any exception, such as a missing asset or
	 * a value beyond int range like "99999999999", also leaves the result at 0.
	 */
	protected int getChannelID() {
		String channelIDString = "";
		int channelIDInt = 0;
		try {
			AssetManager assetManager = getResources().getAssets();
			InputStreamReader inputReader = new InputStreamReader(assetManager.open("channelID"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				channelIDString += line;
			}
			bufReader.close();
			channelIDString = channelIDString.replaceAll("[^0-9]", "");
			if(TextUtils.isEmpty(channelIDString)){
				channelIDInt = 0;
			}else{
				channelIDInt = Integer.parseInt(channelIDString);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelIDInt;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key super.onKeyDown is skipped, so its default handling doesn't run; the
		// activity finishes only through the dialog's positive button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出游戏？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							MainActivity.this.finish();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	/**
	 * Needs a content view that contains these IDs; otherwise findViewById returns null and the
	 * setOnClickListener calls throw.
	 */
	private void initUi() {
		// 登陆
		loginBtn = (Button) findViewById(R.id.login);
		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e(logTag, "login...");
				API.loginUI(MainActivity.instance);

			}
		});
		// 游戏中心
		gameCenterBtn = (Button) findViewById(R.id.gameCenter);
		gameCenterBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isLogined) {
					Log.e(logTag, "gameCenter...");
					API.gameCenterUI(MainActivity.instance);

				} else {
					Toast.makeText(MainActivity.instance, "请先登录", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// 支付
		payBtn = (Button) findViewById(R.id.pay);
		payBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isLogined) {
					Log.e(logTag, "pay...");
					PayInfo payInfo = new PayInfo();
					payInfo.roleId = 13034763;
					payInfo.nnUid = "9961_3_92D0NNN3444464EIIIEEEA3AB";
					payInfo.roleName = "这是RoleName的测试名";
					payInfo.serverId = "333";
					payInfo.serverName = "这是ServerName的测试名";
					payInfo.amount = "1";
					payInfo.type = 1;
					payInfo.comment="商品描述";
					API.payUI(MainActivity.instance, payInfo);
				} else {
					Toast.makeText(MainActivity.instance, "请先登录", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// 客户端更新
		clientUpdateBtn = (Button) findViewById(R.id.clientUpdate);
		clientUpdateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isLogined) {
					ArrayList<UpdateResource> list = new ArrayList<UpdateResource>();
					// Builds 20 entries: i = 0 gives fileName "111" and MD5 "1", and i = 19 gives
					// "1120" and "20".
					for (int i = 0; i < 20; i++) {
						UpdateResource tmp = new UpdateResource();
						tmp.fileName = "11" + (i + 1);
						tmp.MD5 = (i + 1) + "";
						list.add(tmp);
					}
					API.updateClientVersion("1.0", list,
							"YOUR_UPDATE_KEY");
				} else {
					Toast.makeText(MainActivity.instance, "请先登录", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		
		
		
		ipEdit = (EditText) findViewById(R.id.editText1);
		changeIP = (Button) findViewById(R.id.changeIP);
		changeIP.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The field's text is passed as is, even when empty.
				API.setDebug(ipEdit.getText().toString());
			

			}
		});
	}

	public void logoutGame() {
		API.onLogout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("Tobin", "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("Tobin", "onDestroy");
		// Cleared before the SDK exits, so a later instance of the activity starts logged out.
		isLogined = false;
		API.onExitSDK();
	}
}
