/*
 * One activity class hosts every SDK screen. onCreate reads the page code from the UI extra and
 * attaches the matching view full-screen; an intent without that extra falls back to the login
 * page. Views and callbacks talk back through myUiHandler, whose message codes show or hide one
 * shared progress dialog, show toasts, and hand pay-record or feedback lists to the view on
 * screen. A pay-record result either refreshes the record view in place or opens a new instance of
 * this activity on the record page.
 */
package com.jaltanex.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltanex.api.activity.NN_login_activity;
import com.jaltanex.api.modules.feedback.beans.GetFeedbackResult;
import com.jaltanex.api.modules.feedback.views.GmView;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.loginAndReg.views.AboutUsView;
import com.jaltanex.api.modules.loginAndReg.views.BindSafeInfoView;
import com.jaltanex.api.modules.loginAndReg.views.GetBackPasswordView;
import com.jaltanex.api.modules.loginAndReg.views.ModifyPasswordView;
import com.jaltanex.api.modules.loginAndReg.views.RegDoneView;
import com.jaltanex.api.modules.loginAndReg.views.RegView;
import com.jaltanex.api.modules.loginAndReg.views.UserCenterView;
import com.jaltanex.api.modules.loginAndReg.views.VerifyAuthCodeView;
import com.jaltanex.api.modules.pay.beans.PayInfo;
import com.jaltanex.api.modules.pay.beans.PayRecordResult;
import com.jaltanex.api.modules.pay.views.PayRecordView;
import com.jaltanex.api.modules.pay.views.PayView;
import com.jaltanex.api.statistics.beans.ClientPayEvent;
import com.jaltanex.api.statistics.beans.StatisticsInfo;
import com.jaltanex.api.utiles.NNLog;

import java.util.List;

@SuppressLint("HandlerLeak")
public class UiActivity extends Activity {

	public final static String UI_PAGE="UI";
	/**
	 * Set to this in onCreate and null before then; the handler uses it as the context and to test
	 * for a login subclass.
	 */
	protected UiActivity instance = null; //用于子View对父类引用，如传递事件等
	//handler处理用常量
	public final static int loading= 0;
	public final static int unLoading = 1;
	public final static int showToast = 3;
	public final static int showPayRecordView = 4;	//显示支付记录列表
	//UI显示用常量
	public final static int UI_LOGIN=0;
	public final static int UI_GAME_CENTER=1;
	public final static int UI_PAY=2;
	public final static int UI_REG_DONE=3;
	public final static int UI_MODIFY_PASSWORD=4;
	public final static int UI_SAFE_INFO=5;
	public final static int UI_PAY_RECORD=6;
	public final static int UI_ABOUT_US=7;
	public final static int UI_GM = 8;
	public final static int UI_GM_PLAY_COMM = 12;
	public final static int UI_GET_BACK_PASSWORD = 9;
	public final static int UI_MANAUL_REG = 10;
	public final static int UI_VERIFY_AUTHCODE = 11;
	public final static int UI_MAX=13;
	public final static int addFeedbackOK=5000;
	public final static String UI_LOGIN_INFO = "LOGIN_INFO";
	//显示反馈列表
	public final static int showBugListView = 5;
	public final static int regDone=5010;

	/**
	 * Created on first use by the loading case or by searchPayRecord, then reused; later code only
	 * dismisses it or shows it again.
	 */
	private ProgressDialog loadingBar=null;
	/**
	 * Stays UI_MAX until onCreate copies the page code, so the unLoading check for UI_LOGIN cannot
	 * match before then.
	 */
	private int uiContent = UI_MAX;
	/**
	 * Set only on the pay-record page; showPayRecordView uses it to choose between refreshing in
	 * place and opening a new page.
	 */
	private PayRecordView payRecordView; 
	private PayView payView=null; 
	/**
	 * Set only on the GM page; the feedback message cases act only when it is present.
	 */
	private GmView gmView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any content view is added, because Android refuses window features
		// requested after content exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		// A missing extra gives UI_LOGIN; a code with no case, such as UI_GM_PLAY_COMM, reaches
		// default and adds no view.
		uiContent=getIntent().getIntExtra(UI_PAGE, UI_LOGIN);
		NNLog.d(Constants.uiTag,"ui content is:"+uiContent);
		switch(uiContent){
		//登陆
		case UI_LOGIN:
			NNLog.d(Constants.uiTag,"begin to display login ui.");
			//显示验证码
			if (Constants.isNeedAuthCode && AccountUtile.getVerifyDone(instance)==0){
				Intent intent = new Intent(this, UiActivity.class);
				intent.putExtra(UiActivity.UI_PAGE, UiActivity.UI_VERIFY_AUTHCODE);
				startActivity(intent);
				UiActivity.this.finish();
				return;
			}
			// The login case adds no view in this class itself.
			break;
		case UI_GAME_CENTER:
			NNLog.d(Constants.uiTag,"begin to display user center ui.");
			UserCenterView userCenterView = new UserCenterView(this);
			addContentView(userCenterView,
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case UI_PAY:
			NNLog.d(Constants.uiTag,"begin to display pay ui.");
			//获取
			Intent i = getIntent();
			// The pay page needs the payInfo extra, because the statistics event posted next reads
			// its fields before the view is built.
			PayInfo payInfo = (PayInfo) i.getSerializableExtra("payInfo");
			String orderNumber = i.getStringExtra("orderNumber");
			//统计
			API.mMQ.postMessage(new ClientPayEvent(
					API.context,
					Constants.serverId,
					1,
					payInfo.roleLevel,
					payInfo.roleProfession,
					payInfo.isVip?1:0, StatisticsInfo.PAY_CALL_SDK_REQ).toStatisticsInfo());
			payView= new PayView(this, payInfo,orderNumber);
			//显示
			addContentView(payView,new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			// The message is only queued, so the dialog appears after onCreate returns and the
			// handler runs.
			myUiHandler.sendEmptyMessage(loading);
			break;
		case UI_REG_DONE:
			NNLog.d(Constants.uiTag,"begin to display reg ui.");
			RegDoneView regDoneView= new RegDoneView(this);
			addContentView(regDoneView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case UI_MODIFY_PASSWORD:
			NNLog.d(Constants.uiTag,"begin to display modify password ui.");
			ModifyPasswordView modifyPasswordView = new ModifyPasswordView(this, getIntent().getBooleanExtra("FillPsw", false));
			addContentView(modifyPasswordView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case UI_SAFE_INFO:
			NNLog.d(Constants.uiTag,"begin to display safe info ui.");
			BindSafeInfoView bindSafeInfoView= new BindSafeInfoView(this);
			addContentView(bindSafeInfoView,new LinearLayout.LayoutParams( 
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case UI_PAY_RECORD:
			NNLog.d(Constants.uiTag,"begin to display pay record ui.");
			// This extra is filled by the intent that the showPayRecordView case builds.
			PayRecordResult payRecordResult = (PayRecordResult)getIntent().getSerializableExtra("record");
			if(payRecordView==null){
				payRecordView= new PayRecordView(this,payRecordResult);
				//显示
				addContentView(payRecordView,
						new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				// setData runs only after the view has been attached.
				payRecordView.setData();
			}
			break;
		case UI_ABOUT_US:
			NNLog.d(Constants.uiTag,"begin to display about us ui.");
			AboutUsView aboutUsView = new AboutUsView(this);
			addContentView(aboutUsView,new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case UI_GM:
			NNLog.d(Constants.uiTag,"begin to display GM ui.");
			gmView = new GmView(this);
			addContentView(gmView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case UI_GET_BACK_PASSWORD:
			NNLog.d(Constants.uiTag,"begin to display get back password ui.");
			GetBackPasswordView getBackPassword = new GetBackPasswordView(this);
			addContentView(getBackPassword, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case UI_MANAUL_REG:
			NNLog.d(Constants.uiTag,"begin to dispaly reg ui.");
			RegView regView= new RegView(this);
			addContentView(regView,new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		
		case UI_VERIFY_AUTHCODE:
			NNLog.d(Constants.apiTag,"begin to display verify auth code ui.");
			VerifyAuthCodeView verifyView = new VerifyAuthCodeView(this);
			addContentView(verifyView,new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity goes away so it is not left attached to a
		// destroyed window.
		if (loadingBar != null) {
			loadingBar.dismiss();
		}
		// With these references cleared, a late showBugListView message skips its update, while a
		// late showPayRecordView would open a new record page.
		payRecordView = null;
		gmView = null;
		super.onDestroy();
	}
	
	/**
	 * 界面消息处理
	 */
	@SuppressWarnings("unchecked")
	public Handler myUiHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dispatches on the message codes at the top of the class; regDone is accepted but
			// does nothing.
			switch(msg.what){
			case regDone:
				break;
			case addFeedbackOK: ;
				// clearContent is called only when the GM page is the one showing.
				if(gmView!=null){
					gmView.clearContent();
				}
				break;
			case loading:
				// Keeps a single dialog; a dismissed dialog is shown again instead of being
				// replaced.
				if(loadingBar==null){
					loadingBar= ProgressDialog.show(UiActivity.this, null, "请稍后……");
				}
				else loadingBar.show();
				break;
			case unLoading:
				if(loadingBar!=null){
					loadingBar.dismiss();
				}
				// On the login page, a login subclass has its login button enabled again once
				// loading ends.
				switch (uiContent) {
				case UiActivity.UI_LOGIN:
					if (instance instanceof NN_login_activity)
						((NN_login_activity)instance).setLoginBtnEnabled(true);
					break;
				default:
				break;
				}
				break;
			case showToast:
				// Expects the text under "str" in the message bundle; null or empty text shows no
				// toast.
				String warnning=msg.getData().getString("str");
				if(warnning==null || warnning.equals("")){
				}
				else{
					Toast.makeText(instance, warnning, Toast.LENGTH_SHORT).show();
				}
				break;
			case showPayRecordView:
				PayRecordResult payRecordResult = (PayRecordResult) msg.getData().getSerializable("record");
				// On any page other than the record page, a new activity opens on the record page
				// with the result; on the record page the list refreshes in place. The dialog
				// closes in both cases.
				if(payRecordView==null){
					Intent intent = new Intent(instance, UiActivity.class);
					intent.putExtra(UI_PAGE, UI_PAY_RECORD);
					intent.putExtra("record", payRecordResult);
					instance.startActivity(intent);
				}else{
					payRecordView.payRecordResult=payRecordResult;
					payRecordView.setData();
				}
				if(loadingBar!=null){
					loadingBar.dismiss();
				}
				break;
			case showBugListView:
				// The feedback list uses the same "record" key; without a GM view the list is
				// dropped, but the dialog still closes.
				List<GetFeedbackResult> getFeedbackResultList = (List<GetFeedbackResult>)msg.getData().getSerializable("record");
				if(gmView!=null){
					gmView.getFeedbackResultList = getFeedbackResultList;
					gmView.setData();
				}
				if(loadingBar!=null){
					loadingBar.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 查找支付记录
	 */
	public void searchPayRecord(String passportName,String startTime,String endTime,int typeState,int pageId){
		// Shows the shared dialog before the request; the showPayRecordView case is one place that
		// dismisses it.
		if(this.loadingBar==null){
			this.loadingBar= ProgressDialog.show(instance, null, "请稍后……");
		}else{
			this.loadingBar.show();
		}
		// Sends the request through InnerApi with this activity passed as the receiver.
		InnerApi.getPayRecord(passportName, startTime, endTime, typeState, pageId, instance);
	}
}
