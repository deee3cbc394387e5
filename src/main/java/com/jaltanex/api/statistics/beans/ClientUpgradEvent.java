/*
 * Upgrade event that passes its arguments, reordered, unchanged to ClientLaunchEvent.
 */
package com.jaltanex.api.statistics.beans;

import android.content.Context;

/**
 * 客户端本地升级
 * 
 */
public class ClientUpgradEvent extends ClientLaunchEvent {

    public ClientUpgradEvent(Context context ,String serverId, int status , int eventID) {
        super(context,eventID,serverId, status);
    }

}
