/*
 * Builds the payment screen: an inflated layout with a back button and a WebView, which posts the
 * order, role, account and device fields to the payment page as soon as the view is constructed.
 * The back button asks for confirmation before finishing the hosting activity. The WebView client
 * hides the waiting indicator when a page finishes and cancels any load that reports an SSL error.
 * All setup and the request happen in the constructor, so nothing else must be called before the
 * page starts loading.
 */
package com.jaltanex.api.modules.pay.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jaltanex.api.Constants;
import com.jaltanex.api.UiActivity;
import com.jaltanex.api.modules.loginAndReg.AccountUtile;
import com.jaltanex.api.modules.pay.beans.PayInfo;
import com.jaltanex.api.utiles.NNLog;
import com.jaltanex.api.utiles.NetUtil;
import com.jaltanex.api.utiles.SysUtile;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Full-screen payment view. The context passed in must be a UiActivity because it is cast to one,
 * and also to Activity when the user leaves.
 */
public class PayView extends LinearLayout {
    private UiActivity uiActivity = null;
    private LinearLayout backBtn = null;
    private WebView webView = null;
    /**
     * Copied from PayInfo.type at construction and sent again as the "type" request field.
     */
    public int type;

    public PayView(Context _context, PayInfo info, String orderId) {
        super(_context);
        // Throws ClassCastException if the context is not a UiActivity. The cast reference is kept
        // for inflating, resource lookups and the dialog.
        uiActivity = (UiActivity) _context;
        type = info.type;
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the inflated children.
        View subView = LayoutInflater.from(uiActivity).inflate(
                SysUtile.get_R_Layout(uiActivity, "nn_pay_view_layout"), this,
                true);

        backBtn = (LinearLayout) subView.findViewById(SysUtile.get_R_id(
                uiActivity, "nn_back"));
        // Leaving is confirmed first, so an accidental tap does not abandon a payment page in
        // progress.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(uiActivity);
                builder.setMessage("确定要退出支付?");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismiss before finishing so the dialog is not left attached to
                                // an activity that is closing.
                                dialog.dismiss();
                                ((Activity) getContext()).finish();
                            }
                        });
                // The negative button only closes the dialog, leaving the payment page as it was.
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

        });

        webView = (WebView) subView.findViewById(SysUtile.get_R_id(uiActivity,
                "webView"));
        // JavaScript is on so the payment page can run. Wide viewport plus overview mode make the
        // page zoom out to fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Passing true also clears the disk cache, so the page is fetched fresh each time a
        // PayView is built.
        webView.clearCache(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for each finished page, including redirects inside the payment flow, and
                // hides the waiting indicator through SysUtile.
                SysUtile.notifyUiHideWaiting(uiActivity, null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load instead of continuing past the certificate problem.
                handler.cancel();
            }
        });

        // 构造post url
        List<BasicNameValuePair> keyValue = new LinkedList<BasicNameValuePair>();

        // Fields go into a LinkedList, so they appear in the query string in exactly this order.
        keyValue.add(new BasicNameValuePair("appId", "" + Constants.appId));
        keyValue.add(new BasicNameValuePair("serverId", "" + info.serverId));
        keyValue.add(new BasicNameValuePair("userName", AccountUtile.getAcountName(getContext())));
        // The result must be non-null, otherwise the replaceAll call below throws
        // NullPointerException.
        String regTime = AccountUtile.getUserRegTime(getContext(), "userRegTime");
        // Only digits are kept, for example "12:30:45" becomes "123045".
        keyValue.add(new BasicNameValuePair("userRegTime", regTime.replaceAll("[^0-9]", "")));
        keyValue.add(new BasicNameValuePair("roleId", "" + info.roleId));
        keyValue.add(new BasicNameValuePair("roleName", info.roleName));
        keyValue.add(new BasicNameValuePair("channelId", "" + Constants.appChannelId));
        keyValue.add(new BasicNameValuePair("clientType", Constants.ua));
        keyValue.add(new BasicNameValuePair("clientOSType", "android"));
        keyValue.add(new BasicNameValuePair("clientOSVersion", Build.VERSION.RELEASE));
        keyValue.add(new BasicNameValuePair("ap", "" + NetUtil.getAccessPoint(uiActivity)));
        keyValue.add(new BasicNameValuePair("imei", Constants.imei));
        keyValue.add(new BasicNameValuePair("mac", Constants.mac));
        keyValue.add(new BasicNameValuePair("phoneType", Build.MODEL));
        keyValue.add(new BasicNameValuePair("payId", "" + info.payId));
        keyValue.add(new BasicNameValuePair("payType", "" + info.payType));
        // Current time in milliseconds, taken once when the view is built.
        keyValue.add(new BasicNameValuePair("time", "" + System.currentTimeMillis()));
        keyValue.add(new BasicNameValuePair("gname", Constants.appName));
        keyValue.add(new BasicNameValuePair("sname", info.serverName));
        keyValue.add(new BasicNameValuePair("nnUid", info.nnUid));
        keyValue.add(new BasicNameValuePair("money", info.amount));
        keyValue.add(new BasicNameValuePair("type", String.valueOf(info.type)));
        keyValue.add(new BasicNameValuePair("comment", info.comment));
        keyValue.add(new BasicNameValuePair("orderId", orderId));

        // URLEncodedUtils.format joins the pairs as name=value separated by "&" and
        // percent-encodes each one as UTF-8, so role or server names with spaces or non-ASCII
        // characters are sent safely.
        String url = "https://pay.payment-host.example/fee?" + URLEncodedUtils.format(keyValue, "UTF-8");

        // The full URL, including the account and device fields, goes to the debug log.
        NNLog.d("NN_net", "web view url:" + url);
        // The POST body is null, so every parameter travels in the query string built above.
        webView.postUrl(url, null);
    }
}
