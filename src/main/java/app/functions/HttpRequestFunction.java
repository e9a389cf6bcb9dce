/*
 * Sends an HTTP request described by a complex parameter and returns the response body text as a
 * string expression. create reads a record set holding a url, a type, a content type and a data
 * entry whose children form the payload. A type of post sends that payload as the body through
 * post; otherwise fetch appends it to the url as a query string. Both paths form-encode data
 * through encodeForm and build their client with createClient, and an I/O failure becomes a string
 * expression carrying the exception text instead of being thrown.
 */
package app.functions;

import android.net.Uri;
import android.text.TextUtils;

import app.device.HttpClientHolder;
import app.device.ListUtils;
import app.device.Mapper;
import app.model.RecordSet;
import app.model.ResponseEntry;
import app.questiontype.QuestionType;

import com.google.gson.Gson;
import com.gardedex.expressions.ComplexExpression;
import com.gardedex.expressions.DataType;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class HttpRequestFunction extends ValueFactory2 {

    /**
     * The body is serialized as JSON with Gson only when the configured content type is exactly
     * application/json; any other type gets the form encoding, and that same type is sent as the
     * request media type. execute() blocks the calling thread until the response arrives.
     */
    public static String post(RecordSet config, RecordSet body) throws IOException {
        OkHttpClient client = createClient();
        String rawBody = "";
        String contentType = config.getValue("contentType");
        if (contentType.equals("application/json")) {
            rawBody = new Gson().toJson(body);
        } else {
            rawBody = encodeForm(body);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), rawBody);
        Request.Builder reqBuilder = new Request.Builder().url(config.getValue("url"));
        reqBuilder.post(requestBody);
        Response response = client.newCall(reqBuilder.build()).execute();
        String result = null;
        // The body is read fully into a string and then closed so the connection is released; a
        // response without a body leaves the result null.
        if (response.body() != null) {
            result = response.body().string();
        }

        if (response.body() != null) {
            response.body().close();
        }
        return result;
    }

    /**
     * Joins the entries as key=value pairs separated by '&'. Plain entries have both key and value
     * URI-encoded, while an entry with children emits its raw key followed by the children's own
     * encoded form. A null record set gives an empty string, and entries a=1 and b="x y" give
     * a=1&b=x%20y.
     */
    public static String encodeForm(RecordSet data) {
        if (data == null) return "";
        List<String> result = ListUtils.mapAll(data.entries, new Mapper() {
            @Override
            public Object apply(Object arg) {
                ResponseEntry e = (ResponseEntry) arg;
                return encodeEntry(e);
            }

            public String encodeEntry(ResponseEntry entry) {
                if (entry.children != null) {
                    return entry.key + "=" + encodeForm(entry.children);
                } else {
                    return Uri.encode(entry.key) + "=" + Uri.encode(entry.value);
                }
            }

        });
        return StringUtils.join(result, "&");
    }

    /**
     * Derives a client from the shared one with newBuilder, so it keeps that client's
     * configuration and connection pool while setting the connect, read and write timeouts to ten
     * seconds each.
     */
    private static OkHttpClient createClient() {
        OkHttpClient sharedClient = HttpClientHolder.getClient();
        OkHttpClient.Builder newClientBuilder = sharedClient.newBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        long timeout = 10;
        return newClientBuilder.connectTimeout(timeout, timeUnit)
                .readTimeout(timeout, timeUnit).writeTimeout(timeout, timeUnit)
                .build();
    }


    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {

        // With no parameters, or when the first parameter isn't complex, no request is made and an
        // empty string is returned.
        if (parameters.getCount() == 0 || parameters.getItem(0).getDataType() != DataType.Complex) {
            return new StringExpression("");
        }
        try {
            RecordSet setting = (RecordSet) ((ComplexExpression) parameters.getItem(0)).getStoredValue();
            ResponseEntry post = setting.findEntry("data");
            ResponseEntry typeEntry = setting.findEntry("type");
            String m = typeEntry != null ? typeEntry.value : null;
            // The type is compared case-insensitively, so Post or POST also select a POST; a
            // missing type or data entry skips this branch.
            if (m != null && m.equalsIgnoreCase("post") && post != null) {
                RecordSet body = post.children;
                if (body != null) {
                    String result = post(setting, body);
                    return new StringExpression(result);
                }
            }
            // Any other type, including none, falls through to a GET that sends the data children
            // as query parameters; when data has no children nothing is sent and the result is
            // empty.
            if (post != null) {
                RecordSet bodyData = post.children;
                if (bodyData != null) {
                    String result = fetch(setting, bodyData);
                    return new StringExpression(result);
                }
            }
            return new StringExpression("");
        } catch (IOException e) {
            return new StringExpression(e.toString());
        }
    }

    /**
     * Adds the encoded data to the url. A url without '?' gets '?' first; one that already carries
     * a query gets '&' unless it already ends in '?' or '&'; empty data leaves the url unchanged.
     * For example, path/a plus k=v becomes path/a?k=v, and path/a?p=1 becomes path/a?p=1&k=v.
     */
    public String fetch(RecordSet config, RecordSet postData) throws IOException {
        OkHttpClient client = createClient();
        String baseUrl = config.getValue("url");
        String postString = encodeForm(postData);
        if (!TextUtils.isEmpty(postString)) {
            if (!baseUrl.contains("?")) {
                baseUrl += "?";
            } else if (!baseUrl.endsWith("?") && !baseUrl.endsWith("&")) {
                baseUrl += "&";
            }
            baseUrl += postString;

        }

        Request request = new Request.Builder().url(baseUrl).build();
        Response response = client.newCall(request).execute();

        String result = null;
        if (response.body() != null) {
            result = response.body().string();

        }

        if (response.body() != null) {
            response.body().close();
        }
        return result;
    }
}
