/*
 * Login event that passes its arguments, reordered, unchanged to ClientLaunchEvent.
 */
package com.jaltanex.api.statistics.beans;

import android.content.Context;

/**
 * 客户端本地登录事件
 * 
 */
public class ClientLoginEvent extends ClientLaunchEvent {

    public ClientLoginEvent(Context context, String serverId, int status, int eventID) {
        super(context, eventID, serverId, status);
    }

}
