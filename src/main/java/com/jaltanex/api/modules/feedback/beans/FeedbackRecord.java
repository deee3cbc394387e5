/*
 * One message in a feedback thread, built by getMyFeedback from a replyList entry.
 */
package com.jaltanex.api.modules.feedback.beans;

import java.io.Serializable;

public class FeedbackRecord implements Serializable{

	/**
	 * Feedback历史
	 */
	private static final long serialVersionUID = 619432719517264818L;
	public String content;//feedback内容
	public String time;//提交时间
	public int replyType;//回复类型,有值就是gm回复,0:发，非0:回复

}
