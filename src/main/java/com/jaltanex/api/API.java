/*
 * A static entry point for a game SDK: initApi stores the host callback and application context,
 * fills the shared Constants from resources, the manifest and the telephony service, creates the
 * statistics MessageQueue and posts launch events. The other methods share one pattern: check the
 * arguments, hand the server call to SysUtile.getTaskExcutor(), and turn a null reply into a
 * failure result. Results go either to apiCallBack or to the calling UiActivity through
 * SysUtile.notifyUiHideWaiting and its myUiHandler. Successful account operations also update
 * AccountUtile preferences and the DBUtils account store. Statistics events are posted before and
 * after each tracked request, with status 0 for the request, 1 for success and 2 for failure. The
 * static fields are set by initApi, so it must run before any other method.
 */
package com.jaltanex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaltanex.api.activity.NN_login_activity;
import com.jaltanex.api.modules.feedback.FeedbackToServer;
import com.jaltanex.api.modules.feedback.beans.FeedbackInfo;
import com.jaltanex.api.modules.feedback.beans.GetFeedbackResult;
import com.jaltanex.api.modules.loginAndReg.AccounToServer;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.loginAndReg.beans.AccountInfo;
import com.jaltanex.api.modules.loginAndReg.beans.LoginResult;
import com.jaltanex.api.modules.loginAndReg.beans.RegResult;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateClientResult;
import com.jaltanex.api.modules.loginAndReg.beans.UpdateResource;
import com.jaltanex.api.modules.pay.PayToServer;
import com.jaltanex.api.modules.pay.beans.PayInfo;
import com.jaltanex.api.modules.pay.beans.PayRecordInfo;
import com.jaltanex.api.modules.pay.beans.PayRecordResult;
import com.jaltanex.api.modules.pay.beans.PayResult;
import com.jaltanex.api.net.StatusInfo;
import com.jaltanex.api.statistics.DBUtils;
import com.jaltanex.api.statistics.MessageQueue;
import com.jaltanex.api.statistics.beans.ClientLaunchEvent;
import com.jaltanex.api.statistics.beans.ClientLoginEvent;
import com.jaltanex.api.statistics.beans.ClientPayEvent;
import com.jaltanex.api.statistics.beans.ClientRegEvent;
import com.jaltanex.api.statistics.beans.ClientUpgradEvent;
import com.jaltanex.api.statistics.beans.StatisticsInfo;
import com.jaltanex.api.utiles.NNLog;
import com.jaltanex.api.utiles.NetUtil;
import com.jaltanex.api.utiles.SysUtile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class API {
	/**
	 * Receives every result the SDK reports to the host. initApi rejects a null value, and the
	 * later methods call it directly on that basis.
	 */
	public static ApiCallBack apiCallBack;
	/**
	 * The application context saved by initApi, so background tasks and statistics events do not
	 * hold the launching activity. It stays null until initApi reaches that step; the registration
	 * methods treat a null context as a bad-argument failure.
	 */
	public static Context context = null;
	/**
	 * Statistics queue used by every method. The null guards in initApi create it once, so a
	 * repeated initApi call reuses the same queue.
	 */
	public static MessageQueue mMQ = null;
	
	/**
	 * 初始化函数
	 * @param activity
	 * @param NNlistener 数据回调句柄
	 * @param appId
	 * @param ua
	 * @param channelId
	 * @param broadcasterId
	 */
	public static void initApi(Activity activity, ApiCallBack NNlistener,
			int appId, String ua, int channelId, int broadcasterId) {
		// Any failure below, such as missing meta-data, a non-numeric app id or a missing system
		// service, falls into the catch and is reported as onSdkInited(false, ...).
		try {
			apiCallBack = NNlistener;
			// Checked first so a missing callback stops init at once; the catch then skips
			// onSdkInited because apiCallBack is still null.
			if (apiCallBack == null) {
				throw new Exception("no ApiCallBack instance!");
			}
			// The application context rather than the activity is kept, because it is stored
			// statically and used by later tasks.
			context = activity.getApplicationContext();

			NNLog.init(context);

			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			// The app id comes from the string resource named nnsdk_appid, looked up by name at
			// runtime. Integer.valueOf throws NumberFormatException for non-numeric text, which
			// ends init through the catch.
			Constants.appId = Integer.valueOf(context.getResources().getString(
					SysUtile.get_R_String(context, "nnsdk_appid")));
			// ApplicationInfo.metaData is null when the manifest declares no meta-data, so this
			// line then throws NullPointerException and init fails.
			Constants.appName = info.metaData.getString("gameName");
			Constants.ua = ua;
			Constants.appChannelId = channelId;
			Constants.broadcasterId = broadcasterId;
			Constants.screenSize = CommonUtile.getScreenSize(activity);
			// The phone number, IMEI and IMSI getters may return null, for example on a device
			// without a SIM. A SecurityException raised when the phone-state permission is missing
			// is caught below and fails init.
			TelephonyManager mTm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Constants.phoneNumber = mTm.getLine1Number();
			Constants.imei = mTm.getDeviceId();
			Constants.imsi = mTm.getSubscriberId();
			Constants.mac = NetUtil.getMacAddress(activity);
			// The preference holds the first-login flag across launches. On the first launch it
			// reads 0 and 1 is written back. Constants.isFirstLogIn therefore stays 0 for this run
			// and reads 1 on every later launch.
			Constants.isFirstLogIn = PreferenceManager.getDefaultSharedPreferences(context).getInt("isFirsLogin", 0);
            if(Constants.isFirstLogIn==0){
            	PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("isFirsLogin", 1).commit();
            }
			// The queue must exist before the PRE_LAUNCH event below is posted.
			if (mMQ == null) {
				mMQ = new MessageQueue(context);
				mMQ.create();
			}
			
			// PRE_LAUNCH is posted with status 0 before the account history and version work. The
			// matching LAUNCH event with status 1 is posted only after the success callback.
			ClientLaunchEvent preevent = new ClientLaunchEvent(context, StatisticsInfo.PRE_LAUNCH,
					Constants.serverId, 0);
			mMQ.postMessage(preevent.toStatisticsInfo());

			// Account history is fetched only while AccountUtile reports it has not yet been
			// loaded. The fetch runs on the task executor, so init does not wait for it.
			if (!AccountUtile.getLoadAccountFlag(context)) {
				getAccountHistory();
			}

			// 初始化sdk数据
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					activity.getPackageName(), 0);
			// clientVersion is set before onSdkInited(true), so it is available when the host
			// reacts to that callback.
			Constants.clientVersion = packInfo.versionName;

			// 通知客户端初始化成功
			apiCallBack.onSdkInited(true, "");
			
			// The queue was already created above, so this guard finds it set and the LAUNCH event
			// goes to the same queue.
			if (mMQ == null) {
				mMQ = new MessageQueue(context);
				mMQ.create();
			}
			// Status 1 marks a completed launch. It is posted only if every earlier step
			// succeeded.
			ClientLaunchEvent event = new ClientLaunchEvent(context, StatisticsInfo.LAUNCH,
					Constants.serverId, 1);
			mMQ.postMessage(event.toStatisticsInfo());
		} catch (Exception e) {
			// Failures are logged and reported, but the fields assigned before the failing step
			// keep their values.
			NNLog.e("init", "init error,e:" + e.toString());
			e.printStackTrace();
			// The callback can be null only when the first check threw.
			if (apiCallBack != null) {
				apiCallBack.onSdkInited(false, e.toString());
			}
		}
	}

	/**
	 * 登录界面
	 * @param fromAct
	 */
	public static void loginUI(Activity fromAct) {
		// Opens NN_login_activity on top of the caller. The activity instance is needed as the
		// context that starts it.
		Intent intent = new Intent(fromAct, NN_login_activity.class);
		fromAct.startActivity(intent);
	}

	/**
	 * 用户中心
	 * @param activity
	 */
	public static void gameCenterUI(Activity activity) {
		// UiActivity shows one of several pages, and the UI_PAGE extra selects the game-center
		// page.
		Intent intent = new Intent(activity, UiActivity.class);
		intent.putExtra(UiActivity.UI_PAGE, UiActivity.UI_GAME_CENTER);
		activity.startActivity(intent);
	}

	/**
	 * 注销账号（空实现）
	 */
	public static void onLogout() {
	}

	/**
	 * 退出SDK（空实现）
	 */
	public static void onExitSDK() {
	}

	/**
	 * 支付界面：先联网获取订单号，成功后打开支付页面
	 * 
	 * @param activity
	 * @param info
	 *            支付信息
	 */
	public static void payUI(final Activity activity, final PayInfo info) {
		
		// PAY_REQ is posted before the order request. The vip flag is sent as 1 or 0. mMQ and
		// context come from initApi, so payUI must come after it.
		mMQ.postMessage(new ClientPayEvent(context,
				Constants.serverId, 1, info.roleLevel, info.roleProfession,
				info.isVip?1:0, StatisticsInfo.PAY_REQ).toStatisticsInfo());
		
		// The order-number request runs through the task executor, so payUI returns before the
		// order exists.
		SysUtile.getTaskExcutor().execute(new Runnable() {
			@Override
			public void run() {
				/**
				 * 联网取订单号
				 */
				String result = PayToServer.getOrderFormNubmer(info);
				// onGetOrderId fires on every attempt, even when the result is empty. The pay type
				// is passed as text, so type 3 becomes "3".
				apiCallBack.onGetOrderId(result, info.type + "");
				NNLog.d("NN_api", "fininsh to get order form number,result:"
						+ result);

				// A null or empty order number counts as failure. The host gets a
				// default-constructed PayResult and no pay page opens.
				if (TextUtils.isEmpty(result)) {
					apiCallBack.onPayDone(new PayResult());
				} else {

					// PAY_RSP is posted only when an order number was obtained, so failed order
					// requests leave only a PAY_REQ in the statistics.
					mMQ.postMessage(new ClientPayEvent(context,
							Constants.serverId, 1, info.roleLevel,
							info.roleProfession, info.isVip?1:0, StatisticsInfo.PAY_RSP).toStatisticsInfo());

					// The pay page is UiActivity with UI_PAY selected. It receives the PayInfo
					// under "payInfo" and the order number under "orderNumber". It is started from
					// inside the background task, using the caller's activity.
					Intent intent = new Intent(activity, UiActivity.class);
					intent.putExtra(UiActivity.UI_PAGE, UiActivity.UI_PAY);
					Bundle b = new Bundle();
					b.putSerializable("payInfo", info);
					b.putString("orderNumber", result);
					intent.putExtras(b);
					activity.startActivity(intent);
				}
			}
		});

	}

	/**
	 * 登录成功后设置服务器和角色信息
	 * @param serverId
	 * @param roleName
	 */
	public static void setGameInfoWhenLoginDone(String serverId, String roleName) {
		// Both values are stored globally. Every statistics event built afterwards carries this
		// serverId, and events built earlier used whatever Constants.serverId held then.
		Constants.serverId = serverId;
		Constants.roleName = roleName;
	}

	public static void setUpgradStatus(int status) {
		// The host's status code is passed through unchanged as a DOWNLOAD upgrade event.
		ClientUpgradEvent event = new ClientUpgradEvent(context,
				Constants.serverId, status, StatisticsInfo.DOWNLOAD);
		mMQ.postMessage(event.toStatisticsInfo());
	}

	/**
	 * 比较客户端和服务器端的资源列表信息，剔除两边都有且MD5相同的资源
	 * 
	 * @param client 客户端资源列表
	 * @param server 服务器端资源列表
	 * @return 除去相同后的列表，没有差异时返回null
	 */
	private static ArrayList<UpdateResource> compareResource(
			ArrayList<UpdateResource> client, ArrayList<UpdateResource> server) {
		// Builds the list of server resources the client must fetch. An entry is kept when the
		// client lacks it or has it with a different MD5. Example: server [A(x), B(y), C] and
		// client [A(x), B(z)] give [B, C].
		ArrayList<UpdateResource> ret = new ArrayList<UpdateResource>();

		// A null server list skips the loop, leaves ret empty and so returns null.
		for (int i = 0; server != null && i < server.size(); i++) {
			UpdateResource temp = server.get(i);
			// indexOf matches through UpdateResource.equals and returns the first match, so only
			// that client entry's MD5 is compared.
			int index = client.indexOf(temp);
			if (index >= 0) {
				if (!client.get(index).MD5.equals(temp.MD5)) {
					ret.add(temp);
				}
			} else {
				// A resource missing on the client is always kept, whatever its MD5.
				ret.add(server.get(i));
			}
		}
		// An empty difference becomes null, so callers get null rather than an empty list when
		// nothing needs downloading.
		if (ret.size() <=0) {
			ret = null;
		}

		return ret;
	}

	/**
	 * 检查新版本
	 * 
	 * @param versionNumber
	 *            资源版本号
	 * @param gameVersionList
	 *            客户端资源列表
	 * @param signature
	 *            资源校验用的md5
	 */
	public static void updateClientVersion(String versionNumber,
			ArrayList<UpdateResource> gameVersionList, String signature) {
		try {
			// A null or empty version is rejected at once with an ERROR result on the caller's
			// thread, and no statistics event is posted.
			if (versionNumber == null
					|| versionNumber.equals("")) {
				NNLog.e("NN_api", "check new version, args is wrong!");
				UpdateClientResult updateClentResult = new UpdateClientResult();
				updateClentResult.result = UpdateClientResult.ERROR;
				updateClentResult.failedReason = "args is wrong!";
				apiCallBack.onCheckedNewVersion(updateClentResult);
				return;
			}

			// The WAP check runs on the caller's thread, and its result is captured for the
			// background request.
			final boolean isUsingWap = NetUtil.isUsingCmwap(context);
			final String resVersionFinal = versionNumber;
			final String md5sign = signature;
			final ArrayList<UpdateResource> fileList = gameVersionList;
			/**
			 * 联网执行版本更新检测
			 */
			NNLog.d("NN_api", "prepare to check new version by rags,resVersion:"
					+ versionNumber + ",isUsingWap:" + isUsingWap);
			// The request and the callback run inside the executor task, so updateClientVersion
			// returns before the result exists.
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					// UPGRAD_REQ with status 0 marks the start of the check.
					mMQ.postMessage(new ClientUpgradEvent(context,
							Constants.serverId, 0, StatisticsInfo.UPGRAD_REQ).toStatisticsInfo());

					UpdateClientResult updateClentResult = AccounToServer
							.checkNewVersion(md5sign, resVersionFinal,isUsingWap);
					
					// A null reply counts as a network failure. The host gets an ERROR result and
					// UPGRAD_RSP is posted with status 2.
					if (updateClentResult == null) {
						updateClentResult = new UpdateClientResult();
						updateClentResult.result = UpdateClientResult.ERROR;
						updateClentResult.failedReason = "Failed to check new version,net exception!";
						apiCallBack.onCheckedNewVersion(updateClentResult);
						mMQ.postMessage(new ClientUpgradEvent(context,
								Constants.serverId, 2, StatisticsInfo.UPGRAD_RSP).toStatisticsInfo());
					} else {
						// The server's resource list is replaced by its difference from the
						// client's list (see compareResource). For example, if everything matches,
						// resUrl becomes null.
						updateClentResult.resUrl = compareResource(fileList,
								updateClentResult.resUrl);
						NNLog.d("NN_api", "fininsh to check new version,result:"
								+ updateClentResult);
						// Only SUCCESS maps to status 1, and every other server result maps to 2.
						if (UpdateClientResult.SUCCESS == updateClentResult.result) {
							mMQ.postMessage(new ClientUpgradEvent(context,
									Constants.serverId, 1, StatisticsInfo.UPGRAD_RSP)
									.toStatisticsInfo());
						} else {
							mMQ.postMessage(new ClientUpgradEvent(context,
									Constants.serverId, 2, StatisticsInfo.UPGRAD_RSP)
									.toStatisticsInfo());
						}
						// The callback runs after the statistics event, with the trimmed resource
						// list.
						apiCallBack.onCheckedNewVersion(updateClentResult);
					}
				}
			});
		} catch (Exception e) {
			// This catch covers only failures before or while the task is submitted; exceptions
			// thrown inside run() do not reach it.
			NNLog.e("NN_net", "Failed to check new version,e:" + e.toString());
			UpdateClientResult updateClentResult = new UpdateClientResult();
			updateClentResult.result = UpdateClientResult.ERROR;
			updateClentResult.failedReason = "Failed to check new version,e:"
					+ e.toString();
			apiCallBack.onCheckedNewVersion(updateClentResult);
			mMQ.postMessage(new ClientUpgradEvent(context, Constants.serverId,
					2, StatisticsInfo.UPGRAD_RSP).toStatisticsInfo());
			e.printStackTrace();
		}
	}

	/**
	 * 设置服务器的ip地址
	 * 
	 * @param ip
	 *            服务器的ip地址
	 */
	public static void setDebug(String ip) {
		// Overwrites the global server address. Any later code that reads Constants.serverIp gets
		// this value.
		Constants.serverIp = ip;

	}

	/**
	 * 自动注册通行证
	 * 
	 * @param passportId
	 *            通行证账号
	 * @param pwd
	 * @param activity
	 * @param isAuto
	 */
	@SuppressWarnings("deprecation")
	static void regPassportAuto(String passportId, String pwd,
			UiActivity activity, boolean isAuto) {
		try {
			final String passportname = passportId;
			final String password = pwd;
			// The activity is cast to NN_login_activity, so callers must pass that subclass. Any
			// other UiActivity throws ClassCastException, which the catch reports as a network
			// error.
			NN_login_activity activityFinal = (NN_login_activity) activity;

			// A null context means initApi has not run, and it is treated the same as an empty
			// name or password.
			if (context == null || TextUtils.isEmpty(passportname)
					|| TextUtils.isEmpty(password)) {
				NNLog.e("NN_api", "reg args is wrong!");
				RegResult regResult = new RegResult();
				regResult.result = RegResult.REG_FAILED;
				regResult.failedReason = "reg args is wrong!";
				// Argument failures are shown only on the screen. The failure RegResult is not
				// passed to apiCallBack.
				SysUtile.notifyUiHideWaiting(activityFinal,
						regResult.failedReason);
				return;
			}

			final AccountInfo accountInfo = new AccountInfo();
			// The isAuto flag picks AUTO_REG or MANUAL_REG.
			accountInfo.regType = isAuto ? AccountInfo.AUTO_REG : AccountInfo.MANUAL_REG;// 0--名字密码，1--自动注册
			accountInfo.passportName = passportname;
			accountInfo.password = password;
			accountInfo.appId = Constants.appId;
			accountInfo.ua = Constants.ua;
			accountInfo.channelId = Constants.appChannelId;
			accountInfo.broadcasterId = Constants.broadcasterId;
			// The account request copies the global SDK identity at call time, so a later initApi
			// does not change a request already built.
			accountInfo.isFirstLogin = Constants.isFirstLogIn;

			/**
			 * 联网执行注册
			 */
			NNLog.d("NN_api", "prepare to reg by rags:" + accountInfo.toString());
			// Registration runs on the task executor, and every result is shown through the
			// captured activity.
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {

					// REG_REQ with status 0 is posted from inside the task, just before the server
					// call.
					mMQ.postMessage(new ClientRegEvent(context,
							Constants.serverId, 0, StatisticsInfo.REG_REQ).toStatisticsInfo());

					RegResult regResult = AccounToServer.regToServer(accountInfo);

					// A null reply means the request failed in transit. The UI shows a network
					// error and REG_RSP is posted with status 2.
					if (regResult == null) {
						regResult = new RegResult();
						regResult.result = RegResult.REG_FAILED;
						regResult.failedReason = "Failed to reg ,net excption!";
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"网络错误！");
						}
						mMQ.postMessage(new ClientRegEvent(context,
								Constants.serverId, 2, StatisticsInfo.REG_RSP).toStatisticsInfo());
					} else {
						NNLog.d("NN_api", "fininsh to teg,result:"
								+ regResult);
						// Account storage and UI updates happen only when an activity was
						// supplied. The statistics event below is posted either way.
						if (activityFinal != null) {
							if (regResult.result == RegResult.REG_SUCCESS) {// 成功
								SysUtile.notifyUiHideWaiting(activityFinal,
										null);
								// The name and the second password slot are always stored. The
								// first password slot is filled only when the user chose to
								// remember the password.
								AccountUtile.setAccountName(activityFinal,
										regResult.passportname);
								AccountUtile.setAccountPassword2(
										activityFinal, regResult.password);
								if (AccountUtile
										.getIsRemmberPassword(activityFinal)) {
									AccountUtile.setAccountPassword(
											activityFinal,
											regResult.password);
								}
								// 保存account
								DBUtils.getDataBaseInstance(context).saveAccount(regResult.passportname,
										regResult.password);
								// 更新到服务器端
								AccounToServer.mergeAccountList(new String[] { regResult.passportname });
								// The earlier null-message call hides the waiting state; this one
								// shows the success text.
								if (activityFinal != null) {
									SysUtile.notifyUiHideWaiting(
											activityFinal, "注册成功！");
								}
								// regDone tells the activity's handler that registration finished.
								activityFinal.myUiHandler
										.sendEmptyMessage(UiActivity.regDone);
								// A manual registration closes the screen, and an automatic one
								// leaves it open.
								if (!isAuto)
									activityFinal.finish();
							} else {// 失败
								SysUtile.notifyUiHideWaiting(activityFinal,
										regResult.failedReason);
							}
						}

						// Status 1 for REG_SUCCESS and 2 for any other result code.
						mMQ.postMessage(new ClientRegEvent(context,
								Constants.serverId, (regResult.result == RegResult.REG_SUCCESS ? 1
										: 2), StatisticsInfo.REG_RSP).toStatisticsInfo());
					}
				}
			});
		} catch (Exception e) {
			// Reached only by failures before the task is submitted, such as the cast above. The
			// built RegResult is not delivered anywhere.
			NNLog.e("NN_net", "Failed to reg passport,e:" + e.toString());
			e.printStackTrace();
			RegResult regResult = new RegResult();
			regResult.result = RegResult.REG_FAILED;
			regResult.failedReason = "Failed to reg passport,e:" + e.toString();

			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "网络错误!!");
			}
			mMQ.postMessage(new ClientRegEvent(context, Constants.serverId, 2,
					StatisticsInfo.REG_RSP).toStatisticsInfo());
		}
	}

	/**
	 * 手动注册通行证
	 * 
	 * @param passportId
	 *            通行证账号
	 * @param pwd
	 * @param activity
	 * @param isAuto
	 */
	@SuppressWarnings("deprecation")
	static void regPassportMan(String passportId, String pwd,
			UiActivity activity, boolean isAuto) {
		try {
			final String passportname = passportId;
			final String password = pwd;
			// Same flow as regPassportAuto, but the activity is kept as a plain UiActivity, so any
			// UiActivity subclass is accepted.
			final UiActivity activityFinal = activity;

			if (context == null || TextUtils.isEmpty(passportname)
					|| TextUtils.isEmpty(password)) {
				NNLog.e("NN_api", "reg args is wrong!");
				RegResult regResult = new RegResult();
				regResult.result = RegResult.REG_FAILED;
				regResult.failedReason = "reg args is wrong!";
				SysUtile.notifyUiHideWaiting(activityFinal,
						regResult.failedReason);
				// Argument failures post no statistics event, because REG_REQ is posted only
				// inside the task.
				return;
			}

			final AccountInfo accountInfo = new AccountInfo();
			accountInfo.regType = isAuto ? AccountInfo.AUTO_REG : AccountInfo.MANUAL_REG;// 0--名字密码，1--自动注册
			accountInfo.passportName = passportname;
			accountInfo.password = password;
			accountInfo.appId = Constants.appId;
			accountInfo.ua = Constants.ua;
			accountInfo.channelId = Constants.appChannelId;
			accountInfo.broadcasterId = Constants.broadcasterId;
			accountInfo.isFirstLogin = Constants.isFirstLogIn;

			/**
			 * 联网执行注册
			 */
			NNLog.d("NN_api", "prepare to reg by rags:" + accountInfo.toString());
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					mMQ.postMessage(new ClientRegEvent(context,
							Constants.serverId, 0, StatisticsInfo.REG_REQ).toStatisticsInfo());
					// The server call blocks this executor thread until it returns, and a null
					// return is treated as a network failure.
					RegResult regResult = AccounToServer.regToServer(accountInfo);

					if (regResult == null) {
						regResult = new RegResult();
						regResult.result = RegResult.REG_FAILED;
						regResult.failedReason = "Failed to reg ,net excption!";
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"网络错误！");
						}
						mMQ.postMessage(new ClientRegEvent(context,
								Constants.serverId, 2, StatisticsInfo.REG_RSP).toStatisticsInfo());
					} else {
						NNLog.d("NN_api", "fininsh to teg,result:"
								+ regResult);
						if (activityFinal != null) {
							// On success the account is saved locally and merged to the server
							// before the screen is notified.
							if (regResult.result == RegResult.REG_SUCCESS) {// 成功
								SysUtile.notifyUiHideWaiting(activityFinal,
										null);
								AccountUtile.setAccountName(activityFinal,
										regResult.passportname);
								AccountUtile.setAccountPassword2(
										activityFinal, regResult.password);
								if (AccountUtile
										.getIsRemmberPassword(activityFinal)) {
									AccountUtile.setAccountPassword(
											activityFinal,
											regResult.password);
								}
								// 保存account
								DBUtils.getDataBaseInstance(context).saveAccount(
										regResult.passportname,
										regResult.password);
								// 更新到服务器端
								AccounToServer
										.mergeAccountList(new String[] { regResult.passportname });

								if (activityFinal != null) {
									SysUtile.notifyUiHideWaiting(
											activityFinal, "注册成功！");
								}
								// regDone is sent before a manual registration closes the
								// activity, so the handler still receives it.
								activityFinal.myUiHandler
										.sendEmptyMessage(UiActivity.regDone);
								if (!isAuto)
									activityFinal.finish();
							} else {// 失败
								SysUtile.notifyUiHideWaiting(activityFinal,
										regResult.failedReason);
							}
						}
						// Status 1 for REG_SUCCESS and 2 for any other result code.
						mMQ.postMessage(new ClientRegEvent(context,
								Constants.serverId, (regResult.result == RegResult.REG_SUCCESS ? 1
										: 2), StatisticsInfo.REG_RSP).toStatisticsInfo());
					}
				}
			});
		} catch (Exception e) {
			// Only failures before the task is submitted reach here. Errors inside run() are not
			// caught by this block.
			NNLog.e("NN_net", "Failed to reg passport,e:" + e.toString());
			e.printStackTrace();
			RegResult regResult = new RegResult();
			regResult.result = RegResult.REG_FAILED;
			regResult.failedReason = "Failed to reg passport,e:" + e.toString();

			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "网络错误!!");
			}
			mMQ.postMessage(new ClientRegEvent(context, Constants.serverId, 2,
					StatisticsInfo.REG_RSP).toStatisticsInfo());
		}
	}

	/**
	 * 登录
	 * 
	 * @param passportId
	 * @param passwd
	 * @param passportType
	 * @param activity
	 */
	static void login(String passportId, String passwd, int passportType,
			UiActivity activity) {
		try {
			// Bad arguments are reported straight to apiCallBack.onLoginFinish. Unlike the network
			// paths, no waiting indicator is cleared and no statistics event is posted.
			if (passportId == null || passportId.equals("") || passwd == null
					|| passwd.equals("")) {
				NNLog.e("NN_api", "login, args is wrong!");
				LoginResult loginResult = new LoginResult();
				loginResult.result = LoginResult.LOGIN_FAILED;
				loginResult.msg = "login, args is wrong!";
				apiCallBack.onLoginFinish(loginResult);
				return;
			}
			// The WAP state is read on the caller's thread and passed to the background login.
			final boolean isUsingWap = NetUtil.isUsingCmwap(context);
			final String passportIdFinal = passportId;
			final String passwdFinal = passwd;
			final int passportTypeFinal = passportType;
			final UiActivity activityFinal = activity;

			/**
			 * 联网执行登录
			 */
			SysUtile.getTaskExcutor().execute(new Runnable() {

				@Override
				public void run() {
					// LOGIN_REQ with status 0 marks the start of the attempt.
					mMQ.postMessage(new ClientLoginEvent(context,
							Constants.serverId, 0, StatisticsInfo.LOGIN_REQ).toStatisticsInfo());
					LoginResult loginResult = AccounToServer.login(passportIdFinal,
							passwdFinal, passportTypeFinal, isUsingWap);

					// A null reply becomes LOGIN_FAILED. The host is told first, then the screen,
					// then statistics with status 2.
					if (loginResult == null) {
						loginResult = new LoginResult();
						loginResult.result = LoginResult.LOGIN_FAILED;
						loginResult.msg = "Failed to login,net exception!";
						apiCallBack.onLoginFinish(loginResult);
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"网络错误！");
						}
						mMQ.postMessage(new ClientLoginEvent(context,
								Constants.serverId, 2, StatisticsInfo.LOGIN_RSP).toStatisticsInfo());
					} else {
						NNLog.d("NN_api", "fininsh to login,result:"
								+ loginResult);
						// The host receives every server reply, success or failure, before any
						// local state changes.
						apiCallBack.onLoginFinish(loginResult);
						if (activityFinal != null) {
							if (loginResult.result == LoginResult.LOGIN_SUCCESS) {
								SysUtile.notifyUiHideWaiting(activityFinal,
										null);
								// On success the name and second password slot are stored, then
								// the first slot only if remember-password is set. The security
								// level and registration time from the reply are stored with them.
								AccountUtile.setAccountName(activityFinal,
										passportIdFinal);
								AccountUtile.setAccountPassword2(
										activityFinal, passwdFinal);
								if (AccountUtile
										.getIsRemmberPassword(activityFinal)) {
									AccountUtile.setAccountPassword(
											activityFinal, passwdFinal);
								}
								AccountUtile.setAccountLevel(activityFinal,
										loginResult.securityLevel);
								AccountUtile.setUserRegTime(activityFinal,
										loginResult.userRegTime);
								DBUtils.getDataBaseInstance(context).saveAccount(
										passportIdFinal, passwdFinal);
								// After a successful login, registrations made in this process
								// send isFirstLogin as 1.
								Constants.isFirstLogIn = 1;
								// 更新到服务器端
								AccounToServer
										.mergeAccountList(new String[] { passportIdFinal });
								// 设置是否强制输入密码为false
								AccountUtile.setIsForceInputPs(context, false);
								// Logs the logged-in passport name at error level.
								NNLog.e("Alden","passportIdFinal:" + passportIdFinal);
								// The login screen closes only on success; a failure keeps it open
								// with the server message shown.
								activityFinal.finish();
							} else {
								SysUtile.notifyUiHideWaiting(activityFinal,
										loginResult.msg);
							}
						}
						// Status 1 for LOGIN_SUCCESS and 2 for any other result code.
						mMQ.postMessage(new ClientLoginEvent(context,
								Constants.serverId, (loginResult.result == LoginResult.LOGIN_SUCCESS ? 1
										: 2), StatisticsInfo.LOGIN_RSP).toStatisticsInfo());
					}
				}
			});
		} catch (Exception e) {
			// Reached only when submitting the task fails. The host still gets LOGIN_FAILED, and
			// statistics record status 2.
			NNLog.e("NN_api", "login failed! exception:" + e.toString());
			e.printStackTrace();
			LoginResult loginResult = new LoginResult();
			loginResult.result = LoginResult.LOGIN_FAILED;
			loginResult.msg = "login failed! exception:" + e.toString();
			apiCallBack.onLoginFinish(loginResult);
			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "网络错误!!");
			}
			mMQ.postMessage(new ClientLoginEvent(context, Constants.serverId, 2,
					StatisticsInfo.LOGIN_RSP).toStatisticsInfo());
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param passportId
	 * @param passportType
	 * @param password
	 * @param oldPassword
	 * @param activity
	 */
	static void modifyPassword(String passportId, int passportType,
			String password, String oldPassword, UiActivity activity) {
		try {
			// All three fields are required. A missing one shows a prompt and never reaches the
			// server.
			if (TextUtils.isEmpty(passportId) || TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(oldPassword)) {
				NNLog.e("NN_api", "modify password, args is wrong!");
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.result = StatusInfo.ERROR;
				statusInfo.msg = "modify password, args is wrong!";
				if (activity != null) {
					SysUtile.notifyUiHideWaiting(activity, "请填写全部信息!!");
				}
				return;
			}

			final String passportIdFinal = passportId;
			final int passportTypeFinal = passportType;
			final String passwordFinal = password;
			final String oldPasswordFinal = oldPassword;
			final UiActivity activityFinal = activity;

			/**
			 * 联网执行修改密码
			 */
			NNLog.d("NN_api", "prepare to modify password,passportId:"
					+ passportId + ",passportType:" + passportType
					+ ",password:***,oldPassword:***");
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					// Password changes post no statistics events, and no result is passed to
					// apiCallBack.
					StatusInfo statusInfo = AccounToServer.modifyPassword(
							passportIdFinal, passportTypeFinal,
							passwordFinal, oldPasswordFinal);

					if (statusInfo == null) {
						statusInfo = new StatusInfo();
						statusInfo.result = StatusInfo.ERROR;
						statusInfo.msg = "Failed to modify password,net exception!";
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"修改失败:网络错误");
						}
					} else {
						NNLog.d("NN_api", "fininsh modify password,result:"
								+ statusInfo);
						if (activityFinal != null) {
							String resultStr = "修改成功!";
							// Any result other than ERROR counts as success.
							if (statusInfo.result == StatusInfo.ERROR) {
								resultStr = "修改失败:" + statusInfo.msg;
							} else {
								// On success the new password replaces the stored one, following
								// the same remember-password rule as login.
								AccountUtile.setAccountPassword2(
										activityFinal, passwordFinal);
								if (AccountUtile
										.getIsRemmberPassword(activityFinal)) {
									AccountUtile.setAccountPassword(
											activityFinal, passwordFinal);
								}
								// The local account record is keyed by the name stored in
								// AccountUtile, not by the passportId argument.
								DBUtils.getDataBaseInstance(context).saveAccount(
										AccountUtile
												.getAcountName(activityFinal),
										passwordFinal);

								// finish() is called before the success message is shown, so the
								// message is shown through an activity that is already finishing.
								activityFinal.finish();
							}
							SysUtile.notifyUiHideWaiting(activityFinal,
									resultStr);
						}
					}
				}
			});
		} catch (Exception e) {
			NNLog.e("NN_net",
					"Failed to modify password,e:" + e.toString());
			e.printStackTrace();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.result = StatusInfo.ERROR;
			statusInfo.msg = "Failed to modify password,e:" + e.toString();
			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "修改失败!!");
			}
		}
	}

	/**
	 * 绑定邮箱
	 * 
	 * @param passportId
	 * @param password
	 * @param passportType
	 * @param email
	 * @param activity
	 */
	static void bindEmail(final String passportId, final String password,
			final int passportType, final String email, UiActivity activity) {
		try {
			// A missing argument shows a prompt to log in again instead of sending the request.
			if (TextUtils.isEmpty(passportId) || TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(email)) {
				NNLog.e("NN_api", "bind email, args is wrong!");
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.result = StatusInfo.ERROR;
				statusInfo.msg = "bind email, args is wrong!";
				if (activity != null) {
					SysUtile.notifyUiHideWaiting(activity, "绑定失败，请重新登录!");
				}
				return;
			}

			final String passportIdFinal = passportId;
			final String passwordFinal = password;
			final int passportTypeFinal = passportType;
			final String emailFinal = email;
			final UiActivity activityFinal = activity;

			/**
			 * 联网执行绑定邮箱
			 */
			NNLog.d("NN_api", "prepare to bind email,passportId:" + passportId
					+ ",passportType:" + passportType + ",password:***"
					+ ",email:" + email);
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					// The bind result is shown only on screen, and no account data is stored
					// locally.
					StatusInfo statusInfo = AccounToServer.bindEmail(
							passportIdFinal, passwordFinal, passportTypeFinal,
							emailFinal);

					if (statusInfo == null) {
						statusInfo = new StatusInfo();
						statusInfo.result = StatusInfo.ERROR;
						statusInfo.msg = "Failed to bind email,net exception!";
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"绑定失败:网络错误");
						}
					} else {
						NNLog.d("NN_api", "fininsh bind email,result:"
								+ statusInfo);
						if (activityFinal != null) {
							String resultStr = "绑定成功!";
							// Only ERROR counts as failure, and the server message is appended to
							// the failure text.
							if (statusInfo.result == StatusInfo.ERROR) {
								resultStr = "绑定失败:" + statusInfo.msg;
							}
							SysUtile.notifyUiHideWaiting(activityFinal,
									resultStr);
						}
					}
				}
			});
		} catch (Exception e) {
			NNLog.e("NN_net",
					"Failed to bind email,e:" + e.toString());
			e.printStackTrace();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.result = StatusInfo.ERROR;
			statusInfo.msg = "Failed to bind email,e:" + e.toString();
			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "绑定失败!!");
			}
		}
	}

	/**
	 * 意见反馈
	 * 
	 * @param feedbackInfo
	 *            待添加的反馈
	 * @param activity
	 */
	static void addFeedBack(FeedbackInfo feedbackInfo,
			UiActivity activity) {
		// The arguments are copied into final locals so the anonymous Runnable can capture them.
		final FeedbackInfo feedbackFinal = feedbackInfo;
		final UiActivity activityFinal = activity;
		try {
			NNLog.d("NN_api", "begin to add feedback,feedbackInfo:"
					+ feedbackInfo);
			// No argument checks are made here, so a null feedbackInfo goes to FeedbackToServer
			// unchanged.
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					StatusInfo statusInfo = FeedbackToServer.addFeedback(feedbackFinal);
					if (statusInfo == null) {
						statusInfo = new StatusInfo();
						statusInfo.result = StatusInfo.ERROR;
						statusInfo.msg = "Failed to add feedback,net exception!";
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"提交失败:网络错误");
						}
					} else {
						NNLog.d("NN_api", "fininsh add feedback,result:"
								+ statusInfo);
						if (activityFinal != null) {
							String resultStr = "提交成功!";
							if (statusInfo.result == StatusInfo.ERROR) {
								resultStr = "提交失败:" + statusInfo.msg;
							} else {
								// On success the handler is told first, then page 1 of the user's
								// feedback is reloaded using the name stored in AccountUtile.
								activityFinal.myUiHandler
										.sendEmptyMessage(UiActivity.addFeedbackOK);
								InnerApi.getMyFeedback(AccountUtile
										.getAcountName(context), 1,
										activityFinal);
							}
							SysUtile.notifyUiHideWaiting(activityFinal,
									resultStr);
						}
					}
				}
			});
		} catch (Exception e) {
			NNLog.e("NN_net",
					"Failed to add feedback,e:" + e.toString());
			e.printStackTrace();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.result = StatusInfo.ERROR;
			statusInfo.msg = "Failed to add feedback,e:" + e.toString();
			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "提交失败:网络错误");
			}
		}
	}

	/**
	 * 充值失败提交信息
	 * 
	 * @param feedbackInfo
	 *            待添加的反馈
	 * @param activity
	 * @param phone
	 * @param bugContent
	 * @param bugType
	 */
	static public void addOrderFeedBack(PayRecordInfo feedbackInfo,
			UiActivity activity, String phone, String bugContent, int bugType) {
		final PayRecordInfo feedbackFinal = feedbackInfo;
		final UiActivity activityFinal = activity;
		try {
			NNLog.d("NN_api", "begin to add order feedback,feedbackInfo:"
					+ feedbackInfo);
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					// phone, bugContent and bugType are captured as effectively final parameters.
					// The success path then matches addFeedBack, including the reload of page 1.
					StatusInfo statusInfo = FeedbackToServer.addOrderFeedback(
							feedbackFinal, phone, bugContent, bugType);
					if (statusInfo == null) {
						statusInfo = new StatusInfo();
						statusInfo.result = StatusInfo.ERROR;
						statusInfo.msg = "Failed to add feedback,net exception!";
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"提交失败:网络错误");
						}
					} else {
						NNLog.d("NN_api", "fininsh add order feedback,result:"
								+ statusInfo);
						if (activityFinal != null) {
							String resultStr = "提交成功!";
							if (statusInfo.result == StatusInfo.ERROR) {
								resultStr = "提交失败:" + statusInfo.msg;
							} else {
								activityFinal.myUiHandler
										.sendEmptyMessage(UiActivity.addFeedbackOK);
								InnerApi.getMyFeedback(AccountUtile
										.getAcountName(context), 1,
										activityFinal);
							}
							SysUtile.notifyUiHideWaiting(activityFinal,
									resultStr);
						}
					}
				}
			});
		} catch (Exception e) {
			NNLog.e("NN_net",
					"Failed to add order feedback,e:" + e.toString());
			e.printStackTrace();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.result = StatusInfo.ERROR;
			statusInfo.msg = "Failed to add order feedback,e:" + e.toString();
			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "提交失败:网络错误");
			}
		}
	}

	/**
	 * 查找我提交的问题
	 * 
	 * @param passportName
	 * @param pageNo
	 * @param activity
	 */
	static void getMyFeedback(final String passportName,
			final int pageNo, UiActivity activity) {
		// Kept in a final local so the background task can post to the activity's handler.
		final UiActivity activityFinal = activity;
		try {
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					List<GetFeedbackResult> getFeedbackResult = FeedbackToServer
							.getMyFeedback(passportName, pageNo);

					// A null list and an empty list give the same message, which covers both a
					// network error and no submitted feedback.
					if (getFeedbackResult == null || getFeedbackResult.size()<=0) {
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"网络错误或者您没有提交过问题。");
						}
					} else {
						NNLog.d("NN_api", "fininsh serach feedback,result:"
								+ getFeedbackResult);
						if (activityFinal != null) {
							String resultStr = null;
							// Only the first entry's result code is checked. On ERROR the message
							// is shown, but the list is still posted to the handler.
							if (getFeedbackResult.get(0).result == GetFeedbackResult.ERROR) {
								resultStr = "网络错误或者您没有提交过问题。";
							}
							SysUtile.notifyUiHideWaiting(
									activityFinal, resultStr);

							Message msg = new Message();
							msg.what = UiActivity.showBugListView;
							Bundle data = new Bundle();
							// The cast requires the returned List implementation to be
							// Serializable. Otherwise ClassCastException is thrown inside the
							// task.
							data.putSerializable("record",(Serializable) getFeedbackResult);
						    msg.setData(data);
						    activityFinal.myUiHandler.sendMessage(msg);
						}
					}
				}
			});
		} catch (Exception e) {
			NNLog.e("NN_net",
					"Failed to serach feedback,e:" + e.toString());
			e.printStackTrace();
			GetFeedbackResult getFeedbackResult = new GetFeedbackResult();
			getFeedbackResult.result = GetFeedbackResult.ERROR;

			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity,
						"网络错误或者您没有提交过问题。");
			}
		}
	}

	/**
	 * 查找支付记录
	 * 
	 * @param passportName
	 * @param startTime
	 * @param endTime
	 * @param type
	 * @param pageNo
	 * @param activity
	 */
	static void getPayRecord(final String passportName,
			final String startTime, final String endTime, final int type,
			final int pageNo, UiActivity activity) {
		try {
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					// The query is sent exactly as given; no arguments are checked before the
					// request.
					PayRecordResult payRecordResult = PayToServer.getPayRecord(passportName,
							startTime, endTime, type, pageNo);

					if (payRecordResult == null) {
						payRecordResult = new PayRecordResult();
						payRecordResult.result = PayRecordResult.ERROR;
						payRecordResult.failedReason = "Failed to get pay record,net exception!";
						if (activity != null) {
							SysUtile.notifyUiHideWaiting(activity,
									"网络错误或者没有支付记录。");
						}
					} else {
						NNLog.d("NN_api", "fininsh to get pay record,result:"
								+ payRecordResult);
						// Any result other than SUCCESS shows the same message as a network
						// failure.
						if (payRecordResult.result != PayRecordResult.SUCCESS) {
							if (activity != null) {
								SysUtile.notifyUiHideWaiting(activity,
										"网络错误或者没有支付记录。");
							}
						} else {
							Message msg = new Message();
							msg.what = UiActivity.showPayRecordView;
							Bundle data = new Bundle();
							// The record type is passed with the result so the handler can tell
							// which kind of record page to show.
							data.putInt("type", type);
							data.putSerializable("record",
									payRecordResult);
							msg.setData(data);
							// The handler is used without the null checks applied on the failure
							// paths, so this path expects a non-null activity.
							activity.myUiHandler
									.sendMessage(msg);
						}
					}
				}
			});
		} catch (Exception e) {
			NNLog.e("NN_net",
					"Failed to get pay record,e:" + e.toString());
			e.printStackTrace();
			PayRecordResult payRecordResult = new PayRecordResult();
			payRecordResult.result = PayRecordResult.ERROR;
			payRecordResult.failedReason = "Failed to get pay record,e:" + e.toString();

			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "网络错误或者没有支付记录。");
			}
		}
	}

	/**
	 * 通过邮箱找回密码
	 * 
	 * @param email
	 * @param passportName
	 * @param activity
	 */
	static void getBackPassowrd(String email, String passportName,
			UiActivity activity) {
		final String emailFinal = email;
		final String passportIdFinal = passportName;
		final UiActivity activityFinal = activity;
		try {
			NNLog.d("NN_api",
					"begin to getback password by email,email:" + email
							+ ",passportId:" + passportName);
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					// The request sends the email together with the passport name. Recovery
					// results are shown only on screen.
					StatusInfo statusInfo = AccounToServer.getBackPassowrd(emailFinal,
							passportIdFinal);
					if (statusInfo == null) {
						statusInfo = new StatusInfo();
						statusInfo.result = StatusInfo.ERROR;
						statusInfo.msg = "Failed getback password by email,net exception!";
						if (activityFinal != null) {
							SysUtile.notifyUiHideWaiting(activityFinal,
									"找回失败:网络错误");
						}
					} else {
						NNLog.d("NN_api",
								"fininsh to getback password by email,result:"
										+ statusInfo);
						if (activityFinal != null) {
							String resultStr = "找回成功!账号信息已发送至您的安全邮箱！";
							// Only ERROR counts as failure. Any other code shows the text saying
							// the account details were sent to the security email.
							if (statusInfo.result == StatusInfo.ERROR) {
								resultStr = "找回失败:" + statusInfo.msg;
							}
							SysUtile.notifyUiHideWaiting(activityFinal,
									resultStr);
						}
					}
				}
			});
		} catch (Exception e) {
			NNLog.e("NN_net",
					"Failed to getback password by email,e:" + e.toString());
			e.printStackTrace();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.result = StatusInfo.ERROR;
			statusInfo.msg = "Failed to getback password by email,e:"
					+ e.toString();
			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "找回失败:网络错误");
			}
		}
	}

	/**
	 * 验证安全邮箱验证码
	 * 
	 * @param authCode
	 * @param activity
	 */
	static void verifyAuthCode(final String authCode,
			final UiActivity activity) {
		try {
			// A null or empty code is rejected before any request is made.
			if (authCode == null || authCode.equals("")) {
				NNLog.e("NN_api", "verifyAuthCode, args is wrong!");
				StatusInfo result = new StatusInfo();
				result.result = StatusInfo.ERROR;
				SysUtile.notifyUiHideWaiting(activity, result.msg);
				return;
			}
			SysUtile.getTaskExcutor().execute(new Runnable() {

				@Override
				public void run() {
					// The server decides validity. A null reply counts as a network error.
					StatusInfo result = AccounToServer.verifyAuthCode(authCode);

					if (result == null) {
						result = new StatusInfo();
						result.result = StatusInfo.ERROR;
						result.msg = "Failed to verify auth code,net exception!";
						if (activity != null) {
							SysUtile.notifyUiHideWaiting(activity,
									"网络错误！");
						}
					} else {
						NNLog.d("NN_api", "fininsh to verify auth code,result:"
								+ result);
						if (activity != null) {
							// Only StatusInfo.OK counts as success. It records the verification
							// flag as 1 and closes the activity.
							if (result.result == StatusInfo.OK) {
								SysUtile.notifyUiHideWaiting(activity,
										null);
								AccountUtile
										.setVerifyDone(activity, 1);
								activity.finish();
							} else {
								SysUtile.notifyUiHideWaiting(activity,
										result.msg);
							}
						}
					}
				}
			});
		} catch (Exception e) {
			NNLog.e("NN_api",
					"verify auth code failed! exception:" + e.toString());
			e.printStackTrace();
			StatusInfo result = new StatusInfo();
			result.result = StatusInfo.ERROR;
			result.msg = "Failed to verify auth code,net exception!";
			if (activity != null) {
				SysUtile.notifyUiHideWaiting(activity, "网络错误!!");
			}
		}
	}

	/**
	 * 获得当前设备使用过的账号列表
	 */
	static void getAccountHistory() {
		try {
			SysUtile.getTaskExcutor().execute(new Runnable() {
				@Override
				public void run() {
					// The call's result is not used here; this method only starts the fetch in the
					// background.
					AccounToServer.getAccountHistory();
				}
			});
		} catch (Exception e) {
			// Only a failure to submit the task is logged here. Errors inside the fetch do not
			// reach this block.
			NNLog.e("NN_api",
					"get account list failed! exception:" + e.toString());
		}
	}

}
