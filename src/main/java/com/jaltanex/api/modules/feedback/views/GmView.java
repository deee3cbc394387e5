/*
 * Builds the customer-service screen: a submit form and a history list share one page, and a
 * follow-up page opens for a chosen thread. Four category labels set bugType and highlight the
 * current choice in red. The submit and follow-up buttons check the input, post a loading message
 * to uiActivity's handler and pass a FeedbackInfo to InnerApi.addFeedBack. The history button asks
 * InnerApi.getMyFeedback for page 1. The history data comes from outside: the caller must assign
 * getFeedbackResultList and then call setData, and item clicks index into that same list.
 */
package com.jaltanex.api.modules.feedback.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltanex.api.API;
import com.jaltanex.api.CommonUtile;
import com.jaltanex.api.Constants;
import com.jaltanex.api.InnerApi;
import com.jaltanex.api.UiActivity;
import com.jaltanex.api.modules.feedback.beans.FeedbackInfo;
import com.jaltanex.api.modules.feedback.beans.FeedbackRecord;
import com.jaltanex.api.modules.feedback.beans.GetFeedbackResult;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.utiles.SysUtile;

import java.util.List;

public class GmView extends LinearLayout {
	private UiActivity uiActivity = null;
	private EditText bugContentText;
	private EditText reBugContentText;
	private EditText telText;
	private EditText emailText;
	private Button submitBugBtn;	//手机游戏在线反馈
	private Button myBugBtn;	//我的客服
	
	/**
	 * Both item clicks and the follow-up submit index this list by position, so it must be
	 * non-null and unchanged between the two.
	 */
	public List<GetFeedbackResult> getFeedbackResultList = null;
	private ListView myBugList;	//我的BUG回复

	/**
	 * Defaults to 2, so a submit made without picking a category sends category 2.
	 */
	private int bugType= 2;	//反馈的问题分类:0 帐号安全,1游戏BUG,2充值问题,3建议
	private TextView accountSafeBug = null;
	private TextView gameBug = null;
	private TextView payBug = null;
	private TextView advise = null;
	
	// 追问BUG或者对已回复的BUG进行评价
	private ListView gmPlayerCommList;
	private LinearLayout myFeedBackLayout;
	private LinearLayout allFeedBackLayout;
	private LinearLayout gmPlayerCommLayout;//追问BUG和对已回复的BUG进行评价页面
	
	private LinearLayout backBtn;
	
	public static String serverName = "";	//获取帐户选择的服务器名	
	private Button feedbackBtn;
	private Button reFeedbackBtn;
	
	/**
	 * Stays -1 until a history item is clicked, and a click is the only way the follow-up page
	 * opens.
	 */
	private int bugID= -1;	//get bug
	
	/**
	 * The context must be a UiActivity, or the cast throws ClassCastException. The layout is
	 * inflated with attachToRoot true, so the returned View is this layout itself, and initUi
	 * finds the children through it.
	 */
	public GmView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	    uiActivity = (UiActivity) context;
		
		LayoutInflater myInflater = LayoutInflater.from(uiActivity);
		View gmView = myInflater.inflate(SysUtile.get_R_Layout(uiActivity,"nn_feedback_list_layout"),
				this, true);

		initUi(gmView);
	}
		
	/**
	 * Views are looked up by resource name through SysUtile. Click handlers read fields such as
	 * gameBug and myBugList that are assigned further down; this works because clicks can only
	 * arrive after initUi returns.
	 */
	private void initUi(View view){
		
		backBtn = (LinearLayout)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_back"));
    	backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While the follow-up page is shown, back returns to the main page; otherwise it
				// finishes the activity.
				if(gmPlayerCommLayout.getVisibility() != View.VISIBLE){
					((Activity) getContext()).finish();
				}
				else{
					gmPlayerCommLayout.setVisibility(View.GONE);
					allFeedBackLayout.setVisibility(View.VISIBLE);
				}
			}
		});
    	
    	accountSafeBug = (TextView)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_account_safe_bug"));
    	// Each of the four category handlers sets bugType to its own value from 0 to 3, colours
    	// its label red and the other three gray, so adding a category means updating all of them.
    	accountSafeBug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bugType = 0;
				accountSafeBug.setTextColor(Color.RED);
				gameBug.setTextColor(Color.GRAY);
				payBug.setTextColor(Color.GRAY);
				advise.setTextColor(Color.GRAY);
			}
		});
		
		gameBug = (TextView)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_game_bug"));
		gameBug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bugType = 1;
				accountSafeBug.setTextColor(Color.GRAY);
				gameBug.setTextColor(Color.RED);
				payBug.setTextColor(Color.GRAY);
				advise.setTextColor(Color.GRAY);
			}
		});
		
		payBug = (TextView)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_pay_bug"));
		payBug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bugType = 2;
				accountSafeBug.setTextColor(Color.GRAY);
				gameBug.setTextColor(Color.GRAY);
				payBug.setTextColor(Color.RED);
				advise.setTextColor(Color.GRAY);
			}
		});
		
		advise = (TextView)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_advise_bug"));
		advise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bugType = 3;
				accountSafeBug.setTextColor(Color.GRAY);
				gameBug.setTextColor(Color.GRAY);
				payBug.setTextColor(Color.GRAY);
				advise.setTextColor(Color.RED);
			}
		});
		
		allFeedBackLayout = (LinearLayout)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_all_feedback_layout"));
		myFeedBackLayout = (LinearLayout)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_content_linearlayout"));
		gmPlayerCommLayout = (LinearLayout)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_gm_player_comm_ly"));
		
		submitBugBtn = (Button)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_feedback_content_btn"));
		submitBugBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Switches to the submit tab by changing visibility and styling only, so any typed
				// text is kept.
				myFeedBackLayout.setVisibility(View.VISIBLE);
				myBugList.setVisibility(View.GONE);
				myBugBtn.setTextColor(Color.GRAY);
				myBugBtn.setBackgroundColor(Color.TRANSPARENT);
				submitBugBtn.setBackgroundResource(SysUtile.get_R_Drawable(uiActivity, "nnsdk_btn_yellow"));
				submitBugBtn.setTextColor(Color.WHITE);
			}
		});
		myBugBtn = (Button)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_feedback_history_btn"));
		myBugBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				myFeedBackLayout.setVisibility(View.GONE);
				myBugList.setVisibility(View.VISIBLE);
				
				submitBugBtn.setBackgroundColor(Color.TRANSPARENT);
				submitBugBtn.setTextColor(Color.GRAY);
				myBugBtn.setBackgroundResource(SysUtile.get_R_Drawable(uiActivity, "nnsdk_btn_yellow"));
				myBugBtn.setTextColor(Color.WHITE);
				
				// The loading message is posted before the request. The list only refreshes later,
				// when setData is called with the new data.
				uiActivity.myUiHandler.sendEmptyMessage(UiActivity.loading);
				InnerApi.getMyFeedback(AccountUtile.getAcountName(API.context), 1, uiActivity);	//获取反馈列表
			}
		});

		bugContentText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity,"nn_feedback_content_et"));

		reBugContentText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity,"nn_gm_feedback_add_et"));
		
		emailText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_feedback_email_et"));
		
		telText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity,"nn_feedback_phone_et"));
		telText.setGravity(Gravity.LEFT);

		feedbackBtn = (Button) view.findViewById(SysUtile.get_R_id(uiActivity, "nn_ok"));
		feedbackBtn.setOnClickListener(new View.OnClickListener(){//提交
			@Override
			public void onClick(View view) {
				String bugContent = bugContentText.getText().toString();
				
				// Content must have at least 15 characters; a 14-character text is rejected with a
				// toast and nothing is sent.
				if(TextUtils.isEmpty(bugContent)||bugContent.length()<15){
			
					Toast.makeText(uiActivity, "反馈内容至少要15个字。", Toast.LENGTH_SHORT).show();
					return;
				}
				FeedbackInfo feedbackInfo = new FeedbackInfo();
				feedbackInfo.serverId = Constants.serverId;
				feedbackInfo.roleName = Constants.roleName;
				feedbackInfo.problemType = bugType;
				feedbackInfo.problem = bugContent;
				feedbackInfo.submiteType = bugType;
				feedbackInfo.email = emailText.getText().toString();
				feedbackInfo.phoneNumber = telText.getText().toString();
				// Email is optional, but if given it must pass CommonUtile.isEMailAddress. Phone
				// is required and must be digits only, so "+8613800000000" or "138 0000" fail.
				if(!TextUtils.isEmpty(feedbackInfo.email)&&!CommonUtile.isEMailAddress(feedbackInfo.email)){
			
					Toast.makeText(uiActivity, "EMail地址不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(feedbackInfo.phoneNumber) 
						|| !TextUtils.isDigitsOnly(feedbackInfo.phoneNumber)) {
			
					Toast.makeText(uiActivity, "电话号码不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				// Loading is shown only after every check passes, so a rejected form leaves the
				// screen usable.
				uiActivity.myUiHandler.sendEmptyMessage(UiActivity.loading);
				//提交反馈
				InnerApi.addFeedBack(feedbackInfo, uiActivity);
				

			}
		});
		reFeedbackBtn = (Button) view.findViewById(SysUtile.get_R_id(uiActivity, "nn_re_submit_btn"));
		reFeedbackBtn.setOnClickListener(new View.OnClickListener(){//add追问
			@Override
			public void onClick(View view) {
				String bugContent = reBugContentText.getText().toString();
				
				// Applies the same 15-character rule as a new submit.
				if(TextUtils.isEmpty(bugContent)||bugContent.length()<15){
					Toast.makeText(uiActivity, "反馈内容至少要15个字。", Toast.LENGTH_SHORT).show();
					return;
				}
			
				uiActivity.myUiHandler.sendEmptyMessage(UiActivity.loading);
				
				FeedbackInfo feedbackInfo = new FeedbackInfo();
				// bugID from the last item click picks the thread, and its id goes into the entry.
				// Email and phone stay null, and the category is whatever was last picked on the
				// main page.
				GetFeedbackResult currentBug = getFeedbackResultList.get(bugID);
				feedbackInfo.id = currentBug.id;	//需要bugID
				feedbackInfo.serverId = Constants.serverId;
				feedbackInfo.id = currentBug.id;
				feedbackInfo.roleName = Constants.roleName;
				feedbackInfo.problemType = bugType;
				feedbackInfo.problem = bugContent;
				feedbackInfo.submiteType = bugType;
				//提交反馈
				InnerApi.addFeedBack(feedbackInfo, uiActivity);
				
				// Goes back to the main page at once, without waiting for the request.
				gmPlayerCommLayout.setVisibility(View.GONE);
				allFeedBackLayout.setVisibility(View.VISIBLE);

			}
		});
		
		// BUG列表
		myBugList = (ListView) view.findViewById(SysUtile.get_R_id(uiActivity, "nn_feedback_record_list"));
		// Starts hidden; only the history tab button shows it.
		myBugList.setVisibility(GONE);
		myBugList.setDivider(null);
		myBugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Remembers the position for the follow-up submit, then shows that thread's
					// messages on the follow-up page.
					bugID = position;
					
					List<FeedbackRecord> content	= getFeedbackResultList.get(position).feedbackList; 
					
					setGmPlayerCommListAdpter(content);

					gmPlayerCommLayout.setVisibility(View.VISIBLE);
					allFeedBackLayout.setVisibility(View.GONE);
				}
			});
		gmPlayerCommList = (ListView) view.findViewById(SysUtile.get_R_id(uiActivity, "nn_gm_player_comm_ls"));
		gmPlayerCommList.setDivider(null);
	}
	
	/**
	 * Builds a new adapter on every item click rather than updating an existing one.
	 */
	private void setGmPlayerCommListAdpter(List<FeedbackRecord> content){
		GMPlayCommAdapter adapter = new GMPlayCommAdapter(getContext(),content);
		gmPlayerCommList.setAdapter(adapter);
		gmPlayerCommList.invalidate();
	}
	
	
	/**
	 * Must be called after getFeedbackResultList is assigned, and it replaces the adapter with a
	 * new MyBugsAdapter each time.
	 */
	public void setData(){
		MyBugsAdapter adapter = new MyBugsAdapter(getContext(),getFeedbackResultList);
		myBugList.setAdapter(adapter);
		myBugList.invalidate();
	}
	
	/**
	 * Empties the four inputs only; bugType and bugID keep their values.
	 */
	public void clearContent(){
		bugContentText.setText("");
		reBugContentText.setText("");
		telText.setText("");
		emailText.setText("");
	}
}
