/*
 * Carries one submission from GmView to addFeedback. Only submiteType is sent, not problemType,
 * and id stays 0 unless the submission is a follow-up.
 */
package com.jaltanex.api.modules.feedback.beans;

public class FeedbackInfo {
	public FeedbackInfo(){
	}
	public String serverId;
	public String roleName;
	public int problemType = -1;//反馈分类
	public String problem;//反馈内容
	public int submiteType = -1;// 0:帐号安全,1:游戏BUG,2:充值问题,3:建议
	public String email;
	public String phoneNumber;
	public int id = 0;//追问时需要存入id

	@Override
	public String toString() {
		return "FeedbackInfo [serverId=" + serverId + ", roleName=" + roleName
				+ ", problemType=" + problemType + ", problem=" + problem
				+ ", submiteType=" + submiteType + ", email=" + email
				+ ", phoneNumber=" + phoneNumber + "]";
	}

}
