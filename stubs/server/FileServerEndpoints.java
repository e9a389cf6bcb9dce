/*
 * Stands in for the app's file server (ApiConstants.uploadUrl, the "filePath" setting
 * UploadFilePath; pointApp names <server>/api/Upload): a resumable chunked upload. Each POST is
 * multipart with a part "name" (the bytes of one chunk) and a part "fileinfos" (JSON PostFileInfo:
 * Uid, OriginalName, StartIndex, TotalLength, Signature = MD5 of the whole file, Owner). Chunks are
 * appended in order; the reply is {status, message, metaInfo:{length, uri}} with the length
 * received so far, and once the whole file is in and its MD5 matches, the uri where it is served
 * (GET <server>/upload/<Uid>/<OriginalName>). A chunk that does not start where the file ends, or
 * a whole file whose MD5 differs ("MD5校验失败"), restarts the file. Files are kept in the table
 * "files" (Uid, OriginalName, Owner, Length, Md5, Uri) with their bytes in memory.
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import server.StubServer.Reply;
import server.StubServer.Request;
import server.StubServer.State;

public class FileServerEndpoints {
    private static final Map<String, ByteArrayOutputStream> CONTENT = new HashMap<>();

    public static void register(StubServer server) {
        server.handle("/api/Upload", request -> upload(server, request));
        server.handlePrefix("/upload/", request -> download(server, request));
    }

    private static Reply upload(StubServer server, Request request) {
        Map<String, byte[]> parts = parts(request);
        if (!parts.containsKey("fileinfos") || !parts.containsKey("name")) {
            return reply(1, "缺少文件或文件信息", 0, "");
        }
        JsonObject info = com.google.gson.JsonParser.parseString(
                new String(parts.get("fileinfos"), StandardCharsets.UTF_8)).getAsJsonObject();
        String uid = State.text(info, "Uid");
        String name = State.text(info, "OriginalName");
        long start = info.get("StartIndex").getAsLong();
        long total = info.get("TotalLength").getAsLong();
        synchronized (CONTENT) {
            String key = server.port() + "/" + uid;
            ByteArrayOutputStream content = CONTENT.computeIfAbsent(key, k -> new ByteArrayOutputStream());
            if (start != content.size()) {
                content.reset();
                if (start != 0) {
                    return reply(1, "起始位置错误", 0, "");
                }
            }
            content.write(parts.get("name"), 0, parts.get("name").length);
            if (content.size() < total) {
                return reply(0, "", content.size(), "");
            }
            byte[] bytes = content.toByteArray();
            if (!StubServer.md5(bytes).equalsIgnoreCase(State.text(info, "Signature"))) {
                CONTENT.remove(key);
                return reply(1, "MD5校验失败", 0, "");
            }
            String uri = server.url() + "/upload/" + uid + "/" + name;
            synchronized (server.state) {
                server.state.delete("files", r -> State.equalsText(r, "Uid", uid));
                JsonObject row = new JsonObject();
                row.addProperty("Uid", uid);
                row.addProperty("OriginalName", name);
                row.addProperty("Owner", State.text(info, "Owner"));
                row.addProperty("Length", bytes.length);
                row.addProperty("Md5", StubServer.md5(bytes));
                row.addProperty("Uri", uri);
                server.state.insert("files", row);
            }
            return reply(0, "", bytes.length, uri);
        }
    }

    private static Reply download(StubServer server, Request request) {
        String[] path = request.path.split("/");
        if (path.length < 4) {
            return Reply.status(404, "");
        }
        synchronized (CONTENT) {
            ByteArrayOutputStream content = CONTENT.get(server.port() + "/" + path[2]);
            return content == null ? Reply.status(404, "") : Reply.bytes(content.toByteArray(), "application/octet-stream");
        }
    }

    private static Reply reply(int status, String message, long length, String uri) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        JsonObject meta = new JsonObject();
        meta.addProperty("length", length);
        meta.addProperty("uri", uri);
        json.add("metaInfo", meta);
        return Reply.json(json);
    }

    /** The parts of a multipart/form-data body by their form name. */
    private static Map<String, byte[]> parts(Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = request.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headerStart = at + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] content = new byte[next - 2 - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
