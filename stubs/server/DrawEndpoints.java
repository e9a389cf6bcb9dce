/*
 * Stands in for the app's back end, community-drawing area: the system commands, the drawer's
 * community list, one community's drawn data (gzip + Base64), sample-change requests, the
 * households to check, and the upload of the drawing tables. State: table "drawCommunities" (the
 * communities given to each drawer, seed-draw.json), "drawTracks", "sysCmds", "drawChanges",
 * "drawCheckHouseholds", and one table per uploaded bean, named as the bean's upload table
 * (CommunityInfo, BaiduLatLng, CommunityDivision, CommunityDivisionCoordinates,
 * CommunityDivisionTake, CommunityStrategy, BuildingsInfo, BuildingsDetailInfo, FamilyInfo), rows
 * keyed by the bean's column names. An upload is read as the app writes it
 * (UploadOneDataService.writeFields): the bean's @UploadColumnAnnotation columns in sortNum order.
 */
package server;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunityStrategy;
import com.norbetec.capi.draw.been.FamilyInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Reply;
import server.StubServer.Request;
import server.StubServer.State;

public class DrawEndpoints {
    /** Status of a drawing row that the app marks deleted (EmDrawSampleStatus.Delete). */
    private static final int DELETED = 1;

    public static void register(StubServer server) {
        State state = server.state;
        server.handle("/api/CAPI/UserBase/GetSysCmd", request -> sysCmds(state, request));
        server.handle("/api/Draw/DrawMap/GetDrawAndCheckCommunityList", request -> communityList(state, request));
        server.handle("/api/Draw/DrawMap/GetCommunitysInfo", request -> communityDetail(state, request));
        server.handle("/api/Draw/DrawMap/DrawMapChange", request -> changeRequest(state, request, true));
        server.handle("/api/Draw/DrawMap/RevokeDrawMapChange", request -> changeRequest(state, request, false));
        server.handle("/api/Draw/DrawMap/GetCheckHouseHolds", request -> checkHouseholds(state, request));
        upload(server, "/api/Draw/DrawMap/PostSampleCommunity", CommunityInfo.class, "CommunityId", "ProjectId");
        upload(server, "/api/Draw/DrawMap/PostCommunityCoordinates", BaiduLatLng.class, "CommunityId", "No");
        upload(server, "/api/Draw/DrawMap/PostCommunityDivision", CommunityDivision.class, "DivisionGuid");
        upload(server, "/api/Draw/DrawMap/PostCommunityDivisionCoordinates", CommunityDivisionCoordinates.class,
                "CommunityId", "AddDate", "Latitude", "Longitude");
        upload(server, "/api/Draw/DrawMap/PostCommunityDivisionTake", CommunityDivisionTake.class, "CommunityId");
        upload(server, "/api/Draw/DrawMap/PostCommunityExtension", CommunityStrategy.class, "CommunityId", "ProjectId");
        upload(server, "/api/Draw/DrawMap/PostBuldUnitNew", BuildingsInfo.class, "UnitGuid");
        upload(server, "/api/Draw/DrawMap/PostBuldUnitHousehold", BuildingsDetailInfo.class, "HouseholdGuid");
        upload(server, "/api/Draw/DrawMap/PostBuldUnitHouseholdCheck", FamilyInfo.class, "HouseholdGuid");
    }

    private static Reply sysCmds(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        int appType = request.intParam("AppType", -1);
        String userGuid = request.param("UserGuid");
        JsonArray cmds = new JsonArray();
        for (JsonObject row : state.select("sysCmds", row -> State.number(row, "ProjectId") == projectId
                && State.number(row, "AppType") == appType
                && (State.text(row, "UserGuid").isEmpty() || State.equalsText(row, "UserGuid", userGuid)))) {
            cmds.add(State.without(row, "ProjectId", "AppType", "UserGuid"));
        }
        return Reply.ok(cmds);
    }

    private static boolean assigned(JsonObject row, int projectId, String userGuid) {
        return State.number(row, "ProjectId") == projectId && State.equalsText(row, "UserGuid", userGuid);
    }

    private static Reply communityList(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        String userGuid = request.param("UserGuid");
        String groupId = request.param("GroupId");
        JsonArray list = new JsonArray();
        for (JsonObject row : state.select("drawCommunities", row -> assigned(row, projectId, userGuid)
                && State.equalsText(row, "GroupId", groupId))) {
            String communityId = State.text(row, "CommunityId");
            JsonObject item = State.without(row, "UserGuid", "GroupId");
            item.addProperty("IsChange", state.select("drawChanges",
                    change -> State.equalsText(change, "OldCommunityId", communityId)
                            && State.number(change, "ProjectId") == projectId).isEmpty() ? 0 : 1);
            item.add("TrackInfoList", State.array(state.select("drawTracks",
                    track -> State.equalsText(track, "CommunityId", communityId)
                            && State.number(track, "ProjectId") == projectId)));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The community's drawn data as the app uploaded it (or as seeded), deleted rows left out. */
    private static Reply communityDetail(State state, Request request) throws IOException {
        int projectId = request.intParam("ProjectId", -1);
        String userGuid = request.param("UserGuid");
        String communityId = request.param("CommunityId");
        JsonObject given = null;
        for (JsonObject row : state.select("drawCommunities", row -> assigned(row, projectId, userGuid)
                && State.equalsText(row, "CommunityId", communityId))) {
            given = row;
        }
        if (given == null) {
            return Reply.ok(null);
        }
        JsonObject community = State.without(given, "GroupId");
        for (JsonObject row : rows(state, "CommunityInfo", communityId, projectId)) {
            community = row.deepCopy();
        }
        JsonObject data = new JsonObject();
        data.add("Community", community);
        data.add("AttachList", new JsonArray());
        data.add("DivisionTake", State.array(rows(state, "CommunityDivisionTake", communityId, projectId)));
        data.add("Division", State.array(rows(state, "CommunityDivision", communityId, projectId)));
        data.add("CommunityCoordinates", State.array(rows(state, "BaiduLatLng", communityId, projectId)));
        data.add("DivisionCoordinates", State.array(rows(state, "CommunityDivisionCoordinates", communityId, projectId)));
        data.add("DrawBuldUnit", State.array(rows(state, "BuildingsInfo", communityId, projectId)));
        data.add("DrawBuldUnitHousehold", State.array(rows(state, "BuildingsDetailInfo", communityId, projectId)));
        return Reply.ok(StubServer.gzipBase64(StubServer.GSON.toJson(data)));
    }

    private static List<JsonObject> rows(State state, String table, String communityId, int projectId) {
        return state.select(table, row -> State.equalsText(row, "CommunityId", communityId)
                && State.number(row, "ProjectId") == projectId && State.number(row, "Status") != DELETED);
    }

    /** A sample-change request (DrawMapChange) or its withdrawal (RevokeDrawMapChange), JSON body. */
    private static Reply changeRequest(State state, Request request, boolean open) {
        JsonObject body = com.google.gson.JsonParser.parseString(request.bodyText()).getAsJsonObject();
        String communityId = State.text(body, "OldCommunityId");
        int projectId = State.number(body, "ProjectId");
        if (communityId.isEmpty()) {
            return Reply.fail("社区不存在");
        }
        synchronized (state) {
            state.delete("drawChanges", row -> State.equalsText(row, "OldCommunityId", communityId)
                    && State.number(row, "ProjectId") == projectId);
            if (open) {
                state.insert("drawChanges", body);
            }
        }
        return Reply.ok(open ? "申请成功" : "撤回成功", null);
    }

    private static Reply checkHouseholds(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        String communityId = request.param("CommunityId");
        String userGuid = request.param("UserGuid");
        JsonArray households = new JsonArray();
        for (JsonObject row : state.select("drawCheckHouseholds", row -> assigned(row, projectId, userGuid)
                && State.equalsText(row, "CommunityId", communityId))) {
            households.add(State.without(row, "ProjectId", "UserGuid"));
        }
        return Reply.ok(households);
    }

    // ----------------------------------------------------------------------------------------
    // Uploads

    private static void upload(StubServer server, String path, Class<?> bean, String... key) {
        server.handle(path, request -> {
            List<JsonObject> rows = decode(bean, request.body, request.intParam("Count", 1));
            String table = bean.getAnnotation(UploadAnnotation.class).tableName();
            synchronized (server.state) {
                if (bean == BaiduLatLng.class) {
                    // A boundary is redrawn as a whole: points of an older drawing go.
                    for (JsonObject row : rows) {
                        server.state.delete(table, old -> State.equalsText(old, "CommunityId", State.text(row, "CommunityId"))
                                && State.text(old, "AddDate").compareTo(State.text(row, "AddDate")) < 0
                                && rows.stream().noneMatch(r -> State.text(r, "AddDate").equals(State.text(old, "AddDate"))));
                    }
                }
                for (JsonObject row : rows) {
                    server.state.delete(table, old -> sameKey(old, row, key));
                    if (State.number(row, "Status") != DELETED) {
                        server.state.insert(table, row);
                    }
                }
            }
            return Reply.ok(rows.size());
        });
    }

    private static boolean sameKey(JsonObject a, JsonObject b, String... key) {
        for (String field : key) {
            if (!State.text(a, field).equals(State.text(b, field))) {
                return false;
            }
        }
        return true;
    }

    /** Reads count records of the bean's upload columns, as UploadOneDataService.writeFields writes them. */
    static List<JsonObject> decode(Class<?> bean, byte[] body, int count) throws IOException {
        List<Field> fields = new ArrayList<>();
        for (Field field : bean.getDeclaredFields()) {
            UploadColumnAnnotation column = field.getAnnotation(UploadColumnAnnotation.class);
            if (column != null && column.isUpload()) {
                fields.add(field);
            }
        }
        fields.sort(Comparator.comparingInt(f -> f.getAnnotation(UploadColumnAnnotation.class).sortNum()));
        Records in = new Records(body);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject row = new JsonObject();
            for (Field field : fields) {
                UploadColumnAnnotation column = field.getAnnotation(UploadColumnAnnotation.class);
                Class<?> type = field.getType();
                if (column.isDate()) {
                    row.addProperty(column.name(), in.date());
                } else if (type == String.class) {
                    row.addProperty(column.name(), in.string());
                } else if (type == int.class) {
                    row.addProperty(column.name(), in.integer());
                } else if (type == long.class) {
                    row.addProperty(column.name(), in.longValue());
                } else if (type == double.class || type == float.class) {
                    row.addProperty(column.name(), in.decimal());
                } else if (type == byte[].class) {
                    row.addProperty(column.name(), Arrays.toString(in.bytes()));
                }
            }
            rows.add(row);
        }
        return rows;
    }
}
