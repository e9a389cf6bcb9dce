/*
 * Stands in for the back end's system messages and training materials:
 *   GET /api/CAPI/UserBase/GetJPushMsg?projectId&UserGuid: the messages pushed to the user in the
 *       project (table "jpushMsgs": ProjectId, UserGuid, LogMsg, Platform, AddDate; an empty
 *       UserGuid goes to every user of the project), Data = Base64 of the gzipped JSON array
 *       [{LogMsg, Platform, AddDate}], oldest first.
 *   GET /api/CAPI/UserBase/GetMaterials?ProjectId&UserGuid&AppProduct: the project's training files
 *       (table "materials": ProjectId, FileName, FileType, FileUrl, Content), Data = [{FileUrl,
 *       Length, FileName, FileType}]; FileUrl is a path on this server, Length the bytes of Content.
 *   GET /Materials/<ProjectId>/<name>: the file's bytes (its Content, UTF-8).
 * Sending a push is the back office's part: a row added to "jpushMsgs" is what the app fetches next.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.StubServer.Reply;
import server.StubServer.Request;
import server.StubServer.State;

public class MessageEndpoints {

    public static void register(StubServer server) {
        server.handle("/api/CAPI/UserBase/GetJPushMsg", request -> messages(server, request));
        server.handle("/api/CAPI/UserBase/GetMaterials", request -> materials(server, request));
        server.handlePrefix("/Materials/", request -> download(server, request));
    }

    private static Reply messages(StubServer server, Request request) throws Exception {
        String user = request.param("UserGuid");
        List<JsonObject> rows = server.state.select("jpushMsgs", row -> State.equalsText(row, "ProjectId", request.param("projectId"))
                && (State.text(row, "UserGuid").isEmpty() || State.equalsText(row, "UserGuid", user)));
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(State.without(row, "ProjectId", "UserGuid"));
        }
        return Reply.ok(StubServer.gzipBase64(StubServer.GSON.toJson(data)));
    }

    private static Reply materials(StubServer server, Request request) {
        if (server.state.find("users", "UserGuid", request.param("UserGuid")) == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : server.state.select("materials", r -> State.equalsText(r, "ProjectId", request.param("ProjectId")))) {
            JsonObject file = new JsonObject();
            file.addProperty("FileUrl", "Materials/" + State.text(row, "ProjectId") + "/" + State.text(row, "FileUrl"));
            file.addProperty("Length", State.text(row, "Content").getBytes(StandardCharsets.UTF_8).length);
            file.addProperty("FileName", State.text(row, "FileName"));
            file.addProperty("FileType", State.text(row, "FileType"));
            data.add(file);
        }
        return Reply.ok(data);
    }

    private static Reply download(StubServer server, Request request) {
        String[] path = request.path.split("/");
        if (path.length != 4) {
            return Reply.status(404, "");
        }
        for (JsonObject row : server.state.select("materials", r -> State.equalsText(r, "ProjectId", path[2]))) {
            if (State.text(row, "FileUrl").equals(path[3])) {
                return Reply.bytes(State.text(row, "Content").getBytes(StandardCharsets.UTF_8), "application/octet-stream");
            }
        }
        return Reply.status(404, "no such file");
    }
}
