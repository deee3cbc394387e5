/*
 * Builds the user center screen from the nn_user_center_layout resource, looking up each view id
 * by name, and wires its buttons: back finishes the host activity, four buttons each open a new
 * UiActivity on a given page, and pay history asks the host to search pay records. The Context
 * must be a UiActivity, since the constructor casts it.
 */
package com.jaltanex.api.modules.loginAndReg.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltanex.api.UiActivity;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.pay.views.PayRecordView;
import com.jaltanex.api.utiles.SysUtile;

import java.util.Date;

public class UserCenterView extends LinearLayout {

	private UiActivity uiActivity = null;

	public UserCenterView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		uiActivity = (UiActivity) context;
		initUi();
	}

	private void initUi() {
		// With attachToRoot true, inflate adds the layout to this view and returns this view
		// itself.
		View view = LayoutInflater.from(uiActivity).inflate(
				SysUtile.get_R_Layout(uiActivity, "nn_user_center_layout"), this, true);

		view.findViewById(SysUtile.get_R_id(uiActivity, "nn_back")).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});

		openPageOnClick(view, "nn_change_passwrod", UiActivity.UI_MODIFY_PASSWORD);
		openPageOnClick(view, "nn_account_safe", UiActivity.UI_SAFE_INFO);
		openPageOnClick(view, "nn_service", UiActivity.UI_GM);
		openPageOnClick(view, "nn_about_us", UiActivity.UI_ABOUT_US);

		view.findViewById(SysUtile.get_R_id(uiActivity, "nn_pay_history")).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				uiActivity.searchPayRecord(AccountUtile.getAcountName(uiActivity),
						PayRecordView.SDF.format(0), PayRecordView.SDF.format(new Date()), 0, 1);
			}
		});
	}

	private void openPageOnClick(View view, String id, final int page) {
		view.findViewById(SysUtile.get_R_id(uiActivity, id)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(uiActivity, UiActivity.class);
				intent.putExtra(UiActivity.UI_PAGE, page);
				uiActivity.startActivity(intent);
			}
		});
	}

}
