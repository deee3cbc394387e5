/*
 * Turns a list of FeedbackRecord into list rows, each showing a sender label with the message and
 * its time. getCount reports zero when the list is null. getView inflates a layout that SysUtile
 * finds by name, and keeps its two text views in a ViewHolder stored as the row's tag so recycled
 * rows reuse them. The list is a public field read by position on every bind, so callers can swap
 * it.
 */
package com.jaltanex.api.modules.feedback.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanex.api.modules.feedback.beans.FeedbackRecord;
import com.jaltanex.api.utiles.SysUtile;

import java.util.List;

public class GMPlayCommAdapter extends BaseAdapter{
	
	public List<FeedbackRecord> feedbackArray = null;
	private Context context = null;
	
	public GMPlayCommAdapter(Context ctxt, List<FeedbackRecord> array){
		feedbackArray = array;
		context = ctxt;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return feedbackArray == null ? 0 : feedbackArray.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new view is inflated and searched. Recycled views carry their holder in the tag
		// set below, so findViewById runs once per row view.
		if(convertView == null){
			holder = new ViewHolder();
			LinearLayout contentViewLayout = (LinearLayout)LayoutInflater.from(context).inflate(SysUtile.get_R_Layout(context, "nn_feedback_list_item"), null);
			holder.feedBackContent = (TextView) contentViewLayout.findViewById(SysUtile.get_R_id(context, "nn_feedback_content"));
			holder.feedbackTime = (TextView) contentViewLayout.findViewById(SysUtile.get_R_id(context, "nn_feedback_time"));
			holder.feedbackTime.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			// The reply marker is hidden once, when the row is inflated. It is not kept in the
			// holder because no later step touches it.
			TextView hasReply = (TextView) contentViewLayout.findViewById(SysUtile.get_R_id(context, "nn_feedback_reply"));
			hasReply.setVisibility(View.GONE);
			
			convertView = contentViewLayout;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		FeedbackRecord data = feedbackArray.get(position);
		// A replyType of 0 gives the "我" label and any other value gives "GM". The content goes on
		// a second line indented by four spaces, e.g. "GM:\n    hello".
		holder.feedBackContent.setText(String.format("%s:\n    %s", data.replyType == 0 ? "我" :"GM", data.content));
		holder.feedbackTime.setText(data.time);
		
		// Only even positions (0, 2, 4, ...) are set to transparent here. This adapter sets no
		// background for odd positions.
		if(position % 2 == 0){
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return convertView;
	}

	private class ViewHolder{
		TextView feedbackTime;
		TextView feedBackContent;
	}
}
