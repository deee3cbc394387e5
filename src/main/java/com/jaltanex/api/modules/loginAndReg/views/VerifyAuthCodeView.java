/*
 * Builds the verification-code form in a vertical LinearLayout hosted by a UiActivity, inflated by
 * resource name. The OK button rejects an empty code with a toast. Otherwise it posts the loading
 * message and sends the code through InnerApi.verifyAutCode.
 */
package com.jaltanex.api.modules.loginAndReg.views;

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

public class VerifyAuthCodeView extends LinearLayout {

	private UiActivity uiActivity = null;

	private EditText authCodeInputText = null;
	private Button okBtn = null;

	public VerifyAuthCodeView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Any context other than a UiActivity throws ClassCastException here.
		uiActivity = (UiActivity) context;
		initUi();
	}

	private void initUi(){
		View view = LayoutInflater.from(uiActivity).inflate(
				SysUtile.get_R_Layout(uiActivity, "nn_verify_auth_code_layout"), this, true);

		authCodeInputText = (EditText)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_auth_code"));

		okBtn = (Button)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_ok"));
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String authCode = authCodeInputText.getText().toString();
				// Only emptiness is checked locally; a wrong code such as "x" is sent and rejected
				// by the server.
				if (TextUtils.isEmpty(authCode)) {
					Toast.makeText(uiActivity, "验证码不能为空",
							Toast.LENGTH_SHORT).show();
				}else{
					uiActivity.myUiHandler.sendEmptyMessage(UiActivity.loading);
					InnerApi.verifyAutCode(authCode, uiActivity);
				}
			}
		});

	}

}
