/*
 * Base for the event beans. It gathers app, build, channel and device identifiers from Constants,
 * the network access point from NetUtil, and a server id from the caller, so subclasses can send
 * them as parameters.
 */
package com.jaltanex.api.statistics.beans;

import android.content.Context;
import android.os.Build;

import com.jaltanex.api.Constants;
import com.jaltanex.api.utiles.NetUtil;

public class DeviceInfo {

    /**
     * These initialisers read Constants when each object is built, so values changed there later
     * do not reach objects built earlier.
     */
    public int productId = Constants.appId;  // app id;
    public String serverId = null;           // 服务器Id
    public String gameVersion = Constants.clientVersion;// 返回游戏版本
    public String sdkVersionCode = "2.0";// 返回SDK版本号
    public int channel = Constants.appChannelId;   // 返回渠道号
    public String platform = "android"; // 返回平台号，字符串
    public String osVersion = Build.VERSION.RELEASE; // 返回客户端平台版本
    public int accessPoint = 0; // 返回接入点
    public String imei = Constants.imei; // 返回用户的IMEI号
    public String mac = Constants.mac;

    public String ua = Constants.ua;


    public DeviceInfo(Context context, String serverId) {
    	accessPoint = NetUtil.getAccessPoint(context);
        this.serverId = serverId;
    }

}
