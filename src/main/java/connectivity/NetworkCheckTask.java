/*
 * Probes ApiConstants.captiveCheckUrl() once on an AsyncTask background thread and reports a
 * string outcome on the main thread, where onPostExecute passes it to notifyResult for the
 * optional callback. checkNetwork opens one uncached connection with 10-second connect and read
 * timeouts, looks only at the status code and disconnects in finally.
 */
package connectivity;

import android.os.AsyncTask;
import android.text.TextUtils;

import api.ApiConstants;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkCheckTask extends AsyncTask<Void, Void, String> {
    private final ResultCallback callback;

    public interface ResultCallback {
        void onResult(String result);
    }

    public NetworkCheckTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return checkNetwork();
    }

    // Returns "-1" on a 204 reply or on failure, the connection URL otherwise, or "" when it has none.
    private String checkNetwork() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(ApiConstants.captiveCheckUrl());
            conn = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a redirect reply stays a 3xx and getURL still gives
            // the requested address rather than the redirect target.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            // Reading the stream sends the request; a 4xx or 5xx reply throws here and so ends in
            // the catch with "-1".
            conn.getInputStream();
            int responseCode = conn.getResponseCode();
            if (responseCode == 204) {
                return "-1";
            } else {
                if (conn.getURL() != null && !TextUtils.isEmpty(conn.getURL().toString())) {
                    return conn.getURL().toString();
                }
                return "";
            }
        } catch (Exception e) {
            return "-1";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        notifyResult(result);
    }

    protected void notifyResult(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
