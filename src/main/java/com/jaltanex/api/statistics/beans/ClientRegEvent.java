/*
 * Registration event that passes its arguments, reordered, unchanged to ClientLaunchEvent.
 */
package com.jaltanex.api.statistics.beans;

import android.content.Context;

/**
 * 客户端本地注册事件事件
 * 
 */
public class ClientRegEvent extends ClientLaunchEvent {

    public ClientRegEvent(Context context,String serverId, int status,int eventID) {
        super(context,eventID, serverId, status);
    }

}
