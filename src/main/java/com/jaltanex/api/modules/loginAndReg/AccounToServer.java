/*
 * Sends the SDK's account requests to the server at Constants.serverIp over HTTP: client version
 * check, registration, login, password change and recovery, e-mail binding, auth-code activation
 * and loading the account history. Each public method takes the common parameters from a new
 * ParamBase and appends its own pairs. It URL-encodes them in UTF-8 into the query string of a
 * POST sent through UglNetWork, and counts a JSON reply whose "state" equals "OK" (case ignored)
 * as success. checkNewVersion stores its resVersion in Constants.clientVersion, and login later
 * sends that value as "version", so login reports whatever version the last check set.
 * getAccountHistory passes the returned user names to mergeAccountList, which joins them with the
 * comma-separated list in the Constants.shareAccount file.
 */
package com.jaltanex.api.modules.loginAndReg;

import android.os.Build;
import android.text.TextUtils;

import com.jaltanex.api.API;
import com.jaltanex.api.CommonUtile;
import com.jaltanex.api.Constants;
import com.jaltanex.api.modules.loginAndReg.beans.AccountInfo;
import com.jaltanex.api.modules.loginAndReg.beans.LoginResult;
import com.jaltanex.api.modules.loginAndReg.beans.ParamBase;
import com.jaltanex.api.modules.loginAndReg.beans.RegResult;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateClientResult;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateResource;
import com.jaltanex.api.net.StatusInfo;
import com.jaltanex.api.net.UglNetWork;
import com.jaltanex.api.utiles.NNLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccounToServer {

	/**
	 * check update version
	 * 
	 * @param md5
	 * @param resVersion
	 * @param isUsingWap
	 * @return
	 */
	public static UpdateClientResult checkNewVersion(String md5,
			String resVersion,boolean isUsingWap) {
		// Created before the try so the catch block can still read failedReason; if parsing fails
		// before any reason is set, the whole result becomes null.
		UpdateClientResult updateClientResult = new UpdateClientResult();
		
		try {

			ParamBase commonParam = new ParamBase();
			// Stored globally before the request is sent, so the value stays set even if the
			// request fails; login reads it as its "version" parameter.
			Constants.clientVersion = resVersion;
			List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
			keyValue.add(new BasicNameValuePair("serverId", Constants.serverId));
			keyValue.add(new BasicNameValuePair("md5", md5));

			// Every parameter is URL-encoded into the query string of the request URL, appended
			// after "update?".
			JSONObject result = UglNetWork.sendHttpPostRequest("http://"
					+ Constants.serverIp + "/sdkbus/client/version/update?"
					+ URLEncodedUtils.format(keyValue, "UTF-8"));
			if (result != null
					&& "OK".equalsIgnoreCase(result.getString("state"))) {
				// SUCCESS is set before the data object is parsed. If parsing then throws,
				// failedReason is still null and the catch returns null instead of this
				// half-filled result.
				updateClientResult.result = UpdateClientResult.SUCCESS;
				JSONObject data = result.getJSONObject("data");
				if (data == null) {
					NNLog.e("NN_net", "reg response data is null");
					updateClientResult = null;
				} else {
					updateClientResult.updateUrl = data
							.getString("urlAddress");// new client to update
					// versionCode is read only when a non-empty update URL came back, so version
					// stays unset when there is no new client.
					if (!TextUtils.isEmpty(updateClientResult.updateUrl)) {
						updateClientResult.version = data
								.getString("versionCode");
					}
					updateClientResult.forcedUpdate = data
							.getBoolean("forcedUpdate");
					// resVersion takes the md5 sent back by the server, not the resVersion
					// argument.
					updateClientResult.resVersion = data.getString("md5");
					JSONArray resArray = data.getJSONArray("resList");
					updateClientResult.resUrl = new ArrayList<UpdateResource>();
					// Each entry of resList becomes one UpdateResource with its file name,
					// download URL and checksum, kept in server order; an empty array leaves
					// resUrl as an empty list.
					for (int i = 0; resArray != null && i < resArray.length(); i++) {
						UpdateResource res = new UpdateResource();
						JSONObject obj = resArray.getJSONObject(i);
						res.fileName = obj.getString("fileName");
						res.resUrl = obj.getString("resourceUrl");
						res.MD5 = obj.getString("md5");
						updateClientResult.resUrl.add(res);
					}
				}
			} else {
				// A null reply means no JSON came back, and the fixed Chinese network-error text
				// becomes the reason. Otherwise the server's "msg" is passed on; if "msg" is
				// missing, getString throws and the catch returns null.
				if (result == null) {
					updateClientResult.failedReason = "网络错误";
				} else {
					updateClientResult.failedReason = result.getString("msg");
				}
				NNLog.e("NN_net", (result == null) ? "result is null" : result.toString());
			}
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to upgrade,e:" + e.toString());
			e.printStackTrace();
			// Keeps the result only when a failure reason was already recorded before the
			// exception; every other exception gives callers null.
			if(updateClientResult.failedReason==null){
				updateClientResult = null;
			}
		}
		return updateClientResult;
	}

	/**
	 * register to platform
	 * 
	 * @param accountInfo
	 * @return null if the response could not be read, otherwise the registration result
	 */
	public static RegResult regToServer(AccountInfo accountInfo) {
		// Stays null until the request returns, so an exception thrown while sending makes the
		// method return null.
		RegResult regResult = null;
		try {
			ParamBase commonParam = new ParamBase();
			List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
			// regType, appId, channelId, broadcasterId and isFirstLogin are turned into strings by
			// concatenation with an empty string, so a boolean becomes "true" or "false".
			keyValue.add(new BasicNameValuePair("regType",""+accountInfo.regType));			
			keyValue.add(new BasicNameValuePair("passportName", accountInfo.passportName));
			keyValue.add(new BasicNameValuePair("passportType", "0"));//android user passport type is enforced to 0!!!
			keyValue.add(new BasicNameValuePair("password", accountInfo.password));
			keyValue.add(new BasicNameValuePair("appId", "" + accountInfo.appId));
			keyValue.add(new BasicNameValuePair("version", accountInfo.version));
			// phone and sn come from the global Constants, not from accountInfo.
			keyValue.add(new BasicNameValuePair("phone", Constants.phoneNumber));
			keyValue.add(new BasicNameValuePair("mid", accountInfo.mid));
			keyValue.add(new BasicNameValuePair("ua", accountInfo.ua));
			keyValue.add(new BasicNameValuePair("channelId", "" + accountInfo.channelId));
			keyValue.add(new BasicNameValuePair("broadcasterId", "" + accountInfo.broadcasterId));
			keyValue.add(new BasicNameValuePair("isFirstLogin", "" + accountInfo.isFirstLogin));
			keyValue.add(new BasicNameValuePair("sn", Constants.imsi));
			keyValue.add(new BasicNameValuePair("sdkVersion", accountInfo.sdkVersion));
			
			JSONObject result = UglNetWork.sendHttpPostRequest("http://" + Constants.serverIp + "/sdkbus/client/register?"
					+ URLEncodedUtils.format(keyValue, "UTF-8"));
			regResult = new RegResult();
			
			if (result != null && "OK".equalsIgnoreCase(result.getString("state"))) {
				JSONObject data = result.getJSONObject("data");
				if (data == null) {
					NNLog.e("NN_net", "reg response data is null");
					return null;
				} else {
					regResult.passportname = data.getString("passportName");
					regResult.password = data.getString("password");
					regResult.result = RegResult.REG_SUCCESS;
					// securityLevel arrives as a string and is parsed here. A non-numeric value
					// throws NumberFormatException, and the catch then returns null because
					// failedReason is unset.
					regResult.securityLevel = Integer.parseInt(data.getString("securityLevel"));
					return regResult;
				}
			} else {
				if (result == null) {
					regResult.failedReason = "网络错误";
				} else {
					regResult.failedReason = result.getString("msg");
				}
				NNLog.e("NN_net", (result == null) ? "result is null" : result.toString());
			}
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to reg,e:" + e.toString());
			e.printStackTrace();
			// Returns the object only when it carries a failure reason; any other exception path
			// yields null.
			if(regResult==null || regResult.failedReason==null){
				regResult = null;
			}
		}
		return regResult;
	}

	/**
	 * login
	 * 
	 * @param passportName
	 * @param passwd
	 * @param passportType
	 * @param isUsingWap
	 * @return null if the response could not be read, otherwise the login result
	 */
	public static LoginResult login(String passportName, String passwd, int passportType, boolean isUsingWap) {
		LoginResult loginResult = null;

		try {

			ParamBase commonParam = new ParamBase();
			// Unlike regToServer, the device and app fields come from globals: mid is the device
			// model from Build.MODEL, and ua, appId, sn, phone and version come from Constants.
			List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
			keyValue.add(new BasicNameValuePair("passportName", passportName));
			keyValue.add(new BasicNameValuePair("passportType", "0"));//android user passport type is enforced to 0!!!
			keyValue.add(new BasicNameValuePair("password", passwd));
			keyValue.add(new BasicNameValuePair("isFirstLogin", "" + Constants.isFirstLogIn));
			keyValue.add(new BasicNameValuePair("mid", Build.MODEL));
			keyValue.add(new BasicNameValuePair("ua", Constants.ua));
			keyValue.add(new BasicNameValuePair("appId", "" + Constants.appId));
			keyValue.add(new BasicNameValuePair("sn", "" + Constants.imsi));
			keyValue.add(new BasicNameValuePair("phone", Constants.phoneNumber));
			// Constants.clientVersion is the value last stored by checkNewVersion.
			keyValue.add(new BasicNameValuePair("version", Constants.clientVersion));

			JSONObject result = UglNetWork.sendHttpPostRequest("http://" + Constants.serverIp + "/sdkbus/client/login?"
					+ URLEncodedUtils.format(keyValue, "UTF-8"));
			loginResult = new LoginResult();
			
			if (result != null && "OK".equalsIgnoreCase(result.getString("state"))) {
				JSONObject data = result.getJSONObject("data");
				if (data == null) {
					NNLog.e("NN_net", "login response data is null");
					return null;
				} else {
					// result holds the server's "type" integer rather than a fixed success
					// constant, and userRegTime keeps the registration date string exactly as
					// sent.
					loginResult.result = data.getInt("type");
					loginResult.tokenId = data.getString("tokenId");
					loginResult.securityLevel = data.getInt("securityLevel");
					loginResult.userRegTime = data.getString("registerDate");//用户注册时间
				}
			} else {
				// On failure the reason goes into msg, and a null reply gets the fixed
				// network-error text.
				if (result == null) {
					loginResult.msg = "网络错误";
				} else {
					loginResult.msg = result.getString("msg");
				}
				NNLog.e("NN_net", "after login,response null!");
			}
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to login,e:" + e.toString());
			e.printStackTrace();
			// As in regToServer, the result is kept only when msg was set before the exception.
			if(loginResult==null || loginResult.msg==null){
				loginResult = null;
			}
		}
		return loginResult;
	}

	/**
	 * modifyPassword, modify the information on line
	 */
	public static StatusInfo modifyPassword(String passportName,int passportType, String newPassword,
			String oldPassword) {
		// Always returns a StatusInfo; after an exception it holds whatever was set before the
		// throw.
		StatusInfo statusInfo = new StatusInfo();
		try {

			ParamBase commonParam = new ParamBase();
			List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
			keyValue.add(new BasicNameValuePair("passportName", passportName));
			keyValue.add(new BasicNameValuePair("passportType", "0"));//android user passport type is enforced to 0!!!
			keyValue.add(new BasicNameValuePair("newPassword", newPassword));
			keyValue.add(new BasicNameValuePair("oldPassword", oldPassword));
			
			JSONObject result = UglNetWork.sendHttpPostRequest("http://" + Constants.serverIp + "/sdkbus/client/pwd/modify?" + URLEncodedUtils.format(keyValue, "UTF-8"));

			// modifyPassword is the only status method here that also sets result to ERROR on
			// failure.
			if (result != null && "OK".equalsIgnoreCase(result.getString("state"))) {
				statusInfo.result = StatusInfo.OK;
			} else {
				if (result == null) {
					statusInfo.msg = "网络错误";
				} else {
					statusInfo.msg = result.getString("msg");
				}
				statusInfo.result = StatusInfo.ERROR;
				NNLog.e("NN_net", "after login,response null!");
			}
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to login,e:" + e.toString());
			e.printStackTrace();
		}

		return statusInfo;
	}

	/**
	 * bindEmail bind the account information
	 */
	public static StatusInfo bindEmail(String passportName, String password,int passportType, String email) {
		// On failure only msg is set and result keeps the value StatusInfo starts with, so success
		// shows only as result equal to OK.
		StatusInfo statusInfo = new StatusInfo();
		
		try {
			ParamBase commonParam = new ParamBase();
			List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
			keyValue.add(new BasicNameValuePair("passportName", passportName));
			keyValue.add(new BasicNameValuePair("password", password));
			keyValue.add(new BasicNameValuePair("eMail", email));
			JSONObject result = UglNetWork.sendHttpPostRequest("http://" + Constants.serverIp + "/sdkbus/client/bind/mail?" + URLEncodedUtils.format(keyValue, "UTF-8"));
			if (result != null && "OK".equalsIgnoreCase(result.getString("state"))) {
				statusInfo.result = StatusInfo.OK;
			} else {
				if (result == null) {
					statusInfo.msg = "网络错误";
				} else {
					statusInfo.msg = result.getString("msg");
				}
				NNLog.e("NN_net", "after login,response null!");
			}
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to login,e:" + e.toString());
			e.printStackTrace();
		}

		return statusInfo;
	}

	/**
	 * getBackPassowrd here about the reset the password
	 */
	public static StatusInfo getBackPassowrd(String email, String passportName) {
		// Sends the passport name and e-mail to the password-find endpoint; only the "OK" state is
		// checked and no data is read.
		StatusInfo statusInfo = new StatusInfo();
		
		try {
			ParamBase commonParam = new ParamBase();
			List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
			keyValue.add(new BasicNameValuePair("passportName", passportName));
			keyValue.add(new BasicNameValuePair("eMail", email));
			JSONObject result = UglNetWork.sendHttpPostRequest("http://" + Constants.serverIp + "/sdkbus/client/pwd/find?" + URLEncodedUtils.format(keyValue, "UTF-8"));

			if (result != null && "OK".equalsIgnoreCase(result.getString("state"))) {
				statusInfo.result = StatusInfo.OK;
			} else {
				if (result == null) {
					statusInfo.msg = "网络错误";
				} else {
					statusInfo.msg = result.getString("msg");
				}
				NNLog.e("NN_net", "after login,response null!");
			}

		} catch (Exception e) {
			NNLog.e("NN_net", "failed to login,e:" + e.toString());
			e.printStackTrace();
		}

		return statusInfo;
	}
	
	/**
	 * verifyAuthCode here about the verification code of mail
	 */
	
	public static StatusInfo verifyAuthCode(String authCode) {
		StatusInfo statusInfo = new StatusInfo();
		
		try {
			ParamBase commonParam = new ParamBase();
			List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();			
			// Only authCode is added to the common parameters, and the reply is judged by its
			// state alone.
			keyValue.add(new BasicNameValuePair("authCode", authCode));
			JSONObject result = UglNetWork.sendHttpPostRequest("http://" + Constants.serverIp + "/sdkbus/client/account/active?" + URLEncodedUtils.format(keyValue, "UTF-8"));

			if (result != null && "OK".equalsIgnoreCase(result.getString("state"))) {
				statusInfo.result = StatusInfo.OK;
			} else {
				if (result == null) {
					statusInfo.msg = "网络错误";
				} else {
					statusInfo.msg = result.getString("msg");
				}
				NNLog.e("NN_net", "after login,response null!");
			}

		} catch (Exception e) {
			NNLog.e("NN_net", "failed to login,e:" + e.toString());
			e.printStackTrace();
		}

		return statusInfo;
	}
	
	/**
	 * Reads each element's "userName" into an array of the same length, in order. An element that
	 * fails to parse leaves null in its slot and the loop goes on, so the array length always
	 * matches the input.
	 */
	private static String[] getJsonToStringArray(JSONArray jsonArray){
		String[] arr=new String[jsonArray.length()];  
		for(int i=0;i<jsonArray.length();i++){
			
			try {
				arr[i]=jsonArray.getJSONObject(i).getString("userName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			System.out.println(arr[i]);
		}
		
		return arr;
	}
	
	/**
	 * Loads the user names the server links to Constants.imei and merges them into the shared
	 * account file; outcomes are only logged, since the method returns nothing.
	 */
	public static void getAccountHistory() {
		StatusInfo statusInfo = new StatusInfo();
		
		try {
			ParamBase commonParam = new ParamBase();
			List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
			keyValue.add(new BasicNameValuePair("imei", Constants.imei));
			JSONObject result = UglNetWork.sendHttpPostRequest("http://" + Constants.serverIp + "/sdkbus/client/load/userAccount?" + URLEncodedUtils.format(keyValue, "UTF-8"));
			if (result != null && "OK".equalsIgnoreCase(result.getString("state"))) {
				statusInfo.result = StatusInfo.OK;
				JSONObject data = result.getJSONObject("data");
				if (data == null) {
					NNLog.e("NN_net", "getAccountHistory response data is null");
				} else {
					JSONArray accountList = data.getJSONArray("userList");
					
					// Merging and setting the load flag happen only for a non-empty list. If
					// mergeAccountList throws, the flag stays unset because the exception jumps to
					// the catch.
					if(accountList!=null&&accountList.length()>0){
						String[] mergeAccountList=getJsonToStringArray(accountList);
						mergeAccountList(mergeAccountList);
						AccountUtile.setLoadAccountFlag(API.context, true);
					}
				}
			} else {
				if (result == null) {
					statusInfo.msg = "网络错误";
				} else {
					statusInfo.msg = result.getString("msg");
				}
				NNLog.e("NN_net", "after login,response null!");
			}
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to login,e:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins the entries with commas and no trailing comma, so [a, b, c] gives "a,b,c"; an empty
	 * list gives "".
	 */
	private static String  getStringFromArray(ArrayList<String> list){
		String result = "";
		for(int i=0;i<list.size();i++){
			if(i==list.size()-1){
				result = result+list.get(i);
			}else{
				result = result+list.get(i)+",";
			}
		}
		return result;
	}
	/**
	 * Server names come first in their given order, then each stored name not already present is
	 * appended; for server [a, b] and file "b,c" the file becomes "a,b,c". contains also sees
	 * names already added from the file, so repeats in the file are dropped, while repeats in the
	 * server list are kept.
	 */
	public static void mergeAccountList(String[] accountList) {
		ArrayList<String> serverList = new ArrayList<String>(Arrays
				.asList(accountList));
		String client = CommonUtile.readFile(Constants.shareAccount);
		// With no stored list, the file is simply overwritten with the server names.
		if (client == null || "".equals(client)) {
			CommonUtile.save2File(Constants.shareAccount,getStringFromArray(serverList));
		} else {
			// split(",") keeps inner empty entries, so "a,,b" yields "a", "" and "b", and the
			// empty string is appended like any name.
			String[] clientList = client.split(",");
			for (int i = 0; i < clientList.length; i++) {
				if (!serverList.contains(clientList[i]))
					serverList.add(clientList[i]);

			}
			CommonUtile.save2File(Constants.shareAccount, getStringFromArray(serverList));
		}
	}
	
	
	
}
