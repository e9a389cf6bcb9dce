package util;

import android.content.Context;

import okhttp3.RequestBody;

/**
 * HttpClient.get under the name ProjectDetailMessageActivity uses.
 */
public abstract class NetUtils {

    public interface OnCallBack extends HttpClient.HttpCallback {
    }

    public static void get(Context context, String url, RequestBody body, OnCallBack callback) {
        HttpClient.get(context, url, body, callback);
    }
}
