/*
 * Sends player feedback to the SDK server and reads back the player's feedback history. Each call
 * starts from the common ParamBase pairs and appends its own fields. It URL-encodes them as UTF-8
 * into the query string of an http URL built from Constants.serverIp, then passes that URL to
 * UglNetWork.sendHttpPostRequest, which yields the parsed JSON reply or null. The two submit
 * methods turn the reply's "state" and "msg" into a StatusInfo, and the history query turns its
 * "askList" array into one GetFeedbackResult per thread. Network and JSON errors are caught and
 * logged, so callers see failures only through the return values.
 */
package com.jaltanex.api.modules.feedback;

import com.jaltanex.api.API;
import com.jaltanex.api.Constants;
import com.jaltanex.api.modules.feedback.beans.FeedbackInfo;
import com.jaltanex.api.modules.feedback.beans.FeedbackRecord;
import com.jaltanex.api.modules.feedback.beans.GetFeedbackResult;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.loginAndReg.beans.ParamBase;
import com.jaltanex.api.modules.pay.beans.PayRecordInfo;
import com.jaltanex.api.net.StatusInfo;
import com.jaltanex.api.net.UglNetWork;
import com.jaltanex.api.utiles.NNLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackToServer {

	/**
	 * Never returns null. The account name comes from AccountUtile at call time, not from
	 * feedbackInfo. The id is sent as it stands: 0 for a new entry, or the thread id when GmView
	 * sends a follow-up.
	 */
	public static StatusInfo addFeedback(FeedbackInfo feedbackInfo){
		StatusInfo statusInfo = null;
		try{
		    ParamBase commonParam = new ParamBase();
		    List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
		    keyValue.add(new BasicNameValuePair("passportName", AccountUtile.getAcountName(API.context)));
		    keyValue.add(new BasicNameValuePair("gameArea", feedbackInfo.serverId));
		    // submiteType goes out as the "feedback" parameter in decimal form, and problemType is
		    // not sent at all.
		    keyValue.add(new BasicNameValuePair("feedback",feedbackInfo.submiteType+""));
		    keyValue.add(new BasicNameValuePair("eMail",feedbackInfo.email));
		    keyValue.add(new BasicNameValuePair("phone",feedbackInfo.phoneNumber));
		    keyValue.add(new BasicNameValuePair("content",feedbackInfo.problem));
		    keyValue.add(new BasicNameValuePair("id",feedbackInfo.id+""));
		    keyValue.add(new BasicNameValuePair("roleName",feedbackInfo.roleName));
		    // Every parameter travels in the query string in form encoding, so content "a b"
		    // becomes content=a+b.
		    String url = "http://"+Constants.serverIp+"/sdkbus/client/player/ask?"+URLEncodedUtils.format(keyValue,"UTF-8");
		    JSONObject response = UglNetWork.sendHttpPostRequest(url);

		    statusInfo = new StatusInfo();
		    // Starts as ERROR, so only an explicit "state" of OK in any case (for example "ok")
		    // counts as success; a reply with no "state" key falls into the else branch.
		    statusInfo.result = StatusInfo.ERROR;
		    if(response != null && response.has("state") && "OK".equalsIgnoreCase(response.getString("state"))){
		    	statusInfo.result = StatusInfo.OK;
		    } else {
		    	statusInfo.result = StatusInfo.ERROR;
		    	// A reply that is not a success passes the server's "msg" upward; if "msg" is
		    	// absent, getString throws and control ends in the catch below. A null reply gets
		    	// a fixed network-error text instead.
		    	if(response != null)
		    		statusInfo.msg = response.getString("msg");
		    	else
		    		statusInfo.msg = "网络错误";
		    	
		    	NNLog.e("NN_net", "after login,response null!");
		    	
		    	// Returns the same object the final return would give.
		    	return statusInfo;
		    } 
		}catch(Exception e){
			NNLog.e("NN_net", "failed to add feedback,e:"+e.toString());
			e.printStackTrace();
			statusInfo = new StatusInfo();
			statusInfo.result = StatusInfo.ERROR;
			statusInfo.msg = "failed to add feedback,e:"+e.toString();
		
		}
		return statusInfo;
	}

	/**
	 * 提交订单问题反馈
	 * @param feedbackInfo
	 * @param phone
	 * @param bugContent
	 * @param bugType
	 * @return
	 */
	public static StatusInfo addOrderFeedback(final PayRecordInfo feedbackInfo,String phone,
			String bugContent,int bugType){
		// Area and role come from Constants rather than from arguments. The order id, charge time,
		// charge type and amount are copied from the pay record, and bugType is sent as
		// orderTroubleType. Reply handling matches addFeedback.
		StatusInfo statusInfo = null;
		try{
		    ParamBase commonParam = new ParamBase();
		    List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
		    keyValue.add(new BasicNameValuePair("passportName", AccountUtile.getAcountName(API.context)));
		    keyValue.add(new BasicNameValuePair("gameArea", Constants.serverId));
		    keyValue.add(new BasicNameValuePair("phone",phone));
		    keyValue.add(new BasicNameValuePair("content",bugContent));
		    keyValue.add(new BasicNameValuePair("roleName",Constants.roleName));
		    keyValue.add(new BasicNameValuePair("orderId",feedbackInfo.orderID));
		    keyValue.add(new BasicNameValuePair("orderTroubleType",""+bugType));
		    keyValue.add(new BasicNameValuePair("chargeTime",feedbackInfo.createDate));
		    keyValue.add(new BasicNameValuePair("chargeType",feedbackInfo.chargeType));
		    keyValue.add(new BasicNameValuePair("amount",feedbackInfo.money));
		    
		    // Uses the order-specific path but the same query-string encoding as addFeedback.
		    String url = "http://"+Constants.serverIp+"/sdkbus/client/player/order/ask?"+URLEncodedUtils.format(keyValue,"UTF-8");
		    
		    JSONObject response = UglNetWork.sendHttpPostRequest(url);
		    statusInfo = new StatusInfo();
		    statusInfo.result = StatusInfo.ERROR;
		    if(response != null && response.has("state") && "OK".equalsIgnoreCase(response.getString("state"))){
		    	statusInfo.result = StatusInfo.OK;
		    } else {
		    	statusInfo.result = StatusInfo.ERROR;
		    	if(response != null)
		    		statusInfo.msg = response.getString("msg");
		    	else
		    		statusInfo.msg = "网络错误";
		    }
		} catch(Exception e) {
			NNLog.e("NN_net", "failed to add order feedback,e:"+e.toString());
			e.printStackTrace();
			statusInfo = new StatusInfo();
			statusInfo.result = StatusInfo.ERROR;
			statusInfo.msg = "failed to add oder feedback,e:"+e.toString();
		}
		return statusInfo;
	}

	/**
	 * 获取用户填写的反馈信息
	 * @param passportName
	 * @param pageNo
	 * @return
	 */
	public static List<GetFeedbackResult> getMyFeedback(String passportName,int pageNo){
		// Returns one entry per thread on the requested page, or an empty list when "askList" is
		// empty. It returns null on a server refusal, a null reply or any exception, so callers
		// must test for null apart from empty.
		List<GetFeedbackResult> getFeedbackResultList = new ArrayList<GetFeedbackResult>();
		try{
			ParamBase commonParam = new ParamBase();
		    List<BasicNameValuePair> keyValue = commonParam.getParamBaseKeyValue();
		    keyValue.add(new BasicNameValuePair("passportName", passportName));
		    keyValue.add(new BasicNameValuePair("pageNo", pageNo+""));

		    String url = "http://"+Constants.serverIp+"/sdkbus/client/ask/list?"+URLEncodedUtils.format(keyValue,"UTF-8");
		    JSONObject response = UglNetWork.sendHttpPostRequest(url);
		    GetFeedbackResult getFeedbackResult = new GetFeedbackResult();

		    getFeedbackResult.result = GetFeedbackResult.ERROR;

		    // There is no has("state") check here, so a reply without "state" throws and ends in
		    // the catch, which returns null.
		    if(response != null && "OK".equalsIgnoreCase(response.getString("state"))) {
		    	JSONObject data = response.getJSONObject("data");
		    	if(data == null){
		    		NNLog.e("NN_net", "reg response data is null");
		    	    return null;
		    	} else {
		    		JSONArray arrayRes = data.getJSONArray("askList");
		    		for(int i=0; arrayRes!=null&&i<arrayRes.length(); i++){
		    			// Each thread gets its own fresh reply list, and result becomes SUCCESS
		    			// only for threads that are actually parsed.
		    			getFeedbackResult.feedbackList = new ArrayList<FeedbackRecord>();
		    			JSONObject item = (JSONObject) arrayRes.get(i);
		    			getFeedbackResult.result = GetFeedbackResult.SUCCESS;
		    			getFeedbackResult.feedbackContent = item.getString("content");
		    			getFeedbackResult.date = item.getString("date");
		    			getFeedbackResult.id = item.getInt("id");
		    			JSONArray replyList = item.getJSONArray("replyList");
		    			for(int j=0; replyList!=null&&j<replyList.length(); j++) {
		    				FeedbackRecord obj = new FeedbackRecord();
		    				JSONObject itemContent = (JSONObject) replyList.get(j);
		    				obj.content = itemContent.getString("content");
			    			obj.time = itemContent.getString("date");
			    			obj.replyType = itemContent.getInt("type");//0:发 ,有值就是回复
			    			// Any reply with type above 0 marks the whole thread as answered. For
			    			// example, types [0, 2, 0] give isGMFeedback true, while [0, 0] leave
			    			// it false.
			    			if(obj.replyType > 0){
			    				getFeedbackResult.isGMFeedback = true;//回复之后就默认是gm的回复
			    			}
			    			getFeedbackResult.feedbackList.add(obj);
		    			}
		    			getFeedbackResultList.add(getFeedbackResult);
		    			// A new result object is created after each add, so entries already in the
		    			// list never share state with the next thread.
		    			getFeedbackResult = new GetFeedbackResult();
		    		}//end for(int i=0;
		    		
		    	}//end else
		    }
		    else {
		    	NNLog.e("NN_net", "failed to get feedback,server response is"+
		    			(response==null?null:response.getString("msg")));
		    	return null;
		    }
		}catch(Exception e){
			NNLog.e("NN_net", "failed to search feedback,e:"+e.toString());
			e.printStackTrace();
			return null;
		}
		return getFeedbackResultList;
	}

}
