/*
 * Sends a POST to a URL over Apache HttpClient and parses the body as a JSON object. Each call
 * builds a new client with a 15-second limit on connecting, on socket reads and on waiting for a
 * pooled connection. When the current network is detected as CMWAP, traffic is routed through the
 * system default proxy. The method returns the parsed object only on HTTP 200 and null in every
 * other case, including exceptions.
 */
package com.jaltanex.api.net;

import android.net.Proxy;

import com.jaltanex.api.API;
import com.jaltanex.api.utiles.NNLog;
import com.jaltanex.api.utiles.NetUtil;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络层处理类
 */
public class UglNetWork {

    private static String TAG = "UglNetWork";

    public static String s_httpIp = null;
    public static String s_httpPort = null;

    public static byte[] BUFFER = null;
    public static byte[] BUFFER1 = null;
    public static byte[] TEMP_BUFFER = new byte[1024];

    /**
     * Milliseconds, applied to all three timeouts in getHttpClient.
     */
    public static int NETWORK_TIMEOUT = 15000;

    /**
     * 获取HttpClient实例
     *
     * @return HttpClient
     */
    private static HttpClient getHttpClient() {

        // A new client is built for every request, so no connections or settings carry over
        // between calls.
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, NETWORK_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, NETWORK_TIMEOUT);
        ConnManagerParams.setTimeout(params, NETWORK_TIMEOUT);
        return client;
    }

    /**
     * 发送POST请求
     *
     * @param url
     * @return JSONOBject
     */
    public static JSONObject sendHttpPostRequest(String url) {
        try {
            // The full URL, with its query parameters, is logged at error level.
            NNLog.e("NN_net", url);
            HttpPost post = new HttpPost(url);
            HttpClient client = getHttpClient();

            // 代理处理
            if (NetUtil.isUsingCmwap(API.context)) {
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();

                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                // Sets the default route proxy so every request from this client goes through the
                // system proxy host and port.
                client.getParams().setParameter("http.route.default-proxy", proxy);
            }

            HttpResponse httpResp = client.execute(post);

            // Only 200 is treated as success. Any other status is logged and falls through to
            // return null.
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
                NNLog.d(TAG, "post request reuslt form server: " + result);

                JSONTokener jsonParser = new JSONTokener(result);

                // The cast fails with ClassCastException if the body's top-level value is not an
                // object, for example a JSON array. The catch below then turns that into null.
                JSONObject jobj = (JSONObject) jsonParser.nextValue();

                return jobj;
            } else {
                NNLog.e(TAG, "post request reuslt form server error: "
                        + httpResp.getStatusLine().getStatusCode());
            }

        } catch (Exception e) {
            NNLog.e(TAG, "post request reuslt form server error: "
                    + e.toString());
            // Network, parsing and cast failures are all logged and reported as null, so callers
            // cannot tell them apart from a non-200 status.
            return null;
        }
        return null;
    }


}
