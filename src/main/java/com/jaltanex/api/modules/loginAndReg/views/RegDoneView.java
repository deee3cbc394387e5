/*
 * Builds a vertical layout with one TextView showing the account name and the value of
 * AccountUtile.getAcountPassword2, both read once when the view is created.
 */
package com.jaltanex.api.modules.loginAndReg.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanex.api.modules.loginAndReg.AccountUtile;

/**
 * 注册完成页，显示刚注册的账号和密码
 */
public class RegDoneView extends LinearLayout {

	public RegDoneView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		TextView info = new TextView(context);
		info.setText(String.format("账号：%s\n密码：%s", AccountUtile.getAcountName(context),
				AccountUtile.getAcountPassword2(context)));
		addView(info);
	}

}
