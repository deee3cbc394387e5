/*
 * Builds the URL-encoded query string reported for launch, login, registration and upgrade events.
 * DeviceInfo supplies the device and build fields, and the constructor adds the event id, a
 * timestamp and a status value. toParamString appends one status parameter whose name depends on
 * the event id. toStatisticsInfo then wraps the result in a new, unsaved StatisticsInfo for
 * MessageQueue.
 */
package com.jaltanex.api.statistics.beans;

import android.content.Context;
import android.os.Build;

import com.jaltanex.api.Constants;
import com.jaltanex.api.utiles.NNLog;
import com.jaltanex.api.utiles.SysUtile;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户端本地启动
 * 
 */
public class ClientLaunchEvent extends DeviceInfo {

    /**
     * Sets both the reported type and which status parameter is added; event ids not listed in the
     * switch give no content.
     */
    public int eventId = -1;
    public String time = null;

    /**
     * Sent as initStatus, loginStatus, registerStatus or clientStatus, depending on eventId.
     */
    public int status = -1; // 初始化客户端结果,不同type,status的值不同

	public ClientLaunchEvent(Context context, int eventId, String serverId, int status) {
        super(context, serverId);
        // The timestamp is taken when the object is built, not when it is sent.
        this.time = SysUtile.getGMT8Time();
        this.status = status;
        this.eventId = eventId;
    }

    protected String toParamString() {
        List<BasicNameValuePair> keyValue = new LinkedList<BasicNameValuePair>();
        try {
            keyValue.add(new BasicNameValuePair("timeStamp", time));
            keyValue.add(new BasicNameValuePair("appId", productId + ""));
            keyValue.add(new BasicNameValuePair("serverId", serverId + ""));
            keyValue.add(new BasicNameValuePair("gameVersion", gameVersion));
            keyValue.add(new BasicNameValuePair("sdkVersion", sdkVersionCode));
            keyValue.add(new BasicNameValuePair("channel", channel + ""));
            keyValue.add(new BasicNameValuePair("platform", platform));
            keyValue.add(new BasicNameValuePair("osVersion", osVersion));
            keyValue.add(new BasicNameValuePair("accessPoint", accessPoint + ""));
            keyValue.add(new BasicNameValuePair("imei", imei));
            keyValue.add(new BasicNameValuePair("mac", mac));

            keyValue.add(new BasicNameValuePair("type", eventId + ""));
            keyValue.add(new BasicNameValuePair("ua", ua));
            keyValue.add(new BasicNameValuePair("mid", Build.MODEL));
            keyValue.add(new BasicNameValuePair("thirdLogin", "0"));

            // Example: eventId LOGIN_RSP (301) with status 1 adds loginStatus=1, while PAY_REQ
            // (400) falls to default and returns null.
            switch (eventId) {
                case StatisticsInfo.PRE_LAUNCH:
                case StatisticsInfo.LAUNCH:
                    keyValue.add(new BasicNameValuePair("initStatus", "" + status));
                    keyValue.add(new BasicNameValuePair("isFirstLogin", "" + Constants.isFirstLogIn));
                    break;

                case StatisticsInfo.LOGIN_REQ:
                case StatisticsInfo.LOGIN_REQ_3_PART:
                case StatisticsInfo.LOGIN_RSP:
                case StatisticsInfo.LOGIN_RSP_3_PART:
                    keyValue.add(new BasicNameValuePair("loginStatus", "" + status));
                    break;

                case StatisticsInfo.REG_REQ:
                case StatisticsInfo.REG_RSP:
                    keyValue.add(new BasicNameValuePair("registerStatus", "" + status));
                    break;

                case StatisticsInfo.UPGRAD_REQ:
                case StatisticsInfo.UPGRAD_RSP:
                case StatisticsInfo.DOWNLOAD:
                    keyValue.add(new BasicNameValuePair("clientStatus", "" + status));
                    break;

                // Null content makes MessageQueue's dispatchMessage discard the record, because it
                // rejects empty content.
                default:
                    return null;
            }

            // Joins the pairs as name=value separated by ampersands, percent-encoding each one in
            // UTF-8.
            return URLEncodedUtils.format(keyValue, "UTF-8");
        } catch (Exception e) {
            NNLog.e("clientEvent", e.toString());
        }

        return null;
    }

    public StatisticsInfo toStatisticsInfo() {
        // An _id of -1 marks the record as new, so MessageQueue stores it before sending.
        return new StatisticsInfo(eventId, toParamString(), time, -1);
    }
}
