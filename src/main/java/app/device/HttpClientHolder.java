/*
 * Lazily builds one shared OkHttpClient on the first getClient call; the second null check under
 * the class lock keeps two threads racing on that first call from each creating a client.
 */
package app.device;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }
}
