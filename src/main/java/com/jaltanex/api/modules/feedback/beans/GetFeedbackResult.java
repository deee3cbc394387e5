/*
 * One feedback thread from the history query: its id for follow-ups, its content and date, and its
 * messages. result stays ERROR and feedbackList stays null unless getMyFeedback parsed the thread.
 */
package com.jaltanex.api.modules.feedback.beans;

import java.io.Serializable;
import java.util.List;

public class GetFeedbackResult implements Serializable {

	/**
	 * 查询反馈结果
	 */
	private static final long serialVersionUID = -5156926237760440898L;
	public static final int ERROR = 0;
	public static final int SUCCESS = 1;
	public int result = GetFeedbackResult.ERROR;
	
	public int id = 0;//追问时需要存入id
	public boolean isGMFeedback = false;//是否GM回复
	public String feedbackContent = null;//feedback内容
	public String date = null;
	public List<FeedbackRecord> feedbackList = null;
	
	@Override
	public String toString() {
		return "GetFeedbackResult [result=" + result + ", id:" + id + ", content: " + feedbackContent +"]";
	}
	

}
