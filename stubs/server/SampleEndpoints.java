/*
 * Stands in for the app's back end, sample area: the interviewer's samples and their child samples
 * (list, add, allocate, apply-cancel, abandon), completion state and counts, revisits, and the
 * records the server syncs back to a sample's detail screen. Samples live in the table "samples"
 * (seeded from seed-samples.json); what the upload area stores (UploadEndpoints) is read here, so
 * a finished and uploaded interview shows on the server's side.
 *
 * Sample lists go out as the app reads them: Data = Base64(DES(Base64(gzip(json)))) with the
 * shared key.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StubServer.Reply;
import server.StubServer.Request;
import server.StubServer.State;

public class SampleEndpoints {
    /** ServerStatus of a sample the interviewer abandoned (EmSampleStatus.Cancel). */
    static final int CANCELLED = 11;

    public static void register(StubServer server) {
        State state = server.state;
        server.handle("/api/capi/InterviewSample/GetInterviewSampleHasUser", request -> sampleList(state, request, false));
        server.handle("/api/capi/InterviewSample/GetInterviewSampleHasPersonal", request -> sampleList(state, request, true));
        server.handle("/api/CAPI/InterviewSample/AddSampleInformation2", request -> addSamples(state, request));
        server.handle("/api/CAPI/InterviewSample/SampleAllocation", request -> allocate(state, request));
        server.handle("/api/capi/InterviewSample/PostApplySampleCancel", request -> applyCancel(state, request));
        server.handle("/api/capi/InterviewSample/AbandonedSampleInformation", request -> abandon(state, request));
        server.handle("/api/CAPI/InterviewSample/GetCompleteSamples", request -> completeSamples(state, request));
        server.handle("/api/capi/InterviewSample/GetSampleNum", request -> sampleNum(state, request));
        server.handle("/api/CAPI/InterviewSample/PostSampleRevisit", request -> revisit(state, request));
        server.handle("/api/capi/Questionnaire/SyncContactRecord", request -> contactRecords(state, request));
        server.handle("/api/capi/Questionnaire/SycnGuidData", request -> guidData(state, request));
    }

    // ------------------------------------------------------------------------------ lists

    private static Reply sampleList(State state, Request request, boolean children) throws Exception {
        int projectId = request.intParam("ProjectID", -1);
        String userGuid = request.param("UserGuid");
        String parent = children ? request.param("PSid") : "";
        JsonArray list = new JsonArray();
        for (JsonObject row : state.select("samples", row -> State.number(row, "ProjectId") == projectId
                && State.text(row, "PSid").equals(parent) && State.number(row, "ServerStatus") != CANCELLED
                && (children || ownedBy(row, userGuid)))) {
            list.add(sampleJson(state, row));
        }
        JsonObject data = new JsonObject();
        data.add("Sample", list);
        data.add("OldSample", new JsonArray());
        return Reply.ok(pack(StubServer.GSON.toJson(data)));
    }

    private static boolean ownedBy(JsonObject sample, String userGuid) {
        if (State.equalsText(sample, "UserGuid", userGuid)) {
            return true;
        }
        for (JsonElement vice : sample.getAsJsonArray("UserGuidVice")) {
            if (State.equalsText(vice.getAsJsonObject(), "UserGuid", userGuid)) {
                return true;
            }
        }
        return false;
    }

    /** A sample as the app's list parsers read it, with what the uploads added to it. */
    private static JsonObject sampleJson(State state, JsonObject row) {
        JsonObject json = State.without(row, "ProjectId", "GroupId", "UserGuid", "Status");
        String sid = State.text(row, "Sid");
        JsonArray children = new JsonArray();
        for (JsonObject child : state.select("samples", r -> State.equalsText(r, "PSid", sid))) {
            JsonObject item = new JsonObject();
            item.addProperty("Sid", State.text(child, "Sid"));
            children.add(item);
        }
        json.add("ChildSampleSidList", children);
        json.addProperty("HasPersonal", children.size() > 0 ? 1 : State.number(row, "HasPersonal"));
        JsonArray attachs = row.getAsJsonArray("Attachs").deepCopy();
        for (JsonObject attach : state.select("up_attach", r -> State.equalsText(r, "DbGuid", sid)
                && !State.text(r, "ServerPath").isEmpty())) {
            JsonObject item = new JsonObject();
            item.addProperty("FileName", State.text(attach, "ServerPath"));
            item.add("Tags", JsonNull.INSTANCE);
            attachs.add(item);
        }
        json.add("Attachs", attachs);
        return json;
    }

    /** The app's packing of sample lists and project descriptions: DES over the Base64 gzip, in standard Base64. */
    static String pack(String json) throws Exception {
        return StubServer.desEncrypt(StubServer.gzipBase64(json), StubServer.SHARED_KEY).replace('-', '+').replace('_', '/');
    }

    // ------------------------------------------------------------------------------ changes

    /**
     * New samples, one record per sample (ProtocolEncoder.encodeDataList, or Data's upload
     * columns): PSid, Sid, SampleType, Tag, UserGuid, UserEmailVice, CommunityId, CommunityName,
     * IMEI, Address, Remark, ProjectId, Lat, Lng, status, UpdateTime. A record without a sid gets one
     * (the parent's sid, the member's SidKey and a number for a child); a known sid is updated.
     * Data lists the sids in record order.
     */
    private static Reply addSamples(State state, Request request) throws IOException {
        Records records = new Records(request.body);
        if (!records.checksumOk) {
            return Reply.fail("校验失败");
        }
        JsonArray sids = new JsonArray();
        synchronized (state) {
            while (records.more()) {
                String pSid = records.string();
                String sid = records.string();
                String sampleTypes = records.string();
                String tag = records.string();
                String userGuid = records.string();
                String vice = records.string();
                String communityId = records.string();
                String communityName = records.string();
                records.string();
                String address = records.string();
                String remark = records.string();
                int projectId = records.integer();
                double lat = Double.parseDouble(records.string());
                double lng = Double.parseDouble(records.string());
                int status = records.integer();
                long updateTime = records.longValue();
                JsonObject row = sid.isEmpty() ? null : state.find("samples", "Sid", sid);
                if (row == null) {
                    if (sid.isEmpty()) {
                        sid = newSid(state, projectId, pSid, userGuid);
                    }
                    row = newSample(state, sid, pSid, projectId, userGuid, sampleTypes);
                    state.insert("samples", row);
                }
                row.addProperty("Tag", tag);
                row.addProperty("CommunityId", communityId);
                row.addProperty("CommunityName", communityName);
                row.addProperty("Address", address);
                row.addProperty("Remark", remark);
                row.addProperty("SampleRemark", remark);
                row.addProperty("Lat", lat);
                row.addProperty("Lng", lng);
                row.addProperty("Status", status);
                row.addProperty("UpdateTime", iso(updateTime));
                if (!vice.isEmpty() && !vice.equals(userGuid)) {
                    addVice(state, row, vice);
                }
                sids.add(sid);
            }
        }
        return Reply.ok(sids);
    }

    private static String newSid(State state, int projectId, String pSid, String userGuid) {
        if (!pSid.isEmpty()) {
            JsonObject member = LoginEndpoints.member(state, projectId, userGuid);
            String prefix = pSid + (member == null ? "" : State.text(member, "SidKey"));
            int n = state.select("samples", r -> State.text(r, "Sid").startsWith(prefix)).size() + 1;
            return prefix + String.format(Locale.ROOT, "%04d", n);
        }
        int n = state.select("samples", r -> State.number(r, "ProjectId") == projectId).size() + 1;
        return projectId + String.format(Locale.ROOT, "%06d", n);
    }

    private static JsonObject newSample(State state, String sid, String pSid, int projectId, String userGuid, String sampleTypes) {
        JsonObject member = LoginEndpoints.member(state, projectId, userGuid);
        JsonObject row = new JsonObject();
        row.addProperty("Sid", sid);
        row.addProperty("PSid", pSid);
        row.addProperty("ProjectId", projectId);
        row.addProperty("GroupId", member == null ? 0 : State.number(member, "GroupId"));
        row.addProperty("UserGuid", userGuid);
        row.addProperty("Years", Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ROOT).format(new Date())));
        row.addProperty("DIY", "");
        JsonObject user = state.find("users", "UserGuid", userGuid);
        row.addProperty("CreateName", user == null ? "" : State.text(user, "UserName"));
        row.addProperty("ServerStatus", 0);
        row.addProperty("SourceType", 1);
        row.addProperty("DbGuid", "");
        row.addProperty("EntryType", 0);
        row.addProperty("IsAgeSample", 0);
        // added from the app, which marks what it adds as made on Android (EmSampleCreateType.Android)
        row.addProperty("SampleCreateType", 2);
        JsonArray types = new JsonArray();
        for (String name : sampleTypes.split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            JsonObject version = null;
            for (JsonObject q : state.select("questionnaires", q -> State.number(q, "ProjectId") == projectId
                    && State.equalsText(q, "QuestionnaireName", name))) {
                version = q;
            }
            JsonObject type = new JsonObject();
            type.addProperty("SampleType", name);
            type.addProperty("TypeName", version == null ? name : State.text(version, "QuestionnaireText"));
            type.addProperty("RevisitStatus", 0);
            type.addProperty("SyncStatus", 0);
            types.add(type);
        }
        row.add("SampleType", types);
        row.add("SampleExtend", new JsonArray());
        row.add("Parameter", JsonNull.INSTANCE);
        row.add("Attachs", new JsonArray());
        row.add("GPSList", new JsonArray());
        row.add("UserGuidVice", new JsonArray());
        return row;
    }

    private static void addVice(State state, JsonObject sample, String userGuid) {
        JsonArray vice = sample.getAsJsonArray("UserGuidVice");
        for (JsonElement item : vice) {
            if (State.equalsText(item.getAsJsonObject(), "UserGuid", userGuid)) {
                return;
            }
        }
        JsonObject user = state.find("users", "UserGuid", userGuid);
        JsonObject item = new JsonObject();
        item.addProperty("UserName", user == null ? "" : State.text(user, "UserName"));
        item.addProperty("UserGuid", userGuid);
        vice.add(item);
    }

    /** Per child: sid, project id, the member it goes to, group id. */
    private static Reply allocate(State state, Request request) throws IOException {
        Records records = new Records(request.body);
        int count = 0;
        synchronized (state) {
            while (records.more()) {
                String sid = records.string();
                records.integer();
                String userGuid = records.string();
                records.integer();
                JsonObject sample = state.find("samples", "Sid", sid);
                if (sample != null) {
                    sample.add("UserGuidVice", new JsonArray());
                    addVice(state, sample, userGuid);
                    count++;
                }
            }
        }
        return Reply.ok("分配成功" + count, count);
    }

    /** Project id, status asked for (6 cancel, 1 recall), user, sid, remark. */
    private static Reply applyCancel(State state, Request request) throws IOException {
        Records records = new Records(request.body);
        records.integer();
        int status = records.integer();
        records.string();
        String sid = records.string();
        String remark = records.string();
        return setStatus(state, sid, status, remark, "申请成功");
    }

    private static Reply setStatus(State state, String sid, int status, String remark, String done) {
        JsonObject sample = state.find("samples", "Sid", sid);
        if (sample == null) {
            return Reply.fail("样本不存在");
        }
        synchronized (state) {
            sample.addProperty("ServerStatus", status);
            sample.addProperty("CancelRemark", remark);
        }
        return Reply.ok(done, null);
    }

    /** User, sid, device, remark, the local row id and the status (ProtocolEncoder.encodeRequest). */
    private static Reply abandon(State state, Request request) throws IOException {
        Records records = new Records(request.body);
        records.string();
        String sid = records.string();
        records.string();
        String remark = records.string();
        records.integer();
        int status = records.integer();
        return setStatus(state, sid, status, remark, "作废成功");
    }

    /** Project id, sid, remark, 0 apply / -1 revoke, user, questionnaire. */
    private static Reply revisit(State state, Request request) throws IOException {
        Records records = new Records(request.body);
        records.integer();
        String sid = records.string();
        String remark = records.string();
        int status = records.integer();
        String userGuid = records.string();
        String qName = records.string();
        JsonObject sample = state.find("samples", "Sid", sid);
        if (sample == null) {
            return Reply.fail("样本不存在");
        }
        synchronized (state) {
            state.delete("revisits", r -> State.equalsText(r, "Sid", sid) && State.equalsText(r, "QName", qName));
            if (status == 0) {
                JsonObject row = new JsonObject();
                row.addProperty("Sid", sid);
                row.addProperty("QName", qName);
                row.addProperty("Remark", remark);
                row.addProperty("UserGuid", userGuid);
                state.insert("revisits", row);
            }
        }
        return Reply.ok(status == 0 ? "重访申请已提交" : "重访已撤销", null);
    }

    // ------------------------------------------------------------------------------ completion

    /** The samples of the user whose questionnaires the server has as complete. */
    private static Reply completeSamples(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        String userGuid = request.param("UserGuid");
        JsonArray list = new JsonArray();
        for (JsonObject sample : state.select("samples", r -> State.number(r, "ProjectId") == projectId
                && ownedBy(r, userGuid) && isComplete(state, r))) {
            JsonObject item = new JsonObject();
            item.addProperty("Sid", State.text(sample, "Sid"));
            String pSid = State.text(sample, "PSid");
            item.add("PSid", pSid.isEmpty() ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(pSid));
            item.addProperty("RevisitStatus", 3);
            item.addProperty("CommunityId", State.text(sample, "CommunityId"));
            item.addProperty("CommunityName", State.text(sample, "CommunityName"));
            item.add("SampleType", sample.get("SampleType"));
            item.add("Extend", sample.get("SampleExtend"));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** Every questionnaire of the sample has a finished completion record uploaded. */
    static boolean isComplete(State state, JsonObject sample) {
        String sid = State.text(sample, "Sid");
        JsonArray types = sample.getAsJsonArray("SampleType");
        if (types.size() == 0) {
            return false;
        }
        for (JsonElement type : types) {
            String name = State.text(type.getAsJsonObject(), "SampleType");
            if (state.select("up_complete", r -> State.equalsText(r, "Sid", sid)
                    && State.equalsText(r, "QuestionnaireName", name)).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Counts of the user's samples by state: Data is a JSON object {label: count}. */
    private static Reply sampleNum(State state, Request request) {
        int projectId = request.intParam("ProjectId", -1);
        String userGuid = request.param("UserGuid");
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("未完成", 0);
        counts.put("已完成", 0);
        counts.put("已作废", 0);
        for (JsonObject sample : state.select("samples", r -> State.number(r, "ProjectId") == projectId
                && ownedBy(r, userGuid))) {
            String label = State.number(sample, "ServerStatus") == CANCELLED ? "已作废"
                    : isComplete(state, sample) ? "已完成" : "未完成";
            counts.put(label, counts.get(label) + 1);
        }
        return Reply.ok(StubServer.GSON.toJson(counts));
    }

    // ------------------------------------------------------------------------------ sync back

    /** The contact questionnaire's records uploaded for the sample. */
    private static Reply contactRecords(State state, Request request) {
        String sid = request.param("Sid");
        String qName = request.param("QName");
        JsonArray list = new JsonArray();
        for (JsonObject row : state.select("up_data", r -> State.equalsText(r, "QuestionnaireName", qName)
                && State.equalsText(r, "Sid", sid))) {
            JsonObject item = new JsonObject();
            item.addProperty("Guid", State.text(row, "Guid"));
            item.addProperty("CreateTime", State.text(row, "CreateTime"));
            item.addProperty("ReturnMessage", State.text(row, "ReturnMessage"));
            item.addProperty("ReturnState", State.number(row, "ReturnState"));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The newest uploaded record of the questionnaire for the sample: its guid and answer blob. */
    private static Reply guidData(State state, Request request) {
        String sid = request.param("Sid");
        String qName = request.param("QName");
        List<JsonObject> rows = new ArrayList<>(state.select("up_data", r -> State.equalsText(r, "QuestionnaireName", qName)
                && State.equalsText(r, "Sid", sid)));
        if (rows.isEmpty()) {
            return Reply.text("null");
        }
        JsonObject row = rows.get(rows.size() - 1);
        JsonObject json = new JsonObject();
        json.addProperty("DBGuid", State.text(row, "Guid"));
        json.addProperty("Data", State.text(row, "Data"));
        return Reply.json(json);
    }

    static String iso(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }
}
