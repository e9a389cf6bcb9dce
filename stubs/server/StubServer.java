/*
 * Stands in for the app's back end (the CAPI API server behind the "path" setting apiPath, its file
 * server and the captive-portal probe), which is not part of this project: a small HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver) that keeps state (users, projects, questionnaires, ...)
 * seeded from the data files in stubs/server and computes every answer from that state.
 *
 * README -- adding an area's endpoints (one file per area, one register call here):
 *   1. Write stubs/server/<Area>Endpoints.java (package server) with
 *          public static void register(StubServer server) {
 *              server.handle("/api/CAPI/Foo/GetBar", req -> StubServer.Reply.ok(...));
 *          }
 *      and add its register call to registerAreas. Paths match without regard to case (the app
 *      writes both /api/capi and /api/CAPI);
 *      handlePrefix(prefix, handler) takes every path under a prefix.
 *   2. Put the area's seed rows in stubs/server/seed-<area>.json: each top-level array of every
 *      stubs/server/*.json file becomes a table, server.state.table("name"), rows as Gson JsonObjects.
 *   3. A handler reads req.param("Name") (query, any case), req.intParam, req.header, req.body,
 *      new Records(req.body) (the app's octet-stream bodies: length-prefixed gb2312 strings, ints,
 *      longs, a trailing XOR byte), and answers Reply.ok(data) / Reply.fail(msg) ({Status, Code, Msg, Data}),
 *      Reply.json(...), Reply.text(...), Reply.bytes(...) or Reply.status(code, text).
 *      Crypto and packing the app expects: StubServer.md5, desEncrypt/desDecrypt (URL-safe Base64 of
 *      DES/ECB/PKCS5 as app.util.DesCrypto), gzipBase64, pad8; SHARED_KEY is the app's shared key.
 *   4. Signed requests (imeiid, timestamp, nonce, signature headers): LoginEndpoints.signedUser(server, req)
 *      gives the logged-in user whose SIGNTOKEN signed the request, or null.
 * Tests and the start command:
 *      StubServer server = StubServer.start(0);   // port 0 -> a free port, server.port()
 *      server.pointApp(context);                   // the app's settings now name this server
 *      ... server.log() lists the requests received ...
 *      server.stop();
 */
package server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer {
    /** The key app and server share for DES-packed data (a placeholder, as in app.util.DesCrypto). */
    public static final String SHARED_KEY = "CHANGEME";
    public static final Charset GB2312 = Charset.forName("gb2312");
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public final State state = new State();
    /** The chat socket server, started by ChatEndpoints. */
    public ChatSocketServer chat;
    /** The AI interviewee chat socket, started by AiEndpoints. */
    public AiEndpoints.ChatSocket aiChat;
    private final Map<String, Handler> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final File seedDir;
    private HttpServer http;

    private StubServer(File seedDir) {
        this.seedDir = seedDir;
    }

    /** Starts on 127.0.0.1 (port 0: any free port), seeded from stubs/server/*.json, all areas registered. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(new File(System.getProperty("stub.seed.dir", "stubs/server")));
        server.state.load(server.seedDir);
        server.registerAreas();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        if (chat != null) chat.stop();
        if (aiChat != null) aiChat.stop();
    }

    /** The requests received, "METHOD /path?query", oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** A file in the seed folder (for seed rows that name one, e.g. a questionnaire's XML). */
    public File seedFile(String name) {
        return new File(seedDir, name);
    }

    /** Points the app's settings at this server: the API path, the upload server, the Wi-Fi check, the chat and the AI services. */
    public void pointApp(Context context) {
        context.getSharedPreferences("path", Context.MODE_PRIVATE).edit()
                .putString("apiPath", url()).putString("captiveCheckUrl", url() + "/generate_204")
                .putString("chatHost", "127.0.0.1").putInt("chatPort", chat == null ? 0 : chat.port())
                .putString("pingHost", "127.0.0.1")
                .putString("aiTextUrl", url() + AiEndpoints.PATH)
                .putString("aiSpeechUrl", url().replace("http", "ws") + "/api-ws/v1/inference/")
                .putString("aiChatUrl", "ws://127.0.0.1:" + (aiChat == null ? 0 : aiChat.port()) + "/digit/wsDr")
                .putString("aiPageUrl", url() + AiEndpoints.PAGE_PATH).commit();
        context.getSharedPreferences("filePath", Context.MODE_PRIVATE).edit()
                .putString("UploadFilePath", url() + "/api/Upload").commit();
    }

    public void handle(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void handlePrefix(String prefix, Handler handler) {
        prefixes.put(prefix.toLowerCase(), handler);
    }

    private void registerAreas() {
        handle("/generate_204", request -> Reply.status(204, ""));
        try {
            AiEndpoints.register(this);
            ChatEndpoints.register(this);
            DrawEndpoints.register(this);
            FileServerEndpoints.register(this);
            HubEndpoints.register(this);
            ImageEndpoints.register(this);
            LoginEndpoints.register(this);
            MessageEndpoints.register(this);
            SampleEndpoints.register(this);
            UploadEndpoints.register(this);
        } catch (InterruptedException e) {
            throw new IllegalStateException("cannot start the socket servers", e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            log.add(request.method + " " + exchange.getRequestURI());
            Handler handler = routes.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> entry : prefixes.entrySet()) {
                    if (request.path.toLowerCase().startsWith(entry.getKey())) {
                        handler = entry.getValue();
                        break;
                    }
                }
            }
            reply = handler == null ? Reply.status(404, "no such endpoint: " + request.path) : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.status == 204) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    // ----------------------------------------------------------------------------------------
    // Requests and replies

    public static class Request {
        public final String method;
        public final String path;
        public final byte[] body;
        private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    params.put(decode(name), decode(value));
                }
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        /** A query parameter, any case of its name; null when absent. */
        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** {"Status":true,"Code":200,"Msg":"","Data":data}; data is anything Gson writes. */
        public static Reply ok(Object data) {
            return envelope(true, 200, "", data);
        }

        public static Reply ok(String msg, Object data) {
            return envelope(true, 200, msg, data);
        }

        /** {"Status":false,"Code":0,"Msg":msg,"Data":null}: the app shows msg. */
        public static Reply fail(String msg) {
            return envelope(false, 0, msg, null);
        }

        public static Reply fail(int code, String msg) {
            return envelope(false, code, msg, null);
        }

        public static Reply envelope(boolean status, int code, String msg, Object data) {
            JsonObject json = new JsonObject();
            json.addProperty("Status", status);
            json.addProperty("Code", code);
            json.addProperty("Msg", msg);
            json.add("Data", GSON.toJsonTree(data));
            return json(json);
        }

        public static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] data, String contentType) {
            return new Reply(200, contentType, data);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ----------------------------------------------------------------------------------------
    // State

    /** Tables of rows (Gson objects), seeded from the data files; guard changes with synchronized (state). */
    public static class State {
        private final Map<String, List<JsonObject>> tables = new TreeMap<>();

        void load(File dir) throws IOException {
            File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
            if (files == null) {
                return;
            }
            java.util.Arrays.sort(files);
            for (File file : files) {
                JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                    if (entry.getValue().isJsonArray()) {
                        for (JsonElement row : entry.getValue().getAsJsonArray()) {
                            table(entry.getKey()).add(row.getAsJsonObject());
                        }
                    }
                }
            }
        }

        public synchronized List<JsonObject> table(String name) {
            return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
        }

        /** Rows of the table passing the test, in table order. */
        public synchronized List<JsonObject> select(String name, Predicate<JsonObject> test) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : table(name)) {
                if (test.test(row)) {
                    rows.add(row);
                }
            }
            return rows;
        }

        /** The first row whose field holds the value (compared as text, case ignored), or null. */
        public synchronized JsonObject find(String name, String field, Object value) {
            for (JsonObject row : table(name)) {
                if (equalsText(row, field, value)) {
                    return row;
                }
            }
            return null;
        }

        public synchronized void insert(String name, JsonObject row) {
            table(name).add(row);
        }

        public synchronized void delete(String name, Predicate<JsonObject> test) {
            table(name).removeIf(test);
        }

        public static boolean equalsText(JsonObject row, String field, Object value) {
            JsonElement element = row.get(field);
            return element != null && !element.isJsonNull() && value != null
                    && text(row, field).equalsIgnoreCase(String.valueOf(value));
        }

        public static String text(JsonObject row, String field) {
            JsonElement element = row.get(field);
            return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }

        public static int number(JsonObject row, String field) {
            JsonElement element = row.get(field);
            return element == null || element.isJsonNull() ? 0 : element.getAsInt();
        }

        /** A copy of the row without the given fields. */
        public static JsonObject without(JsonObject row, String... fields) {
            JsonObject copy = row.deepCopy();
            for (String field : fields) {
                copy.remove(field);
            }
            return copy;
        }

        public static JsonArray array(List<JsonObject> rows) {
            JsonArray array = new JsonArray();
            rows.forEach(array::add);
            return array;
        }
    }

    // ----------------------------------------------------------------------------------------
    // What the app's crypto and packing expect

    /** Lower-case hex MD5 of the UTF-8 text (app.device.DigestUtil.md5). */
    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key as app.util.CommonUtils.padWithZeros(text, 8) makes it. */
    public static String pad8(String text) {
        StringBuilder key = new StringBuilder(text.length() >= 8 ? text.substring(0, 8) : text);
        while (key.length() < 8) {
            key.append('0');
        }
        return key.toString();
    }

    /** URL-safe Base64 of DES/ECB/PKCS5 (app.util.DesCrypto.encryptDes). */
    public static String desEncrypt(String text, String key) throws Exception {
        return Base64.getUrlEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Reverse of desEncrypt (app.util.DesCrypto.decryptUrl); standard Base64 is taken too. */
    public static String desDecrypt(String base64, String key) throws Exception {
        String urlSafe = base64.trim().replace('+', '-').replace('/', '_');
        return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.getUrlDecoder().decode(urlSafe)), StandardCharsets.UTF_8);
    }

    private static Cipher des(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    /** Base64 of gzip of the UTF-8 text (read by GzipUtils.decompressBase64). */
    public static String gzipBase64(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
