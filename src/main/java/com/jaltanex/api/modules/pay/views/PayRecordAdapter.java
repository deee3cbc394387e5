/*
 * Backs a ListView of payment records, with one row per PayRecordInfo showing its charge type,
 * money and status. Each row is inflated once and then recycled, and a ViewHolder cached in the
 * row's tag avoids repeating the id lookups.
 */
package com.jaltanex.api.modules.pay.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanex.api.modules.pay.beans.PayRecordInfo;
import com.jaltanex.api.utiles.SysUtile;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {
	public List<PayRecordInfo> payRecordInfoArray = null;
	private Context context = null;

	public PayRecordAdapter(Context context, List<PayRecordInfo> payRecordInfoArray) {
		this.payRecordInfoArray = payRecordInfoArray;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so ListView asks getView for no position.
		return payRecordInfoArray == null ? 0 : payRecordInfoArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record; PayRecordView reads the record from its own list
		// by that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;

		// With no view to recycle, inflate the row, resolve its three TextViews by resource name
		// and store them in the tag.
		if (convertView == null) {

			vh = new ViewHolder();
			LinearLayout payRecordHead = (LinearLayout) LayoutInflater.from(context).inflate(SysUtile.get_R_Layout(context, "nn_pay_list_item"), null);
			vh.payType = (TextView) payRecordHead.findViewById(SysUtile.get_R_id(context, "nn_pay_type"));
			vh.payAmount = (TextView) payRecordHead.findViewById(SysUtile.get_R_id(context, "nn_pay_amount"));
			vh.payStatus = (TextView) payRecordHead.findViewById(SysUtile.get_R_id(context, "nn_pay_status"));
			
			convertView = payRecordHead;
			convertView.setTag(vh);

		} else {

			// A recycled row carries the holder that was set when it was first inflated.
			vh = (ViewHolder) convertView.getTag();

		}
		PayRecordInfo payRecordInfo = payRecordInfoArray.get(position);
		vh.payType.setText(payRecordInfo.chargeType);
		vh.payAmount.setText(payRecordInfo.money);
		vh.payStatus.setText(payRecordInfo.payStatus);
		return convertView;
	}

	private class ViewHolder {
		TextView payType;    //充值方式
		TextView payAmount;  //充值金额
		TextView payStatus;  //充值状态
	}
}
