/*
 * Binds an email address to the stored account. The typed address is checked first for emptiness
 * and then for format, with a toast for each failure. A valid address is sent with the saved
 * account name and password through InnerApi.bindEmail after a loading message goes to the
 * activity's handler, and no reply is read here. The context must be a UiActivity.
 */
package com.jaltanex.api.modules.loginAndReg.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltanex.api.CommonUtile;
import com.jaltanex.api.InnerApi;
import com.jaltanex.api.UiActivity;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.utiles.SysUtile;

public class BindSafeInfoView extends LinearLayout {

	private UiActivity uiActivity = null;

	private EditText addrInputText = null;
	private Button backBtn = null;
	private Button okBtn = null;

	public BindSafeInfoView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		uiActivity = (UiActivity) context;
		initUi();
	}
	
	private void initUi(){
		View view = LayoutInflater.from(uiActivity).inflate(
				SysUtile.get_R_Layout(uiActivity, "nn_bind_email_layout"), this, true);
		
		backBtn = (Button)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_back"));
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});
		
		addrInputText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_email_addr"));
		
		okBtn = (Button)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_ok"));
		okBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String addr = addrInputText.getText().toString();
				// Emptiness is checked first, so an empty field shows only the empty-address toast
				// and never the format one.
				if (TextUtils.isEmpty(addr)) {
					Toast.makeText(uiActivity, "邮箱地址不能为空",
							Toast.LENGTH_SHORT).show();
				}else if(!CommonUtile.isEMailAddress(addr)){
					Toast.makeText(uiActivity, "邮箱地址不合法", Toast.LENGTH_SHORT)
					.show();
				}else{					
					// The loading message is posted before the request starts, so the activity can
					// show its loading state during the call.
					uiActivity.myUiHandler.sendEmptyMessage(UiActivity.loading);
					InnerApi.bindEmail(AccountUtile.getAcountName(uiActivity), 
							AccountUtile.getAcountPassword(uiActivity), addr, uiActivity);
				}
			}
		});
		
	}

}
