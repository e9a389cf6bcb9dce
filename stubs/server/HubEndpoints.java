/*
 * Stands in for the app's back end, projects and hub area: the three project lists (joined, created,
 * public with name search and pages), a project's description and jobs, joining and quitting, the
 * hub's geofences, the app version check and its APK, the profile update, the settings hub's posters
 * and project menu items, the device change, and the web console's QR log-in. Answers come from the
 * tables "projects", "members", "groups", "users" (seed.json) and "projectJobs", "fences",
 * "appVersions", "projectItems" (seed-hub.json); what the app sends is kept in them or in
 * "deviceChanges" and "qrLogins".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.StubServer.Reply;
import server.StubServer.Request;
import server.StubServer.State;

public class HubEndpoints {

    public static void register(StubServer server) {
        State state = server.state;
        server.handle("/api/CAPI/UserBase/GetPartakeProjectList", request -> partakeList(state, request));
        server.handle("/api/CAPI/UserBase/GetMyProjectList", request -> myList(state, request));
        server.handle("/api/CAPI/UserBase/GetOpenProjectList", request -> openList(state, request));
        server.handle("/api/CAPI/UserBase/GetProjectDescribe", request -> describe(state, request));
        server.handle("/api/CAPI/UserBase/GetProjectJobs", request -> Reply.ok(State.array(state.select("projectJobs",
                row -> State.number(row, "ProjectId") == request.intParam("projectId", -1)))));
        server.handle("/api/CAPI/UserBase/AddUserPartake", request -> join(state, request));
        server.handle("/api/CAPI/UserBase/DeleteUserPartake", request -> quit(state, request));
        server.handle("/api/CAPI/EFence/GetEFencePoints", request -> Reply.ok(State.array(state.select("fences",
                row -> State.number(row, "ProjectId") == request.intParam("ProjectId", -1)
                        && State.equalsText(row, "CityCode", request.param("CityCode"))))));
        server.handle("/api/CAPI/InterviewAPP/GetAppVersion", request -> appVersion(server, request));
        server.handlePrefix("/app/", request -> apk(state, request));
        server.handle("/api/CAPI/UserBase/UpdateUserInfo", request -> updateUser(state, request));
        server.handle("/api/CAPI/UserBase/GetPropagandaImg", request -> posters(state, request));
        server.handle("/api/CAPI/UserBase/GetUserProjectItemList", request -> projectItems(server, request));
        server.handle("/api/CAPI/InterviewSample/RUntyingIMEIByUser", request -> deviceChange(state, request));
        server.handlePrefix("/Home/AppQRcordLogin", request -> qrLogin(state, request));
    }

    /** A project as the lists send it; the description is fetched on its own (GetProjectDescribe). */
    private static JsonObject listRow(State state, JsonObject project, String userGuid) {
        JsonObject row = State.without(project, "ProjectDescribe");
        row.addProperty("ProjectDescribe", "");
        row.addProperty("IsPartake", LoginEndpoints.member(state, State.number(project, "Id"), userGuid) != null);
        return row;
    }

    private static Reply projectList(State state, Request request, java.util.function.Predicate<JsonObject> test) {
        String userGuid = request.param("UserGuid");
        String name = request.param("projectName") == null ? "" : request.param("projectName");
        int pageSize = Math.max(1, request.intParam("PageSize", 1000));
        int pageIndex = Math.max(1, request.intParam("PageIndex", 1));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject project : state.select("projects", test)) {
            if (State.text(project, "ProjectName").contains(name)) {
                rows.add(listRow(state, project, userGuid));
            }
        }
        int from = Math.min(rows.size(), (pageIndex - 1) * pageSize);
        return Reply.ok(State.array(rows.subList(from, Math.min(rows.size(), from + pageSize))));
    }

    private static Reply partakeList(State state, Request request) {
        String userGuid = request.param("UserGuid");
        return projectList(state, request, project -> LoginEndpoints.member(state, State.number(project, "Id"), userGuid) != null);
    }

    private static Reply myList(State state, Request request) {
        String userGuid = request.param("UserGuid");
        return projectList(state, request, project -> State.equalsText(project, "ProjectAddUser", userGuid));
    }

    private static Reply openList(State state, Request request) {
        return projectList(state, request, project -> State.number(project, "WhetherOpen") == 1);
    }

    /** Data: the description as the app unpacks it -- DES (shared key, Base64) of Base64 gzip. */
    private static Reply describe(State state, Request request) throws Exception {
        JsonObject project = state.find("projects", "Id", request.intParam("ProjectId", -1));
        if (project == null) {
            return Reply.fail("项目不存在");
        }
        return Reply.ok(SampleEndpoints.pack(State.text(project, "ProjectDescribe")));
    }

    private static Reply join(State state, Request request) {
        int projectId = request.intParam("ProjectID", -1);
        String userGuid = request.param("UserGuid");
        JsonObject project = state.find("projects", "Id", projectId);
        if (project == null) {
            return Reply.fail("项目不存在");
        }
        String key = State.text(project, "ProjectKey");
        if (!key.isEmpty() && !key.equals(request.param("ProjectKey"))) {
            return Reply.fail("项目密码错误");
        }
        synchronized (state) {
            if (LoginEndpoints.member(state, projectId, userGuid) == null) {
                JsonObject group = state.find("groups", "ProjectId", projectId);
                JsonObject row = new JsonObject();
                row.addProperty("ProjectId", projectId);
                row.addProperty("UserGuid", userGuid);
                row.addProperty("GroupId", group == null ? 0 : State.number(group, "GroupId"));
                row.addProperty("AuditStatus", 1);
                JsonArray roles = new JsonArray();
                roles.add(4);
                row.add("Roles", roles);
                row.addProperty("ProjectJob", request.intParam("ProjectJob", 0));
                state.insert("members", row);
            }
        }
        return Reply.ok("加入成功", projectId);
    }

    private static Reply quit(State state, Request request) {
        int projectId = request.intParam("ProjectID", -1);
        String userGuid = request.param("UserGuid");
        state.delete("members", row -> State.number(row, "ProjectId") == projectId && State.equalsText(row, "UserGuid", userGuid));
        return Reply.ok("退出成功", projectId);
    }

    /** The newest version row for the app, its APK served under /app/; no row: Data null (no update). */
    private static Reply appVersion(StubServer server, Request request) {
        List<JsonObject> rows = server.state.select("appVersions", row -> State.equalsText(row, "AppCode", request.param("AppCode")));
        if (rows.isEmpty()) {
            return Reply.ok(null);
        }
        JsonObject row = rows.get(rows.size() - 1);
        JsonObject data = new JsonObject();
        data.addProperty("Version", State.text(row, "Version"));
        data.addProperty("FileSize", String.valueOf(apkBytes(row).length));
        data.addProperty("FilePath", server.url() + "/app/" + State.text(row, "Version") + ".apk");
        data.addProperty("VersionDescription", State.text(row, "VersionDescription"));
        return Reply.ok(data);
    }

    private static byte[] apkBytes(JsonObject row) {
        return ("APK " + State.text(row, "AppCode") + " " + State.text(row, "Version")).getBytes(StandardCharsets.UTF_8);
    }

    private static Reply apk(State state, Request request) {
        String version = request.path.substring("/app/".length()).replace(".apk", "");
        JsonObject row = state.find("appVersions", "Version", version);
        return row == null ? Reply.status(404, "no such file") : Reply.bytes(apkBytes(row), "application/vnd.android.package-archive");
    }

    /** Binary body: user guid, name, picture URL, then the XOR byte. */
    private static Reply updateUser(State state, Request request) throws Exception {
        Records body = new Records(request.body);
        if (!body.checksumOk) {
            return Reply.fail("校验失败");
        }
        String userGuid = body.string();
        String name = body.string();
        String imgSrc = body.string();
        JsonObject user = state.find("users", "UserGuid", userGuid);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        synchronized (state) {
            user.addProperty("UserName", name);
            if (!imgSrc.isEmpty()) {
                user.addProperty("ImgSrc", imgSrc);
            }
        }
        return Reply.ok("修改成功", userGuid);
    }

    private static Reply posters(State state, Request request) {
        JsonObject project = state.find("projects", "Id", request.intParam("ProjectID", -1));
        JsonArray data = new JsonArray();
        if (project != null && !State.text(project, "ProjectPosters").isEmpty()) {
            for (String url : State.text(project, "ProjectPosters").split(",")) {
                JsonObject row = new JsonObject();
                row.addProperty("ProjectPosters", url);
                row.addProperty("ProjectName", State.text(project, "ProjectName"));
                row.addProperty("ProjectAddDate", State.text(project, "ProjectAddDate"));
                data.add(row);
            }
        }
        return Reply.ok(data);
    }

    /** The project's menu pages; their addresses are pages of this server. */
    private static Reply projectItems(StubServer server, Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject row : server.state.select("projectItems", row -> State.number(row, "ProjectId") == request.intParam("ProjectId", -1))) {
            JsonObject item = row.deepCopy();
            item.addProperty("Remark", server.url() + State.text(row, "Remark"));
            data.add(item);
        }
        return Reply.ok(data);
    }

    private static Reply deviceChange(State state, Request request) {
        JsonObject row = new JsonObject();
        row.addProperty("ProjectId", request.intParam("ProjectId", -1));
        row.addProperty("UserGuid", request.param("UserGuid"));
        state.insert("deviceChanges", row);
        return Reply.ok("解绑成功", null);
    }

    /**
     * The web console's QR code names this address with its log-in Token; the app posts the form
     * Token, UserGuid (the log-in name), Pwd (the password MD5, DES-packed with the padded log-in
     * name) and IMEI. The console's answer is lower case: {status, msg}.
     */
    private static Reply qrLogin(State state, Request request) {
        java.util.Map<String, String> form = new java.util.HashMap<>();
        for (String pair : request.bodyText().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        JsonObject user = LoginEndpoints.findUser(state, form.getOrDefault("UserGuid", ""));
        String md5;
        try {
            md5 = StubServer.desDecrypt(form.getOrDefault("Pwd", ""), StubServer.pad8(form.getOrDefault("UserGuid", "")));
        } catch (Exception e) {
            md5 = "";
        }
        boolean ok = user != null && md5.equals(State.text(user, "PwdMd5")) && !form.getOrDefault("Token", "").isEmpty();
        if (ok) {
            JsonObject row = new JsonObject();
            row.addProperty("Token", form.get("Token"));
            row.addProperty("UserGuid", State.text(user, "UserGuid"));
            row.addProperty("IMEI", form.getOrDefault("IMEI", ""));
            state.insert("qrLogins", row);
        }
        answer.addProperty("status", ok);
        answer.addProperty("msg", ok ? "登录成功" : "用户名或密码错误");
        return Reply.json(answer);
    }
}
