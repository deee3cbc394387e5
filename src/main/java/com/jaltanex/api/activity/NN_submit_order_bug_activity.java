/*
 * Collects feedback about one payment order and submits it. onCreate reads the order from the
 * serializable "orderInfo" extra before initUi runs, because initUi formats the order's fields
 * into the detail text. Four text views work as a single choice, setting bugType to 0, 1, 2 or 3
 * and showing the chosen one in red. Submitting checks the content and phone fields, then shows
 * the loading state and calls API.addOrderFeedBack with the order, phone, content and bugType.
 */
package com.jaltanex.api.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltanex.api.API;
import com.jaltanex.api.UiActivity;
import com.jaltanex.api.modules.pay.beans.PayRecordInfo;
import com.jaltanex.api.utiles.SysUtile;

public class NN_submit_order_bug_activity extends UiActivity {
	private EditText phoneInputText = null;
	private EditText contentInputText = null;
	private LinearLayout backBtn = null;
	private TextView orderDetail = null;
	private Button loginBtn = null;
	PayRecordInfo orderInfo = null;
	
	private TextView serverWrong = null;
	private TextView payFaild = null;
	private TextView orderAttach = null;
	private TextView payOther = null;
	
	/**
	 * Starts at 1, the value the pay-failed option sets, so that type is sent if no option is
	 * tapped.
	 */
	private int bugType = 1;

	/**
	 * Each option listener recolours all four views, including ones assigned further down; this
	 * works because clicks arrive only after initUi has finished.
	 */
	private void initUi() {
		backBtn = (LinearLayout) findViewById(SysUtile.get_R_id(this, "nn_back"));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		serverWrong = (TextView) findViewById(SysUtile.get_R_id(this, "nn_wrong_server_bug"));
		serverWrong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bugType = 0;
				serverWrong.setTextColor(Color.RED);
				payFaild.setTextColor(Color.GRAY);
				orderAttach.setTextColor(Color.GRAY);
				payOther.setTextColor(Color.GRAY);
			}
		});
		
		payFaild = (TextView) findViewById(SysUtile.get_R_id(this, "nn_pay_faild_bug"));
		payFaild.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bugType = 1;
				serverWrong.setTextColor(Color.GRAY);
				payFaild.setTextColor(Color.RED);
				orderAttach.setTextColor(Color.GRAY);
				payOther.setTextColor(Color.GRAY);
			}
		});
		
		orderAttach = (TextView) findViewById(SysUtile.get_R_id(this, "nn_order_attach_bug"));
		orderAttach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bugType = 2;
				serverWrong.setTextColor(Color.GRAY);
				payFaild.setTextColor(Color.GRAY);
				orderAttach.setTextColor(Color.RED);
				payOther.setTextColor(Color.GRAY);
			}
		});
		
		payOther = (TextView) findViewById(SysUtile.get_R_id(this, "nn_order_other_bug"));
		payOther.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bugType = 3;
				serverWrong.setTextColor(Color.GRAY);
				payFaild.setTextColor(Color.GRAY);
				orderAttach.setTextColor(Color.GRAY);
				payOther.setTextColor(Color.RED);
			}
		});
		
		orderDetail = (TextView) findViewById(SysUtile.get_R_id(this, "nn_order_detail"));

		// Any null field of the order is formatted as the text "null".
		String content = String.format("订单号：%s\n充值时间：%s\n处理时间：%s\n充值渠道：%s\n充值卡号：%s\n提示：%s", orderInfo.orderID,orderInfo.createDate, orderInfo.payTime,orderInfo.chargeType, orderInfo.cardNo,orderInfo.message);
		orderDetail.setText(content);

		phoneInputText = (EditText) findViewById(SysUtile.get_R_id(this, "nn_phone_et"));
		contentInputText = (EditText) findViewById(SysUtile.get_R_id(this, "nn_order_content_et"));
		loginBtn = (Button) findViewById(SysUtile.get_R_id(this, "nn_ok"));
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String content = contentInputText.getText().toString();
				// Length counts Java chars: 14 characters are rejected with a toast, 15 are
				// accepted.
				if(TextUtils.isEmpty(content) || content.length() < 15){
					Toast.makeText(NN_submit_order_bug_activity.this, "反馈内容至少15个字。", Toast.LENGTH_SHORT).show();
				}else{
					String phone = phoneInputText.getText().toString();
					// The phone must be non-empty and all digits; the empty check matters because
					// isDigitsOnly returns true for an empty string.
					if(TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone)){
						Toast.makeText(NN_submit_order_bug_activity.this, "电话号码不合法。", Toast.LENGTH_SHORT).show();
					}else{
						myUiHandler.sendEmptyMessage(loading);
						API.addOrderFeedBack(orderInfo,NN_submit_order_bug_activity.this, phone, content,bugType);
					}
				}		
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SysUtile.get_R_Layout(this, "nn_feedback_order_layout"));

		// The starting intent must carry extras with a PayRecordInfo under "orderInfo", otherwise
		// this line or initUi fails.
		orderInfo = (PayRecordInfo) getIntent().getExtras().getSerializable("orderInfo");
		
		initUi();
	}
}
