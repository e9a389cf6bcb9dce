package util;

import android.content.Context;

import java.io.IOException;

import app.device.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's API requests on the shared OkHttp client. Replies come back on OkHttp's worker thread:
 * a 2xx body to onSuccess, any other reply as (body, HTTP code) and an I/O failure as
 * (message, -1) to onError.
 */
public abstract class HttpClient {

    public interface HttpCallback {
        void onSuccess(String body);

        /** Callers override the failure under either name; the client calls this one. */
        default void onError(String msg, int code) {
            onFailure(msg, code);
        }

        default void onFailure(String msg, int code) {
        }
    }

    /** A null body sends a GET, any other body a POST. */
    public static void request(Context context, String url, RequestBody body, final HttpCallback callback) {
        newCall(context, url, body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage(), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(text);
                } else {
                    callback.onError(text, response.code());
                }
            }
        });
    }

    public static void get(Context context, String url, RequestBody body, HttpCallback callback) {
        request(context, url, body, callback);
    }

    public static void enqueue(Context context, String url, RequestBody body, HttpCallback callback) {
        request(context, url, body, callback);
    }

    /** Always a POST; a null body is sent empty. */
    public static void post(Context context, String url, RequestBody body, HttpCallback callback) {
        request(context, url, body == null ? RequestBody.create(new byte[0]) : body, callback);
    }

    public static Call newCall(Context context, String url, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (body != null) {
            builder.post(body);
        }
        return HttpClientHolder.getClient().newCall(builder.build());
    }
}
