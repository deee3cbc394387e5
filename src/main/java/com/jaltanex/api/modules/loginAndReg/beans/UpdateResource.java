package com.jaltanex.api.modules.loginAndReg.beans;

public class UpdateResource {
	public String resUrl = null;
	public String fileName = null;
	public String MD5 = null;
	@Override
	public boolean equals(Object o) {
		return fileName.equals(((UpdateResource) o).fileName) 
				&& MD5.equals(((UpdateResource) o).MD5);
	}
	@Override
	public String toString() {
		return "[fileName="+fileName+"]";
	}
	
}
