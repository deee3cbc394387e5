/*
 * Turns a list of GetFeedbackResult into list rows that show content, date and reply status. It
 * follows the same pattern: a null list counts as zero rows. getView inflates the layout that
 * SysUtile finds by name, caches three text views in a ViewHolder kept as the row's tag, and then
 * fills them from the item at the given position on each call.
 */
package com.jaltanex.api.modules.feedback.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanex.api.modules.feedback.beans.GetFeedbackResult;
import com.jaltanex.api.utiles.SysUtile;

import java.util.List;

public class MyBugsAdapter extends BaseAdapter{
	
	public List<GetFeedbackResult> feedbackArray = null;
	private Context context = null;
	
	public MyBugsAdapter(Context ctxt, List<GetFeedbackResult> array){
		feedbackArray = array;
		context = ctxt;
	}
	@Override
	public int getCount() {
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
		// Inflation and the id lookups happen only for a new view. Recycled rows take their holder
		// from the tag and skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			LinearLayout contentViewLayout = (LinearLayout)LayoutInflater.from(context).inflate(SysUtile.get_R_Layout(context, "nn_feedback_list_item_nolink"), null);
			holder.feedBackContent = (TextView) contentViewLayout.findViewById(SysUtile.get_R_id(context, "nn_feedback_content"));
			holder.feedbackTime = (TextView) contentViewLayout.findViewById(SysUtile.get_R_id(context, "nn_feedback_time"));
			// The reply view stays visible here and is kept in the holder, because every bind
			// rewrites its text.
			holder.hasReply = (TextView) contentViewLayout.findViewById(SysUtile.get_R_id(context, "nn_feedback_reply"));
			
			convertView = contentViewLayout;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		GetFeedbackResult data = feedbackArray.get(position);
		holder.feedBackContent.setText(data.feedbackContent);
		holder.feedbackTime.setText(data.date);
		// A true isGMFeedback shows "已回复" and false shows "未回复". It is set on every bind, so a
		// recycled row never keeps the previous row's status.
		String replyHint = data.isGMFeedback ? "已回复" : "未回复";
		holder.hasReply.setText(replyHint);
		return convertView;
	}

	/**
	 * Filled once for each inflated view, then reused through the view's tag.
	 */
	private class ViewHolder{
		TextView feedbackTime;
		TextView feedBackContent;
		TextView hasReply;
	}
}
