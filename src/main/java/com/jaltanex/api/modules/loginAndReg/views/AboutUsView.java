/*
 * Shows an about screen from a layout that is looked up by name at runtime, and its back button
 * closes the hosting activity. The context must be a UiActivity, or the cast in the constructor
 * throws.
 */
package com.jaltanex.api.modules.loginAndReg.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltanex.api.UiActivity;
import com.jaltanex.api.utiles.SysUtile;

public class AboutUsView extends LinearLayout {

	private UiActivity uiActivity = null;

	private LinearLayout backBtn = null;

	public AboutUsView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		uiActivity = (UiActivity) context;
		initUi();
	}
	
	private void initUi(){
		// Because the layout is attached to this view, the returned view is this view and the
		// lookups search its inflated children.
		View view = LayoutInflater.from(uiActivity).inflate(
				SysUtile.get_R_Layout(uiActivity, "nn_about_us_layout"), this, true);
		
		backBtn = (LinearLayout)view.findViewById(SysUtile.get_R_id(uiActivity, "nn_back"));
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});
		 
	}

}
