/*
 * Builds the URL-encoded query string reported for payment events. It starts from the common
 * parameters that ParamBase supplies, then adds the event type, build fields, role and VIP fields,
 * and the current account name. toStatisticsInfo wraps the result in a new, unsaved
 * StatisticsInfo. Unlike ClientLaunchEvent, it accepts any event id and adds no per-type status
 * field.
 */
package com.jaltanex.api.statistics.beans;

import android.content.Context;
import android.os.Build;

import com.jaltanex.api.Constants;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.loginAndReg.beans.ParamBase;
import com.jaltanex.api.utiles.NNLog;
import com.jaltanex.api.utiles.SysUtile;

import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户端本地支付事件
 * 
 */
public class ClientPayEvent extends DeviceInfo
{

    public int payStart = 0; // 成功与否
    public int roleLevel = 0; // 人物的等级
    public String roleProfession = null; // 人物的职业
    public int isVip = 0; // 是否为VIP
    public String time = null;
    /**
     * Kept so the account name can be looked up when the query string is built.
     */
    private Context mContext = null;
    private int eventID = 0;

    /**
     * This short form uses the global server id and leaves the role fields at zero and null.
     */
    public ClientPayEvent(Context context, int eventID)
    {
        super(context, Constants.serverId);
        mContext = context;
        this.eventID = eventID;
        this.time = SysUtile.getGMT8Time();
    }

    public ClientPayEvent(Context context, String serverId, int payStart, int roleLevel,
            String roleProfession, int isVip, int eventID)
    {
        super(context, serverId);
        mContext = context;
        this.payStart = payStart;
        this.roleLevel = roleLevel;
        this.roleProfession = roleProfession;
        this.isVip = isVip;
        this.time = SysUtile.getGMT8Time();
        this.eventID = eventID;
    }

    /**
     * Returns null if building throws, for example in ParamBase or the account lookup;
     * MessageQueue then discards the record.
     */
    private String toParamString()
    {
        String ret = null;
        try
        {
            ParamBase commonParam = new ParamBase();
            // The list comes from ParamBase and is extended in place, so the common pairs appear
            // first in the string.
            List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();

            keyValue.add(new BasicNameValuePair("type", eventID + ""));
            keyValue.add(new BasicNameValuePair("appId", productId + ""));
            keyValue.add(new BasicNameValuePair("serverId", serverId + ""));
            keyValue.add(new BasicNameValuePair("timeStamp", time));
            keyValue.add(new BasicNameValuePair("gameVersion", gameVersion));
            keyValue.add(new BasicNameValuePair("sdkVersion", sdkVersionCode));
            keyValue.add(new BasicNameValuePair("payStart", payStart + ""));// 充值结果
            keyValue.add(new BasicNameValuePair("roleLevel", roleLevel + ""));// 角色等级
            keyValue.add(new BasicNameValuePair("roleOccupy", roleProfession));// 角色职业
            keyValue.add(new BasicNameValuePair("isVip", isVip + ""));// 是否为VIP
            // Read when the string is built, so it reflects the account current at the time
            // toStatisticsInfo is called.
            keyValue.add(new BasicNameValuePair("account", AccountUtile.getAcountName(mContext)));// 用户账号
            keyValue.add(new BasicNameValuePair("ua", ua));
            keyValue.add(new BasicNameValuePair("mid", Build.MODEL));

            ret = URLEncodedUtils.format(keyValue, "UTF-8");
        }
        catch (Exception e)
        {
            NNLog.e("clientEvent", e.toString());
        }

        return ret;
    }

    public StatisticsInfo toStatisticsInfo()
    {
        // An _id of -1 marks the record as new, so MessageQueue stores it before sending.
        return new StatisticsInfo(eventID, toParamString(), time, -1);
    }
}
