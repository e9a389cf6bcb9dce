/*
 * Stand-in for the file server's pictures (avatars, sample photos, chat images): GET
 * /UploadFiles/<name> answers the bytes of the row of table "pictures" with that FileName (seeded
 * from seed-img.json, base64 in "Data"), 404 when there is none. The app's "?w=" width hint is read
 * as a hint only: the picture is sent as stored.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

public class ImageEndpoints {

    public static final String PREFIX = "/UploadFiles/";

    public static void register(StubServer server) {
        server.handlePrefix(PREFIX, request -> picture(server.state, request));
    }

    /** The address the app stores for a picture of this server. */
    public static String url(StubServer server, String fileName) {
        return server.url() + PREFIX + fileName;
    }

    private static StubServer.Reply picture(StubServer.State state, StubServer.Request request) {
        String name = request.path.substring(PREFIX.length());
        List<JsonObject> rows = state.select("pictures", row -> StubServer.State.equalsText(row, "FileName", name));
        if (rows.isEmpty()) {
            return StubServer.Reply.status(404, "");
        }
        return StubServer.Reply.bytes(Base64.getDecoder().decode(StubServer.State.text(rows.get(0), "Data")), "image/png");
    }
}
