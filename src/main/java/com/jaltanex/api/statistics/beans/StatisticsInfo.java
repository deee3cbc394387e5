/*
 * Holds one statistics record, the event-type and status codes shared by the event beans, and the
 * logic that posts a record. send adds postTime, a target marker and the current time to the
 * stored query string and posts it to the configured server. If that post fails or does not answer
 * with state OK, it posts again to a fixed fallback host and reports success if that one answers
 * OK. MessageQueue uses the result to delete or keep the stored row.
 */
package com.jaltanex.api.statistics.beans;

import com.jaltanex.api.Constants;
import com.jaltanex.api.net.UglNetWork;
import com.jaltanex.api.utiles.NNLog;
import com.jaltanex.api.utiles.SysUtile;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class StatisticsInfo {
    public static final int DEFAULT = 0;

    public static final int PRE_LAUNCH = 50; // client PRE_LAUNCH
    public static final int LAUNCH = 100; // client LAUNCH
    public static final int LOGIN_REQ = 300; // client login Req
    public static final int LOGIN_RSP = 301; //client login Rsp
    public static final int LOGIN_REQ_3_PART = 600; // client 3 part login Req
    public static final int LOGIN_RSP_3_PART = 601; //client 3 part login Rsp
    public static final int REG_REQ = 200;
    public static final int REG_RSP = 201;
    public static final int UPGRAD_REQ = 500;
    public static final int UPGRAD_RSP = 501;//服务器下发升级信息阶段
    public static final int DOWNLOAD = 502; // download完成阶段作为一个完整的流程
    public static final int PAY_REQ = 400;
    public static final int PAY_RSP = 401;
    public static final int PAY_CALL_SDK_REQ = 402; //客户端请求
    public static final int PAY_CALL_SDK_RSP = 403;

    /**
     * Status values grouped by event kind. Several groups reuse the same numbers, so a status only
     * has meaning together with its event id.
     */
    public static final int LAUNCH_DONE = 1;
    public static final int LAUNCH_FAIL = 2;

    public static final int LOGIN_DONE = 1;
    public static final int LOGIN_FAIL = 2;

    public static final int REG_DONE = 1;
    public static final int REG_FAIL = 2;

    public static final int UPGRADE_EXSIT = 0;
    public static final int UPGRADE_START = 1;
    public static final int UPGRADE_DONE = 2;

    public static final int CHECK_UPGRADE_DONE = 1;
    public static final int CHECK_UPGRADE_FAIL = 2;

    /**
     * These five fields map one to one onto the statistics table columns.
     */
    public int eventId = -1;
    public String content = null;
    public String time = null;
    /**
     * -1 marks a record that is not yet stored; DBUtils fills in the table row id when it reads
     * rows back.
     */
    public int _id = -1;
    /**
     * Starts at 0 for a new event and rises by one each time the row is read from the database.
     */
    public int postTime = 0;

    /**
     * Fallback host that send uses when the main server does not answer OK.
     */
    private String staticLogIP = "203.0.113.10";

    public StatisticsInfo() {
    }

    public StatisticsInfo(int eventId, String content, String time, int _id) {
        this.eventId = eventId;
        this.content = content;
        this.time = time;
        this._id = _id;
    }

    @Override
    public String toString() {
        return "Statistics info time =" + time + ", content=" + content
                + ", postTime=" + postTime;
    }

    public boolean send() {
        // Starts as true, so success is reported unless both posts fail or an exception is thrown.
        boolean result = true;

        try
        {
            List<BasicNameValuePair> keyValue = new LinkedList<BasicNameValuePair>();
            keyValue.add(new BasicNameValuePair("postTime", postTime + ""));
            // Marks the request as going to the configured server; the retry below sends 2
            // instead.
            keyValue.add(new BasicNameValuePair("urlOrIP", "1"));
            keyValue.add(new BasicNameValuePair("currentTime", SysUtile.getGMT8Time() + ""));

            // content is already encoded, so it is joined to the extra pairs with an ampersand.
            // Example: content "type=300&…" becomes
            // "logger?type=300&…&postTime=1&urlOrIP=1&currentTime=…".
            JSONObject json = UglNetWork.sendHttpPostRequest("http://" + Constants.serverIp + "/sdkbus/client/logger?" + content + "&" + URLEncodedUtils.format(keyValue, "UTF-8"));

            // state is compared without regard to case. A reply without a state key makes
            // getString throw, and the catch counts that as failure without trying the fallback.
            if (json == null || !"OK".equalsIgnoreCase(json.getString("state"))) {
                // post to static ip
                List<BasicNameValuePair> rekeyValue = new LinkedList<BasicNameValuePair>();
                rekeyValue.add(new BasicNameValuePair("postTime", postTime + ""));
                rekeyValue.add(new BasicNameValuePair("urlOrIP", "2"));
                rekeyValue.add(new BasicNameValuePair("currentTime", SysUtile.getGMT8Time() + ""));

                JSONObject staticJson = UglNetWork.sendHttpPostRequest("http://" + staticLogIP + "/sdkbus/client/logger?" + content + "&" + URLEncodedUtils.format(rekeyValue, "UTF-8"));

                if (staticJson == null || !"OK".equalsIgnoreCase(staticJson.getString("state"))) {
                    result = false;
                    
                    NNLog.e("NN_net", (staticJson == null) ? "post statistics log return null." : staticJson.toString());
                }
            }
        }
        catch (Exception e)
        {
            NNLog.e("NN_net", "failed to post statistics log, e:"+e.toString());
            e.printStackTrace();

            result = false;
        }
        return result;
    }

    /**
     * Clears the record for reuse, setting _id to 0 and leaving postTime unchanged.
     */
    public void reset() {
        eventId = -1;
        content = null;
        time = null;
        _id = 0;
    }
}
