/*
 * Stands in for the app's back end, log-in area: the token and the signed log-in, the project data
 * the app syncs after it (terminal config, project, role and group, group members, questionnaires
 * and their XML, project files, admin areas), the image captcha, the SMS/mail code, registration
 * and the password reset. Everything is answered from the server's state (tables "users",
 * "projects", "projectConfigs", "groups", "members", "communities", "questionnaires",
 * "contactConfigs", "questionNoConfigs", "projectFiles", "adminAreas" of seed.json); what the
 * server sends to a phone or mailbox is kept in the table "outbox" (To, Code, Type).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import server.StubServer.Reply;
import server.StubServer.Request;
import server.StubServer.State;

public class LoginEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String WRONG_LOGIN = "用户名或密码错误";

    public static void register(StubServer server) {
        State state = server.state;
        // Every seeded user keeps only the MD5 of the password, as the app sends it.
        for (JsonObject user : state.table("users")) {
            if (!user.has("PwdMd5")) {
                user.addProperty("PwdMd5", StubServer.md5(State.text(user, "Password")));
                user.remove("Password");
            }
        }
        server.handle("/api/CAPI/UserBase/GetToken", request -> token(state, request));
        server.handle("/api/CAPI/UserBase/Login", request -> login(state, request));
        server.handle("/api/CAPI/UserBase/GetProjectTerminalConfig", request -> terminalConfig(state, request));
        server.handle("/api/CAPI/UserBase/GetProjectInfo", request -> projectInfo(state, request));
        server.handle("/api/CAPI/UserBase/GetUserInfoRoleGroupByProjectId", request -> roleGroup(state, request));
        server.handle("/api/CAPI/UserBase/GetGroupUser", request -> groupUsers(state, request));
        server.handle("/api/CAPI/Questionnaire/GetQuestionnaireConfig", request -> questionnaireConfig(state, request));
        server.handle("/api/CAPI/Questionnaire/GetGZipQuestionnaireXmlData", request -> questionnaireXml(server, request));
        server.handle("/api/CAPI/UserBase/GetProjectSourceFileList", request -> projectFiles(server, request));
        server.handlePrefix("/files/", request -> projectFile(state, request));
        server.handle("/api/CAPI/UserBase/GetAdminArea", request -> adminArea(state, request));
        server.handle("/api/CAPI/UserBase/GetRegImageCode", request -> imageCode(state, request));
        server.handle("/api/CAPI/UserBase/SendUserNameCheckByRegistra", request -> sendCode(state, request));
        server.handle("/api/CAPI/UserBase/AddRegisterInfo", request -> addRegister(state, request));
        server.handle("/api/CAPI/UserBase/ForgetPwd", request -> forgetPwd(state, request));
    }

    /** The user an account name (mail, phone or login name, any case) belongs to, or null. */
    public static JsonObject findUser(State state, String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (String field : new String[]{"AccountName", "UserEmail", "UserTel"}) {
            JsonObject user = state.find("users", field, account);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    /**
     * The signature the app puts on signed requests (app.util.RoleUtil.computeSign): the upper-case
     * MD5 of the characters of timestamp + nonce + imei + secret, sorted.
     */
    public static String sign(String secret, String nonce, String timestamp, String imei) {
        char[] chars = (timestamp + nonce + imei + secret).toCharArray();
        Arrays.sort(chars);
        return StubServer.md5(String.valueOf(chars)).toUpperCase();
    }

    /**
     * The logged-in user whose SIGNTOKEN (DES of token + Msg by the user guid, kept at log-in)
     * signed this request through its imeiid/timestamp/nonce/signature headers, or null.
     */
    public static JsonObject signedUser(StubServer server, Request request) {
        String imei = request.header("imeiid");
        JsonObject session = server.state.find("sessions", "Imei", imei);
        if (session == null || request.header("signature") == null) {
            return null;
        }
        String expected = sign(State.text(session, "SignToken"), request.header("nonce"), request.header("timestamp"), imei);
        return expected.equals(request.header("signature")) ? server.state.find("users", "UserGuid", State.text(session, "UserGuid")) : null;
    }

    private static Reply token(State state, Request request) {
        String imei = request.param("imei");
        if (imei == null || imei.isEmpty()) {
            return Reply.fail("缺少设备号");
        }
        String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        synchronized (state) {
            state.delete("tokens", row -> State.equalsText(row, "Imei", imei));
            JsonObject row = new JsonObject();
            row.addProperty("Imei", imei);
            row.addProperty("Token", token);
            state.insert("tokens", row);
        }
        return Reply.ok(token);
    }

    private static Reply login(State state, Request request) throws Exception {
        String imei = request.header("imeiid");
        String account = request.param("AccountName");
        JsonObject issued = state.find("tokens", "Imei", imei);
        if (issued == null) {
            return Reply.fail("令牌已失效,请重新登录");
        }
        String token = State.text(issued, "Token");
        if (!sign(token, request.header("nonce"), request.header("timestamp"), imei).equals(request.header("signature"))) {
            return Reply.fail("签名验证失败");
        }
        JsonObject user = findUser(state, account);
        String sent;
        try {
            sent = StubServer.desDecrypt(request.param("Pwd"), StubServer.pad8(account));
        } catch (Exception e) {
            sent = "";
        }
        if (user == null || !sent.equals(State.text(user, "PwdMd5") + token)) {
            return Reply.fail(WRONG_LOGIN);
        }
        String msg = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        String guid = State.text(user, "UserGuid");
        synchronized (state) {
            state.delete("tokens", row -> row == issued);
            state.delete("sessions", row -> State.equalsText(row, "Imei", imei));
            JsonObject session = new JsonObject();
            session.addProperty("Imei", imei);
            session.addProperty("UserGuid", guid);
            session.addProperty("SignToken", StubServer.desEncrypt(token + msg, StubServer.pad8(guid)));
            state.insert("sessions", session);
        }
        JsonObject data = userJson(user);
        data.addProperty("Status", 1);
        data.addProperty("Msg", "登录成功");
        data.addProperty("Pwd", "");
        return Reply.ok(msg, data);
    }

    private static JsonObject userJson(JsonObject user) {
        JsonObject json = new JsonObject();
        for (String field : new String[]{"UserGuid", "UserName", "UserEmail", "UserTel", "ImgSrc"}) {
            json.addProperty(field, State.text(user, field));
        }
        JsonObject coordinate = new JsonObject();
        coordinate.addProperty("Latitude", user.has("Latitude") ? user.get("Latitude").getAsDouble() : 0);
        coordinate.addProperty("Longitude", user.has("Longitude") ? user.get("Longitude").getAsDouble() : 0);
        json.add("coordinate", coordinate);
        return json;
    }

    private static Reply terminalConfig(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        JsonObject data = new JsonObject();
        for (JsonObject row : state.select("projectConfigs", row -> State.number(row, "ProjectId") == projectId)) {
            data.addProperty(State.text(row, "Name"), State.text(row, "Value"));
        }
        return Reply.ok(data);
    }

    static JsonObject member(State state, int projectId, String userGuid) {
        List<JsonObject> rows = state.select("members", row -> State.number(row, "ProjectId") == projectId
                && State.equalsText(row, "UserGuid", userGuid));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Reply projectInfo(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        JsonObject project = state.find("projects", "Id", projectId);
        if (project == null) {
            return Reply.fail("项目不存在");
        }
        JsonObject data = project.deepCopy();
        data.addProperty("IsPartake", member(state, projectId, request.param("UserGuid")) != null);
        return Reply.ok(data);
    }

    private static Reply roleGroup(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        JsonObject member = member(state, projectId, request.param("UserGuid"));
        if (member == null) {
            return Reply.ok(null);
        }
        int groupId = State.number(member, "GroupId");
        JsonObject group = state.find("groups", "GroupId", groupId);
        JsonObject data = new JsonObject();
        data.addProperty("ProjectId", projectId);
        data.addProperty("GroupId", groupId);
        data.addProperty("GroupName", group == null ? "" : State.text(group, "GroupName"));
        data.addProperty("AuditStatus", State.number(member, "AuditStatus"));
        data.addProperty("SidKey", State.text(member, "SidKey"));
        JsonArray roles = new JsonArray();
        if (member.has("Roles")) {
            member.getAsJsonArray("Roles").forEach(role -> {
                JsonObject item = new JsonObject();
                item.add("RoleID", role);
                roles.add(item);
            });
        }
        data.add("UserRoleList", roles);
        JsonArray communities = new JsonArray();
        for (JsonObject row : state.select("communities", row -> State.number(row, "ProjectId") == projectId
                && State.number(row, "GroupId") == groupId)) {
            JsonObject item = new JsonObject();
            item.addProperty("CommunityId", State.text(row, "CommunityId"));
            item.addProperty("CommunityName", State.text(row, "CommunityName"));
            communities.add(item);
        }
        data.add("CommunityGroupList", communities);
        return Reply.ok(data);
    }

    private static Reply groupUsers(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        int groupId = request.intParam("GroupId", -1);
        JsonArray users = new JsonArray();
        for (JsonObject member : state.select("members", row -> State.number(row, "ProjectId") == projectId
                && State.number(row, "GroupId") == groupId)) {
            JsonObject user = state.find("users", "UserGuid", State.text(member, "UserGuid"));
            if (user != null) {
                users.add(userJson(user));
            }
        }
        return Reply.ok(users);
    }

    private static Reply questionnaireConfig(State state, Request request) {
        int projectId = request.intParam("ProjectID", -1);
        JsonObject data = new JsonObject();
        JsonArray versions = new JsonArray();
        for (JsonObject row : state.select("questionnaires", row -> State.number(row, "ProjectId") == projectId)) {
            versions.add(State.without(row, "Xml", "XmlFile"));
        }
        data.add("QuestionnaireVersion", versions);
        data.add("ContactConfig", State.array(state.select("contactConfigs", row -> State.number(row, "ProjectId") == projectId)));
        data.add("QuestionNoConfig", State.array(state.select("questionNoConfigs", row -> State.number(row, "ProjectId") == projectId)));
        return Reply.ok(data);
    }

    private static Reply questionnaireXml(StubServer server, Request request) throws IOException {
        int projectId = request.intParam("ProjectID", -1);
        String name = request.param("QName");
        List<JsonObject> rows = server.state.select("questionnaires", row -> State.number(row, "ProjectId") == projectId
                && State.equalsText(row, "QuestionnaireName", name));
        if (rows.isEmpty()) {
            return Reply.status(404, "问卷不存在");
        }
        JsonObject row = rows.get(0);
        String xml = row.has("XmlFile")
                ? new String(Files.readAllBytes(server.seedFile(State.text(row, "XmlFile")).toPath()), StandardCharsets.UTF_8)
                : State.text(row, "Xml");
        return Reply.text(StubServer.gzipBase64(xml));
    }

    /** A project file's bytes: its text, or for a .zip the archive of its entries. */
    private static byte[] fileBytes(JsonObject file) throws IOException {
        if (!State.text(file, "FileName").endsWith(".zip")) {
            return State.text(file, "Text").getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, com.google.gson.JsonElement> entry : file.getAsJsonObject("Entries").entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Reply projectFiles(StubServer server, Request request) throws IOException {
        int projectId = request.intParam("ProjectId", -1);
        JsonArray files = new JsonArray();
        for (JsonObject row : server.state.select("projectFiles", row -> State.number(row, "ProjectId") == projectId)) {
            JsonObject item = new JsonObject();
            item.addProperty("Version", State.text(row, "Version"));
            item.addProperty("FileName", State.text(row, "FileName"));
            item.addProperty("FileSize", fileBytes(row).length);
            item.addProperty("FileUrl", server.url() + "/files/" + projectId + "/" + State.text(row, "FileName"));
            files.add(item);
        }
        return Reply.ok(files);
    }

    private static Reply projectFile(State state, Request request) throws IOException {
        String[] parts = request.path.split("/");
        if (parts.length < 4) {
            return Reply.status(404, "");
        }
        int projectId = Integer.parseInt(parts[2]);
        List<JsonObject> rows = state.select("projectFiles", row -> State.number(row, "ProjectId") == projectId
                && State.equalsText(row, "FileName", parts[3]));
        return rows.isEmpty() ? Reply.status(404, "") : Reply.bytes(fileBytes(rows.get(0)), "application/octet-stream");
    }

    private static Reply adminArea(State state, Request request) throws IOException {
        int projectId = request.intParam("ProjectId", -1);
        JsonArray areas = new JsonArray();
        for (JsonObject row : state.select("adminAreas", row -> State.number(row, "ProjectId") == projectId)) {
            areas.add(State.without(row, "ProjectId"));
        }
        return Reply.ok(StubServer.gzipBase64(StubServer.GSON.toJson(areas)));
    }

    // ---------------------------------------------------------------------------- captcha, codes

    private static Reply imageCode(State state, Request request) throws IOException {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        String imgToken = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("ImgToken", imgToken);
        row.addProperty("Code", code);
        row.addProperty("CodeType", request.intParam("CodeType", 0));
        row.addProperty("Imei", request.param("IMEI"));
        state.insert("captchas", row);
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", true);
        reply.addProperty("ImgToken", imgToken);
        reply.addProperty("Image", Base64.getEncoder().encodeToString(captchaPng(code)));
        return Reply.json(reply);
    }

    private static byte[] captchaPng(String code) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 18, 35);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** EmSendSmsType 1: a code for registering a new account; 2: for resetting the password of one. */
    private static Reply sendCode(State state, Request request) {
        String account = request.param("AccountName");
        int type = request.intParam("EmSendSmsType", 0);
        JsonObject captcha = state.find("captchas", "ImgToken", request.param("ImgToken"));
        if (captcha == null || !State.equalsText(captcha, "Code", request.param("ImgCode"))) {
            return Reply.fail("图形验证码错误");
        }
        JsonObject user = findUser(state, account);
        if (type == 1 && user != null) {
            return Reply.fail("该账号已注册");
        }
        if (type == 2 && user == null) {
            return Reply.fail("该账号未注册");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        JsonObject message = new JsonObject();
        message.addProperty("To", account);
        message.addProperty("Code", code);
        message.addProperty("Type", type);
        message.addProperty("ImgToken", State.text(captcha, "ImgToken"));
        state.insert("outbox", message);
        return Reply.ok("验证码已发送至" + account);
    }

    /** The code last sent to the account for this captcha and purpose, or null. */
    private static JsonObject sentCode(State state, String account, int type, String code, String imgToken) {
        List<JsonObject> rows = state.select("outbox", row -> State.equalsText(row, "To", account)
                && State.number(row, "Type") == type && State.equalsText(row, "ImgToken", imgToken));
        return rows.isEmpty() || !State.equalsText(rows.get(rows.size() - 1), "Code", code) ? null : rows.get(rows.size() - 1);
    }

    private static Reply addRegister(State state, Request request) throws IOException {
        Records body = new Records(request.body);
        if (!body.checksumOk) {
            return Reply.fail("数据校验失败");
        }
        String name = body.string();
        String account = body.string();
        String password = body.string();
        String code = body.string();
        String imgToken = body.string();
        synchronized (state) {
            if (sentCode(state, account, 1, code, imgToken) == null) {
                return Reply.fail("验证码错误");
            }
            if (findUser(state, account) != null) {
                return Reply.fail("该账号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("UserGuid", UUID.randomUUID().toString());
            user.addProperty("AccountName", account);
            user.addProperty(account.contains("@") ? "UserEmail" : "UserTel", account);
            user.addProperty("UserName", name);
            user.addProperty("PwdMd5", StubServer.md5(password));
            state.insert("users", user);
        }
        return Reply.ok("注册成功", null);
    }

    private static Reply forgetPwd(State state, Request request) throws Exception {
        Records body = new Records(request.body);
        if (!body.checksumOk) {
            return Reply.fail("数据校验失败");
        }
        String account = body.string();
        String password = StubServer.desDecrypt(body.string(), StubServer.SHARED_KEY);
        String code = body.string();
        String imgToken = body.string();
        synchronized (state) {
            JsonObject user = findUser(state, account);
            if (user == null || sentCode(state, account, 2, code, imgToken) == null) {
                return Reply.fail("验证码错误");
            }
            user.addProperty("PwdMd5", StubServer.md5(password));
        }
        return Reply.ok("修改成功", null);
    }
}
