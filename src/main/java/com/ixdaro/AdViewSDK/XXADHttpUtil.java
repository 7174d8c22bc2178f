/*
 * Issues an HTTP GET with an encoded query string on a new thread and hands the body or an error
 * text to a listener. getRequest returns at once, and the listener runs later on that worker
 * thread, so code that touches views has to post back to the main thread.
 */
package com.ixdaro.AdViewSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class XXADHttpUtil {

    public interface OnResponseListner {
        void onSucess(String result);

        void onError(String strError);
    }

    /**
     * GET on a thread of its own: the params are URL-encoded in encoding and the body is read in it.
     * Status 200 gives onSucess(body) on that thread; any other status or an exception gives onError.
     */
    public static void getRequest(final String url, final Map<String, String> params, final String encoding, final OnResponseListner listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    StringBuilder query = new StringBuilder();
                    // params must not be null, and an empty map leaves the URL ending in "?".
                    // {m=Api, a=index} becomes m=Api&a=index, in the map's own iteration order.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (query.length() > 0) query.append('&');
                        query.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                                .append(URLEncoder.encode(entry.getValue(), encoding));
                    }
                    conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
                    // Each limit is 10 seconds; a timeout throws and is reported through onError
                    // with the exception's text.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        in.close();
                        result = out.toString(encoding);
                    } else {
                        error = "HTTP " + code;
                    }
                } catch (Exception e) {
                    error = e.toString();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                // With no listener the request is still made and its result dropped.
                if (listener == null) return;
                // result is set only for status 200, so a 200 with an empty body still calls
                // onSucess(""). Otherwise error holds text such as "HTTP 503" or the exception's
                // description.
                if (result != null) {
                    listener.onSucess(result);
                } else {
                    listener.onError(error);
                }
            }
        }).start();
    }
}
