/*
 * Stores and reads account settings in the context's default SharedPreferences, one key per value:
 * account name, two password strings, registration time, display and input flags, the
 * account-loaded flag, account level and a verify-done value. Each setter writes with commit(),
 * which saves synchronously on the calling thread, and each getter returns a fixed default when
 * its key is absent. The getter and setter of a pair share their key string, so renaming the key
 * in only one of them loses the stored value.
 */
package com.jaltanex.api.modules.loginAndReg;

import android.content.Context;
import android.preference.PreferenceManager;

public class AccountUtile {

	 
	public static void setAccountName(Context context,String accountName){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("accountName", accountName).commit();
	}
	
	/**
	 * Returns an empty string when no name has been stored.
	 */
	public static String getAcountName(Context context){
		String accountName = PreferenceManager.getDefaultSharedPreferences(context).getString("accountName", "");
		return accountName;
	}
	/**
	 * set the accountPassword
	 * @param context
	 * @param accountPassword
	 */
	public static void setAccountPassword(Context context,String accountPassword){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("password", accountPassword).commit();
	}
	
	public static String getAcountPassword(Context context){
		String accountPassword = PreferenceManager.getDefaultSharedPreferences(context).getString("password", "");
		return accountPassword;
	}
	
	/**
	 * "password2" is a separate key from "password"; neither pair of methods touches the other's
	 * value.
	 */
	public static void setAccountPassword2(Context context,String accountPassword){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("password2", accountPassword).commit();
	}
	
	public static String getAcountPassword2(Context context){
		String accountPassword = PreferenceManager.getDefaultSharedPreferences(context).getString("password2", "");
		return accountPassword;
	}
	
	//userRegTime
	
	public static void setUserRegTime(Context context,String userRegTime){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userRegTime", userRegTime).commit();
	}
	
	/**
	 * Reads the "userRegTime" key and returns "1970-01-01 00:00:00" until a time has been stored.
	 */
	public static String getUserRegTime(Context context,String userRegTime){
		String regTime = PreferenceManager.getDefaultSharedPreferences(context).getString("userRegTime", "1970-01-01 00:00:00");
		return regTime;
	}

	/**
	 * set whether the password is remembered
	 * 
	 * @param context
	 * @param isRemmberPassword
	 */
	public static void setIsRemmberPassword(Context context,
			boolean isRemmberPassword) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("isRemmberPassword", isRemmberPassword).commit();
	}

	/**
	 * Defaults to true, so before any value is saved the password counts as remembered.
	 */
	public static boolean getIsRemmberPassword(Context context) {
		boolean isRemmberPassword = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("isRemmberPassword", true);
		return isRemmberPassword;
	}
	
	public static void setIsShowPassword(Context context,
			boolean isShowPassword) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("isShowPassword", isShowPassword).commit();
	}

	/**
	 * Defaults to false when nothing has been saved.
	 */
	public static boolean getIsShowPassword(Context context) {
		boolean isShowPassword = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("isShowPassword", false);
		return isShowPassword;
	}
	
	/**
	 * Stored under "isForceInputPassword", a key that differs from the method name; any other
	 * reader needs that exact key.
	 */
	public static void setIsForceInputPs(Context context,
			boolean isForceInputPs) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("isForceInputPassword", isForceInputPs).commit();
	}

	public static boolean getIsForceInputPs(Context context) {
		boolean isForceInputPs = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("isForceInputPassword", false);
		return isForceInputPs;
	}
	
	public static void setLoadAccountFlag(Context context,
			boolean loadAccountFlag) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("loadAccountFlag", loadAccountFlag).commit();
	}
	
	
	/**
	 * Stays false until AccounToServer.getAccountHistory sets it after merging a non-empty server
	 * list.
	 */
	public static boolean getLoadAccountFlag(Context context) {
		boolean loadAccountFlag = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("loadAccountFlag", false);
		return loadAccountFlag;
	}

	public static void setAccountLevel(Context context, int level) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("AccountLevel", level).commit();
	}
	
	/**
	 * Returns 0 when no level has been stored; the saved int is returned as is, with no range
	 * check.
	 */
	public static int getAccountLevel(Context context) {
		int level = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("AccountLevel", 0);
		
		return level;
	}
	
	public static void setVerifyDone(Context context, int done) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("VerifyDone", done).commit();
	}
	
	/**
	 * Returns 0 until setVerifyDone stores a value.
	 */
	public static int getVerifyDone(Context context) {
		int done = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("VerifyDone", 0);
		return done;
	}
}
