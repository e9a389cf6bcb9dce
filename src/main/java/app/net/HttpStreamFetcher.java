/*
 * Streams an image from HTTP for Glide. loadData builds an OkHttp request from the GlideUrl's
 * string form and its extra headers, runs it synchronously, and returns the body stream wrapped
 * with the reported content length. The response body and wrapped stream are kept in fields so
 * that Glide's later cleanup call can close them. cancel may be called from another thread while
 * loadData is blocked, so it reads the call once from a volatile field.
 */
package app.net;

import com.bumptech.glide.Priority;

import app.core.util.ExpectedLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.load.data.DataFetcher;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.load.model.GlideUrl;

public class HttpStreamFetcher implements DataFetcher<InputStream> {
    private final Call.Factory callFactory;
    private final GlideUrl requestSource;
    /**
     * Written by loadData and read by cancel on another thread, hence volatile.
     */
    private volatile Call call;
    private InputStream stream;
    private ResponseBody responseBody;

    public HttpStreamFetcher(Call.Factory callFactory, GlideUrl requestSource) {
        this.callFactory = callFactory;
        this.requestSource = requestSource;
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body it wraps, and a close error is swallowed so the
        // body is still closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }

        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public InputStream loadData(Priority loadOptions) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(requestSource.toStringUrl());

        // Add extra http headers
        for (Map.Entry<String, String> headerEntry : requestSource.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        call = callFactory.newCall(request);

        Response response = call.execute();
        // The body is stored before the status check so that cleanup also releases it when
        // loadData throws.
        responseBody = response.body();

        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }
        long contentLength = responseBody.contentLength();
        // OkHttp reports -1 when the length is unknown, and that value is passed on to the wrapper
        // as is.
        stream = ExpectedLengthInputStream.wrap(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cancel() {
        // Copied to a local so the null check and the cancel act on the same call, even if
        // loadData replaces it meanwhile.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public String getId() {
        return requestSource.getCacheKey();
    }
}
