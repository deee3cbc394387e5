/*
 * Holds SDK-wide settings as static fields. Fixed values cover the SDK version, the server and pay
 * addresses and the log tags. The mutable public fields for device, app and role data start at
 * null, -1, an empty string or false until assigned.
 */
package com.jaltanex.api;

import android.os.Environment;

public class Constants {
	//SDK版本
	public final static String sdkVersion = "2.0";
	//SD卡存储路径
	public final static String shareAccount = Environment.getExternalStorageDirectory().getPath()+ "/9961account";
	//手机屏幕尺寸
	public static String screenSize = null;
	//手机号
	public static String phoneNumber = null;
	//手机IMEI号
	public static String imei= null;
	//手机IMSI号
	public static String imsi= null;
	//手机MAC地址
	public static String mac= null;
	//客户端版本号
	public static String clientVersion= "2.1.11.99";
	//第一次登录
	public static int isFirstLogIn = 0;
	//服务器地址
	public static String serverIp = "sdk.gamecenter.example";
	//支付服务器地址
	public static final String payServerIp = "https://pay.gamecenter.example/fee?";
	//应用ID
	public static int appId = -1;
	//应用名称
	public static String appName = "";
	//应用渠道号
	public static int broadcasterId = -1;
	//client UA
	public static String ua;
	//是否需要校验码
	public static boolean isNeedAuthCode = false;
	//服务器ID
	public static String serverId = null;
	//角色名
	public static String roleName = null;
	//应用渠道ID
	public static int appChannelId = -1;
	//支付渠道ID
	public static String payChannelId = "";
	//计费CardType
	public static String cardType = "2007";
	
	//账号登陆
	public static final int passportType = 0;
	//普通登录
	public final static int thirdLogin = 0;
	//网络日志标签
	public static final String netTag = "NN_net";
	//普通API功能日志标签
	public static final String apiTag = "NN_api";
	//界面日志标签
	public static final String uiTag = "NN_ui";
}
