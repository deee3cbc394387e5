/*
 * Changes the saved account's password. The user enters the current password and then the new one
 * twice, the input is checked, and a valid change is sent through InnerApi.modifyPassword with the
 * stored account name after the handler is told to show loading. When fillPsw is true, the current
 * password is filled in from storage and focus moves to the new-password field. The context must
 * be a UiActivity.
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
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.utiles.SysUtile;

public class ModifyPasswordView extends LinearLayout {

	private UiActivity uiActivity = null;

	private EditText passwordInputText = null;
	private EditText passwordNewInputText = null;
	private EditText passwordNewInputTextAgain = null;
	private Button backBtn = null;
	private Button okBtn = null;

	public ModifyPasswordView(Context context, boolean fillPsw) {
		super(context);
		setOrientation(VERTICAL);
		uiActivity = (UiActivity) context;
		initUi(fillPsw);
	}

	private void initUi(boolean fillPsw) {
		View view = LayoutInflater.from(uiActivity)
				.inflate(
						SysUtile.get_R_Layout(uiActivity,
								"nn_change_password_layout"), this, true);

		backBtn = (Button) view.findViewById(SysUtile.get_R_id(uiActivity,
				"nn_back"));
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});

		passwordInputText = (EditText) view.findViewById(SysUtile.get_R_id(
				uiActivity, "nn_current_password"));
		passwordNewInputText = (EditText) view.findViewById(SysUtile
				.get_R_id(uiActivity, "nn_new_password"));
		passwordNewInputTextAgain = (EditText) view.findViewById(SysUtile.get_R_id(uiActivity, "nn_re_new_password"));

		okBtn = (Button) view
				.findViewById(SysUtile.get_R_id(uiActivity, "nn_modify"));
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPassword = passwordInputText.getText().toString();
				String newPassword = passwordNewInputText.getText().toString();
				String newPasswordAgain = passwordNewInputTextAgain.getText().toString();
				// Checks run in order: any empty field, then old equal to new, then a mismatched
				// confirmation. For example, old "abc", new "abc" and confirm "abd" show only the
				// same-password toast. Comparisons are exact and case-sensitive.
				if (TextUtils.isEmpty(oldPassword)
						|| TextUtils.isEmpty(newPassword) 
						|| TextUtils.isEmpty(newPasswordAgain)) {
					Toast.makeText(uiActivity, "账号/密码不能为空",
							Toast.LENGTH_SHORT).show();
				}else if(oldPassword.equals(newPassword)){
					Toast.makeText(uiActivity, "新旧密码不能相同",
							Toast.LENGTH_SHORT).show();
				}else if(!newPassword.equals(newPasswordAgain)){
					Toast.makeText(uiActivity, "新密码不一致",
							Toast.LENGTH_SHORT).show();
				}else {
					uiActivity.myUiHandler.sendEmptyMessage(UiActivity.loading);
					// The new password is passed before the old one; both are read again from the
					// fields and match the values just checked.
					InnerApi.modifyPassword(AccountUtile.getAcountName(getContext()), 
							passwordNewInputText.getText().toString(), 
							passwordInputText.getText().toString(), uiActivity);
				}
			}
		});
		
		// Prefilling spares the user from retyping the current password, and focusing the new
		// field puts the cursor where input is still needed.
		if(fillPsw){
			passwordInputText.setText(AccountUtile.getAcountPassword2(getContext()));
			passwordNewInputText.requestFocus();
		}

	}

}
