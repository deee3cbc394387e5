/*
 * Describes one downloadable resource; two entries match when fileName and MD5 both match,
 * whatever their URL.
 */
package com.jaltanex.api.modules.loginAndReg.beans;

import android.text.TextUtils;

public class UpdateResource {
	public String resUrl = null;
	public String fileName = null;
	public String MD5 = null;
	@Override
	public boolean equals(Object o) {
		return o instanceof UpdateResource
				&& TextUtils.equals(fileName, ((UpdateResource) o).fileName)
				&& TextUtils.equals(MD5, ((UpdateResource) o).MD5);
	}
	@Override
	public int hashCode() {
		// Equal objects share fileName and MD5, so their joined string and hash match; a null part
		// joins as "null".
		return (fileName + MD5).hashCode();
	}
	@Override
	public String toString() {
		return "[fileName="+fileName+"]";
	}
	
}
