/*
 * Carries the result of a client update check (download URL, resources to fetch and the forced
 * flag) and starts as ERROR.
 */
package com.jaltanex.api.modules.loginAndReg.beans;

import java.util.ArrayList;

public class UpdateClientResult {
	public static final int ERROR = 0;
	public static final int SUCCESS = 1;

	public int result = ERROR;
	public String failedReason = null;
	public String resVersion;
	public String version;
	public String updateUrl = null;
	public ArrayList<UpdateResource> resUrl = null;
	public boolean forcedUpdate = false;
	
	@Override
	public String toString() {
		// resVersion and forcedUpdate are left out of this text.
		return "UpdateClientResult [result=" + result + ", failedReason="
				+ failedReason + ", updateUrl=" + updateUrl + ", list: " + resUrl + ", version="
				+ version +"]";
	}


	
}
