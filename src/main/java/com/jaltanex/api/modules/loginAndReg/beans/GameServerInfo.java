/*
 * Describes one game server entry, with its name, address and an open status taken from the
 * constants below.
 */
package com.jaltanex.api.modules.loginAndReg.beans;

import java.io.Serializable;

public class GameServerInfo implements Serializable{

	//服务器状态
	public static final int LOW_ONLINE = 1;
	public static final int MIDDLE_ONLINE = 2;
	public static final int HIGH_ONLINE = 3;
	public static final int SERVER_STOP = 0;
	public static final int NOT_OPEN = -1;
	public static final int OVER_LOAD = -2;
	
	public String serverId = null;
	public String serverName = null;
	public String serverDesc = null;
	/**
	 * Holds one of the status constants and stays NOT_OPEN until a value is assigned.
	 */
	public int Openflag = NOT_OPEN;
	public String ip = null;
	public int port = -1;
	public int proxyGrounpId = -1;
	@Override
	public String toString() {
		// The leading newline puts each server on its own line when a list of them is printed.
		return "\n GameServerInfo [serverId=" + serverId + ", serverName="
				+ serverName + ", serverDesc=" + serverDesc + ", Openflag="
				+ Openflag + ", ip=" + ip + ", port=" + port
				+ ", proxyGrounpId=" + proxyGrounpId + "]";
	}

	
}
