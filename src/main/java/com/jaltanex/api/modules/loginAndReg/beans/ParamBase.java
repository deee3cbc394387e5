/*
 * Builds a common set of request parameters from device and network values in Constants, NetUtil
 * and SysUtile, with an MD5 hex signature and the client time. The constructor fixes these values,
 * and getParamBaseKeyValue turns them into an ordered list of name-value pairs, so an instance
 * reused later still sends the time at which it was created.
 */
package com.jaltanex.api.modules.loginAndReg.beans;

import android.os.Build;

import com.jaltanex.api.API;
import com.jaltanex.api.Constants;
import com.jaltanex.api.utiles.NNLog;
import com.jaltanex.api.utiles.NetUtil;
import com.jaltanex.api.utiles.SysUtile;

import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ParamBase {
	private static String TAG = "ParamBase";
	public int productId = Constants.appId;
	public String platform = null;
	public int channel = Constants.appChannelId;
	public String osVersion = Build.VERSION.RELEASE;
	public int accessPoint = 0;
	public String imei = null;
	public String mac = null;
	public String signature = "46321e6e366e0e056a966bdce111cfc0";
	public String screenResolution = null;
	public String clientTimestamp = null;
	
	/**
	 * Field initializers run before this body, so the values set here replace the signature and
	 * channel defaults.
	 */
	public ParamBase() {
		super();
		this.platform = "android";
		this.channel = Constants.appChannelId;
		this.accessPoint = NetUtil.getAccessPoint(API.context);
		this.imei = Constants.imei;
		this.mac = Constants.mac;
		//md5(应用标识 + imei + mac) 小写十六进制
		 this.signature = MD5("YOUR_APP_ID" + imei + mac);
		 this.screenResolution = Constants.screenSize;
		 this.clientTimestamp = SysUtile.getGMT8Time();
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of str, or an empty string if no MD5 digest can
	 * be obtained.
	 */
	private String MD5(String str){
		   MessageDigest md5 = null;
		   try{
		     md5 = MessageDigest.getInstance("MD5");
		    }catch(Exception e){
		     e.printStackTrace();
		     return "";
		    }
		   
		   char[] charArray = str.toCharArray();
		   byte[] byteArray = new byte[charArray.length];
		   
		   for(int i = 0; i < charArray.length; i++){
		       // The cast keeps only the low eight bits of each char, so for ASCII text the bytes
		       // equal the ASCII encoding.
		       byteArray[i] = (byte) charArray[i];
		   }
		   
		   byte[] md5Bytes = md5.digest(byteArray);
		   
		   StringBuffer hexValue = new StringBuffer();
		   
		   for( int i = 0; i < md5Bytes.length; i++){
		    // Masking with 0xff turns a negative byte such as -1 into 255 before hex conversion.
		    int val = ((int) md5Bytes[i]) & 0xff;
		    
		    // Pads single-digit values, so 10 becomes "0a" rather than "a" and each byte always
		    // yields two hex digits.
		    if(val < 16){
		     hexValue.append("0");
		    }
		    
		    hexValue.append(Integer.toHexString(val));
		   }
		   
		   String s = hexValue.toString();
		   return s;
		  }
	
	/**
	 * Pairs are added in a fixed order, and versionCode is read from Constants at call time rather
	 * than from a field. If an add throws, the error is logged and the pairs added so far are
	 * returned.
	 */
	public List<BasicNameValuePair> getParamBaseKeyValue(){
		List<BasicNameValuePair> keyValue = new LinkedList<BasicNameValuePair>();
		try {
			keyValue.add(new BasicNameValuePair("productId", "" + productId));//产品号
			keyValue.add(new BasicNameValuePair("versionCode", Constants.clientVersion));//版本号
			keyValue.add(new BasicNameValuePair("platform", "" + platform));//平台： 固定 android
			keyValue.add(new BasicNameValuePair("channel", "" + channel));//渠道号
			keyValue.add(new BasicNameValuePair("osVersion", osVersion));//操作系统版本
			keyValue.add(new BasicNameValuePair("accessPoint", "" + accessPoint));//当前网络接入点
			keyValue.add(new BasicNameValuePair("imei", imei));//IMEI: 设备编号
			keyValue.add(new BasicNameValuePair("mac", mac));//mac
			keyValue.add(new BasicNameValuePair("signature", signature));//验证信息
			keyValue.add(new BasicNameValuePair("screenResolution", screenResolution));//客户端屏幕分辨率
			keyValue.add(new BasicNameValuePair("clientTimestamp", clientTimestamp));//客户端时间(GMT+8)
			keyValue.add(new BasicNameValuePair("thirdLogin", "0"));//是否是第三方登陆，0：否。
		} catch (Exception e) {
			NNLog.e(TAG, e.toString());
		}
		return keyValue;
	}
}
