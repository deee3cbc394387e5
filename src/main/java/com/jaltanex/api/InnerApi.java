/*
 * Static layer that the SDK's own screens call. Each method passes its arguments to API along with
 * the calling UiActivity. It adds only the fixed account type for password change and email
 * binding, and it generates the credentials for automatic registration.
 */
package com.jaltanex.api;

import com.jaltanex.api.modules.feedback.beans.FeedbackInfo;

import java.security.SecureRandom;
import java.util.Random;

public class InnerApi {

//登录和注册
	//登录
	public static void login(String passportId,String password, int loginType, UiActivity instance) {
		API.login(passportId, password, loginType, instance);
	}
	
	//注册
	public static void regPassportAuto(UiActivity uiActivity) {
		String accountName = "";
		String password = "";
		// SecureRandom supplies both the password digits and the random number mixed into the
		// account name.
		Random rnd = new SecureRandom();
		// Each pass appends one digit from 0 to 9 as text, so the password is always six
		// characters and keeps leading zeros, e.g. "038154".
		for (int i=0;i<6;i++) {
			password += rnd.nextInt(10);
		}		
		// The right side is evaluated first as long arithmetic, so the name is the numeric sum of
		// the clock and a random int, not the two joined as text.
		accountName += System.currentTimeMillis() + rnd.nextInt();
		// A negative sum would start with a minus sign, which becomes '1': a sum of -4000 turns
		// into "14000", so the name holds only digits.
		accountName=accountName.replace('-','1');
		// Passes true as the last argument, where regPassportMan passes false to the same kind of
		// call.
		API.regPassportAuto(accountName,password,uiActivity, true);			
	}
	
	//注册
	public static void regPassportMan(String accountName , String password,UiActivity uiActivity) {	
		API.regPassportMan(accountName, password, uiActivity, false);		
	}
	
	//修改密码
	public static void modifyPassword(String passportId, String password, String oldPassword,UiActivity instance) {
		API.modifyPassword(passportId, Constants.passportType, password, oldPassword, instance);
	}

//账号绑定
	//绑定邮箱
	public static void bindEmail(String passportId, String password, String email, UiActivity instance) {
		API.bindEmail(passportId, password,Constants.passportType, email, instance);
	}
	
//支付记录
	//获取支付记录
	public static void getPayRecord(String passportName, String startTime, String endTime, int type, int pageNo, UiActivity instance) {
		API.getPayRecord(passportName, startTime, endTime, type, pageNo, instance);
	}
	
//反馈
	//提交反馈信息
	public static void addFeedBack(FeedbackInfo feedbackItem, UiActivity instance) {
		API.addFeedBack(feedbackItem, instance);
	}
	
	//获取反馈数据
	public static void getMyFeedback(String passportName, int pageId, UiActivity instance) {
		API.getMyFeedback(passportName, pageId, instance);
	}
	
//找密码
	//获取找回密码请求
	public static void getBackPassowrd(String bindedEmail, String passportName, UiActivity uiActivity) {
		API.getBackPassowrd(bindedEmail, passportName, uiActivity);
	}
	
	//校验码
	public static void verifyAutCode(String authCode, UiActivity uiActivity) {
		API.verifyAuthCode(authCode, uiActivity);
	}

}
