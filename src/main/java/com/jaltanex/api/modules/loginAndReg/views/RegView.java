/*
 * Builds the manual registration form inside a vertical LinearLayout hosted by a UiActivity. The
 * layout is inflated by resource name through SysUtile. The back button finishes the hosting
 * activity. The OK button validates the three fields, then passes the account and password to
 * InnerApi.regPassportMan along with the activity.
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

import com.jaltanex.api.InnerApi;
import com.jaltanex.api.UiActivity;
import com.jaltanex.api.utiles.SysUtile;

public class RegView extends LinearLayout {

	private UiActivity uiActivity = null;

	private EditText accountInputText = null;
	private EditText passwordInputText = null;
	private EditText rePasswordInputText = null;
	private Button backBtn = null;
	private Button okBtn = null;

	public RegView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// The cast throws ClassCastException for any other context, so this view can only be
		// created inside a UiActivity.
		uiActivity = (UiActivity) context;
		initUi();
	}

	private void initUi(){
		// Because attachToRoot is true, the inflated views become children of this layout, and the
		// returned view is this layout itself.
		View view = LayoutInflater.from(uiActivity).inflate(
				SysUtile.get_R_Layout(uiActivity, "nn_m_reg_layout"), this, true);

		backBtn = (Button)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_back"));
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});

		accountInputText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_account"));
		passwordInputText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_password"));
		rePasswordInputText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_re_password"));

		okBtn = (Button)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_ok"));
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String account = accountInputText.getText().toString();
				String password = passwordInputText.getText().toString();
				String rePassword = rePasswordInputText.getText().toString();
				// An empty field stops with a toast before the passwords are compared, so only a
				// full, matching form reaches the server; for example, "abc123" against "abc124"
				// gets the mismatch toast.
				if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)
						|| TextUtils.isEmpty(rePassword)) {
					Toast.makeText(uiActivity, "账号/密码不能为空",
							Toast.LENGTH_SHORT).show();
				}else if(!password.equals(rePassword)){
					Toast.makeText(uiActivity, "两次输入的密码不一致", Toast.LENGTH_SHORT)
					.show();
				}else{
					// The loading message is posted to the activity's handler before the request
					// is sent.
					uiActivity.myUiHandler.sendEmptyMessage(UiActivity.loading);
					InnerApi.regPassportMan(account, password, uiActivity);
				}
			}
		});

	}

}
