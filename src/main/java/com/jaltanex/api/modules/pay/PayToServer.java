package com.jaltanex.api.modules.pay;

import com.jaltanex.api.API;
import com.jaltanex.api.Constants;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.loginAndReg.beans.ParamBase;
import com.jaltanex.api.modules.pay.beans.PayInfo;
import com.jaltanex.api.modules.pay.beans.PayRecordInfo;
import com.jaltanex.api.modules.pay.beans.PayRecordResult;
import com.jaltanex.api.net.UglNetWork;
import com.jaltanex.api.utiles.NNLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the server through GET-style query strings sent by POST and turns the JSON replies into
 * result beans.
 */
public class PayToServer {
	/**
	 * 在服务端获取充值记录
	 */
	public static PayRecordResult getPayRecord(String userName, String startTime, String endTime,int status,int pageNo) {
		// The result stays null only when the reply is OK but its data object is null. Every other
		// path returns a result, with ERROR on failure.
		PayRecordResult payRecordResult = null;
		try {
			ParamBase paramBase = new ParamBase();
			// The shared base pairs come first and the call-specific pairs are appended after
			// them. The list order is the order in the query string.
			List<BasicNameValuePair> paramMap = paramBase.getParamBaseKeyValue();
			paramMap.add(new BasicNameValuePair("passportName", userName));
			paramMap.add(new BasicNameValuePair("startTime", startTime));
			paramMap.add(new BasicNameValuePair("endTime", endTime));
			paramMap.add(new BasicNameValuePair("status", status+""));
			paramMap.add(new BasicNameValuePair("pageNo", pageNo+""));
					
			
			// All parameters travel in the URL and are form-encoded as UTF-8, so "a b" is sent as
			// "a+b".
			String postUrl = "http://" + Constants.serverIp + "/sdkbus/client/charge?" + URLEncodedUtils.format(paramMap, "UTF-8");
			
			JSONObject payRecordResponse = UglNetWork.sendHttpPostRequest(postUrl);
			payRecordResult = new PayRecordResult();
			// The result defaults to ERROR and becomes SUCCESS only when state is "OK", compared
			// ignoring case.
			payRecordResult.result = PayRecordResult.ERROR;
			if (payRecordResponse != null && "OK".equalsIgnoreCase(payRecordResponse.getString("state"))) {
				payRecordResult.result = PayRecordResult.SUCCESS;

				JSONObject dataJsonObject = payRecordResponse.getJSONObject("data");
				if (dataJsonObject == null) {
					payRecordResult = null;
					NNLog.e("NN_net", "login response data is null");
				} else {
					JSONArray jsonArray = dataJsonObject.getJSONArray("records");
					// An empty records array leaves payRecordInfoList null instead of making it
					// empty. PayRecordAdapter counts null as zero rows.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject singleRecordJson = jsonArray.getJSONObject(i);
						PayRecordInfo payRecordInfo = new PayRecordInfo();
						
						// Each getString throws if its key is missing. That drops into the catch
						// and throws away any records already parsed.
						payRecordInfo.money =  singleRecordJson.getString("amount");
						payRecordInfo.payTime =  singleRecordJson.getString("chargeDate");
						payRecordInfo.gameName = singleRecordJson.getString("gameName");
						payRecordInfo.createDate = singleRecordJson.getString("createDate");
						payRecordInfo.message = singleRecordJson.getString("message");
						payRecordInfo.cardNo = singleRecordJson.getString("cardNo");
						payRecordInfo.chargeType = singleRecordJson.getString("chargeType");
						payRecordInfo.orderID = singleRecordJson.getString("orderId");
						payRecordInfo.payStatus = singleRecordJson.getString("payStatus");
						if(payRecordResult.payRecordInfoList==null) {
							payRecordResult.payRecordInfoList = new ArrayList<PayRecordInfo>();
						}
						payRecordResult.payRecordInfoList.add(payRecordInfo);
					}
				}

			} else {
				NNLog.e("NN_net", "failed to get pay record,server response null!");
				payRecordResult.failedReason = "failed to get record,server response null!";
			}
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to get pay record,e:" + e.toString());
			e.printStackTrace();
			// A fresh result replaces any partly filled one, so callers see only ERROR and the
			// reason.
			payRecordResult = new PayRecordResult();
			payRecordResult.result = PayRecordResult.ERROR;
			payRecordResult.failedReason = "failed to get pay record,e:" + e.toString();
		}
		return payRecordResult;
	}

	/**
	 * 获取订单号
	 */
	public static String getOrderFormNubmer(PayInfo payInfo) {
		// The method returns null on any failure: a bad state, missing data or an exception.
		String orderNumber = null;
		try {
			ParamBase paramBase = new ParamBase();
			List<BasicNameValuePair> paramMap = paramBase.getParamBaseKeyValue();
			paramMap.add(new BasicNameValuePair("appId", Constants.appId + ""));
			paramMap.add(new BasicNameValuePair("serverId", payInfo.serverId));
			paramMap.add(new BasicNameValuePair("roleId", payInfo.roleId+""));
			paramMap.add(new BasicNameValuePair("roleName", payInfo.roleName));
			paramMap.add(new BasicNameValuePair("nnuid", payInfo.nnUid));
			paramMap.add(new BasicNameValuePair("cardType",Constants.cardType));
			paramMap.add(new BasicNameValuePair("userName",AccountUtile.getAcountName(API.context)));
			// payInfo.type is sent as memo, so the default 0 goes out as memo=0.
			paramMap.add(new BasicNameValuePair("userRegTime",AccountUtile.getUserRegTime(API.context,"userRegTime")));
			paramMap.add(new BasicNameValuePair("memo",payInfo.type+""));
			
			String postUrl = "http://" + Constants.serverIp + "/sdkbus/client/order?" + URLEncodedUtils.format(paramMap, "UTF-8");
			JSONObject orderResponse = UglNetWork.sendHttpPostRequest(postUrl);
			if (orderResponse != null && "OK".equalsIgnoreCase(orderResponse.getString("state"))) {
				JSONObject dataJsonObject = orderResponse.getJSONObject("data");
				if (dataJsonObject == null) {
					NNLog.e("NN_net", "login response data is null");
				} else {
					orderNumber = dataJsonObject.getString("orderId");
				}

			} else {
				NNLog.e("NN_net", "failed to get order form, server response null!");
			}

		} catch (Exception e) {
			NNLog.e("NN_net", "failed to get order form,e:" + e.toString());
			e.printStackTrace();
		}
		return orderNumber;
	}
}
