/*
 * Shows the current account's payment history: three tabs filter by outcome, a list shows the
 * records, and tapping a record opens a details dialog. The hosting context must be a UiActivity,
 * which runs the searches. A tab click only restyles the tabs and calls searchPayRecord; the list
 * changes only when setData rebuilds the adapter from payRecordResult. A tap on an item reads
 * payRecordResult.payRecordInfoList by position, so the rows and the dialog agree only while that
 * list is the one last passed to setData.
 */
package com.jaltanex.api.modules.pay.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltanex.api.UiActivity;
import com.jaltanex.api.activity.NN_submit_order_bug_activity;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.pay.beans.PayRecordInfo;
import com.jaltanex.api.modules.pay.beans.PayRecordResult;
import com.jaltanex.api.utiles.SysUtile;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayRecordView extends LinearLayout {
	/**
	 * Shared formatter for the date range sent with each search; all its uses here are in click
	 * handlers on the main thread.
	 */
	public final static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private UiActivity uiActivity = null;			//activity对象
	private LinearLayout backBtn = null;			//返回
	private Button paySuccessBtn = null;			//充值成功
	private Button payFailedBtn = null;				//充值失败
	private Button payAllBtn = null;				//充值成功+充值失败
	private ListView payRecordList = null;			//充值记录列表
	private PayRecordAdapter payRecordAdapter;
	
	private int payRecordId = -1;
	public PayRecordResult payRecordResult;

	public PayRecordView(Context context, PayRecordResult payRecordResult) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		// Throws ClassCastException unless the context is a UiActivity.
		this.uiActivity = (UiActivity) context;
		this.payRecordResult = payRecordResult;
		// initUi has to run before setData, because setData needs payRecordList.
		initUi();
	}

	private void initUi() {
		// 填充界面布局文件
		View root = LayoutInflater.from(uiActivity).inflate(SysUtile.get_R_Layout(uiActivity, "nn_pay_history_layout"), this, true);
		// 返回按钮
		backBtn = (LinearLayout) root.findViewById(SysUtile.get_R_id(uiActivity, "nn_back"));
		// Finishes the hosting activity, which closes the whole history screen.
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((Activity)getContext()).finish();
			}
		});
		//充值成功按钮
		paySuccessBtn = (Button) root.findViewById(SysUtile.get_R_id(uiActivity, "nn_pay_ok"));
		paySuccessBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights this tab and greys the other two before searching, and the other two
				// tabs follow the same pattern.
				paySuccessBtn.setBackgroundResource(SysUtile.get_R_Drawable(uiActivity, "nnsdk_btn_yellow"));
				paySuccessBtn.setTextColor(Color.WHITE);
				payFailedBtn.setBackgroundResource(android.R.color.transparent);
				payFailedBtn.setTextColor(Color.GRAY);
				payAllBtn.setBackgroundResource(android.R.color.transparent);
				payAllBtn.setTextColor(Color.GRAY);
				// Searches from the epoch, formatted in the default time zone, up to now. This tab
				// passes 1, the failed tab 2 and the all tab 0, each followed by a final 1.
				uiActivity.searchPayRecord(AccountUtile.getAcountName(uiActivity), SDF.format(0), SDF.format(new Date()),1,1);
			}
		});
		payFailedBtn = (Button) root.findViewById(SysUtile.get_R_id(uiActivity, "nn_pay_fail"));
		payFailedBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paySuccessBtn.setBackgroundResource(android.R.color.transparent);
				paySuccessBtn.setTextColor(Color.GRAY);
				payFailedBtn.setBackgroundResource(SysUtile.get_R_Drawable(uiActivity, "nnsdk_btn_yellow"));
				payFailedBtn.setTextColor(Color.WHITE);
				payAllBtn.setBackgroundResource(android.R.color.transparent);
				payAllBtn.setTextColor(Color.GRAY);
				// Same range as the success tab, but with 2 for this tab.
				uiActivity.searchPayRecord(AccountUtile.getAcountName(uiActivity), SDF.format(0), SDF.format(new Date()),2,1);
			}
		});
		payAllBtn = (Button) root.findViewById(SysUtile.get_R_id(uiActivity, "nn_pay_all"));
		payAllBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paySuccessBtn.setBackgroundResource(android.R.color.transparent);
				paySuccessBtn.setTextColor(Color.GRAY);
				payFailedBtn.setBackgroundResource(android.R.color.transparent);
				payFailedBtn.setTextColor(Color.GRAY);
				payAllBtn.setBackgroundResource(SysUtile.get_R_Drawable(uiActivity, "nnsdk_btn_yellow"));
				payAllBtn.setTextColor(Color.WHITE);
				// Same range again, with 0 for the all tab.
				uiActivity.searchPayRecord(AccountUtile.getAcountName(uiActivity), SDF.format(0), SDF.format(new Date()),0,1);
			}
		});
		payRecordList = (ListView) root.findViewById(SysUtile.get_R_id(uiActivity, "nn_pay_record_list"));
		payRecordList.setDivider(null);
		payRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payRecordId = position;
				// recordInfo is final so the dialog's anonymous listener can capture it; any null
				// field prints as "null" in the message below.
				final PayRecordInfo recordInfo = payRecordResult.payRecordInfoList.get(position);
				String info = String.format("订单号：%s\n" +
						"充值时间：%s\n" +
						"处理时间：%s\n"+
						"充值渠道：%s\n"+
						"充值卡号：%s\n"+ 
						"提示：%s", recordInfo.orderID,recordInfo.createDate,recordInfo.payTime,recordInfo.chargeType,recordInfo.cardNo,recordInfo.message);
				AlertDialog.Builder builder = new AlertDialog.Builder(uiActivity);
				builder.setMessage(info );
				builder.setTitle("充值信息");

				// Dismisses the dialog, then opens the order-issue activity with the record as the
				// Serializable extra orderInfo.
				builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						//提交一条bug
						Intent i = new Intent(uiActivity, NN_submit_order_bug_activity.class);
						i.putExtra("orderInfo", recordInfo);
						uiActivity.startActivity(i);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			
		});
	}
	
	public void setData(){
		// Builds a fresh adapter over the current list on each call; a null list shows as empty.
		payRecordAdapter = new PayRecordAdapter(getContext(), payRecordResult.payRecordInfoList);
		payRecordList.setAdapter(payRecordAdapter);
		payRecordList.invalidate();
	}
}
