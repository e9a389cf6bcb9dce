/*
 * Stands in for the app's back end, upload area: the endpoints the upload services post their
 * records to (UploadAnnotation.postUrl of each uploaded type). Every body is checked against its
 * XOR byte and read record by record in the type's column order; each record is stored in the
 * type's table ("up_data", "up_session", "up_adt", "up_extend", "up_gps_check", "up_filing",
 * "up_attach", "up_complete", "up_walk", "up_log", "up_chat") so later reads (sample lists,
 * completion, sync-back) see it. Requests must be signed by a logged-in session
 * (LoginEndpoints.signedUser); a bad signature answers Code 403, which ends the app's upload run.
 */
package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;

import server.StubServer.Reply;
import server.StubServer.Request;
import server.StubServer.State;

public class UploadEndpoints {

    /** One column: its name and how it is sent (s text, i int, l long, d decimal, b bytes, t date). */
    private static final String[] DATA = {"id:i", "Guid:s", "Status:i", "Parameters:b", "ParametersMD5:s",
            "PrimaryKeys:s", "Data:b", "CreateTime:t", "LastUpdateTime:t", "ReturnState:i", "ReturnMessage:s",
            "ProjectId:i", "UserGuid:s"};
    private static final String[] SESSION = {"SessionId:s", "DBGuid:s", "Parameters:s", "CreateTime:t",
            "LastActiveTime:t", "UserName:s", "LastQuestion:s", "NewQuestionCount:i", "ReturnStatus:i", "ReturnMessage:s"};
    private static final String[] ADT = {"SessionId:s", "DBGuid:s", "EventTime:l", "LastedSeconds:i", "QuestionName:s",
            "AdtType:i", "EventKind:s", "OldValue:s", "NewValue:s", "OldRemark:s", "NewRemark:s",
            "AnswerValidateStatus:s", "UserName:s", "GridValue:s", "OldEx:s", "NewEx:s"};
    private static final String[] EXTEND = {"DBGuid:s", "IMEI:s", "Longitude:d", "Latitude:d", "CreateTime:l",
            "LastUpdateTime:l", "TotalTime:i", "TotalQuestionCount:i", "CompletedQuestionCount:i",
            "SpecialTotalQuestionCount:i", "SpecialQuestionCount:i", "DKTotalCount:i", "DKCount:i", "RFTotalCount:i",
            "RFCount:i", "EmptyTotalCount:i", "EmptyCount:i", "EnterCount:i", "Status:i", "UserGuid:s", "NACount:i",
            "ZGDKCount:i", "ZGRFCount:i", "ZGEmptyCount:i", "ZGNACount:i"};
    private static final String[] GPS_CHECK = {"ProjectId:i", "Sid:s", "DbGuid:s", "CityId:s", "CityName:s",
            "JoinLng:s", "JoinLat:s", "OutLng:s", "OutLat:s", "Deviation:s", "AddDate:t"};
    private static final String[] FILING = {"ProjectId:i", "Sid:s", "MsgType:s", "Remark:s", "UserGuid:s", "AddDate:t"};
    private static final String[] ATTACH = {"AddDate:t", "AttachId:s", "LocalPath:s", "FileType:i", "IMEI:s",
            "ServerPath:s", "UserGuid:s", "DbGuid:s", "QuestionnaireName:s", "UploadCount:l", "AudioTime:i", "FileStatus:i"};
    private static final String[] COMPLETE = {"ProjectId:i", "Sid:s", "DBGuid:s", "QuestionnaireName:s",
            "SampleStatus:i", "SampleDate:t", "QuestionnaireStatus:i", "QuestionnaireDate:t", "SessionStatus:i",
            "SessionDate:t", "SessionCount:i", "AdtStatus:i", "AdtDate:t", "AdtCount:i", "AudioStatus:i", "AudioDate:t",
            "AudioCount:i", "PhotoStatus:i", "PhotoDate:t", "PhotoCount:i", "VideoStatus:i", "VideoDate:t",
            "VideoCount:i", "AddDate:t", "UserGuid:s", "QuestionnaireVersion:s"};
    private static final String[] WALK = {"Accuracy:d", "BaiduAddress:s", "Direction:d", "GpsSpeed:d", "GpsTime:t",
            "Gpstype:i", "IMEI:s", "Latitude:d", "Longitude:d", "Radius:d", "UserGuid:s"};
    private static final String[] LOG = {"AddDate:t", "IMEI:s", "LogMsg:s", "LogType:i", "PlatForm:s", "UserGuid:s"};
    private static final String[] CHAT = {"AiMessage:s", "SpeechToText:s", "AddDate:l", "DbGuid:s", "UserGuid:s",
            "QuestionName:s", "ProjectId:i"};

    public static void register(StubServer server) {
        server.handle("/api/CAPI/Questionnaire/PostData", request -> store(server, request, "up_data", DATA));
        server.handle("/api/CAPI/Questionnaire/PostSessionData", request -> store(server, request, "up_session", SESSION));
        server.handle("/api/CAPI/Questionnaire/PostADT", request -> store(server, request, "up_adt", ADT));
        server.handle("/api/CAPI/Questionnaire/PostExtend", request -> store(server, request, "up_extend", EXTEND));
        server.handle("/api/CAPI/Questionnaire/PostDataCheckSampleGPS", request -> store(server, request, "up_gps_check", GPS_CHECK));
        server.handle("/api/CAPI/InterviewSample/PostSampleFilingRecord", request -> store(server, request, "up_filing", FILING));
        server.handle("/api/CAPI/LogAttachment/PostAttach", request -> store(server, request, "up_attach", ATTACH));
        server.handle("/api/CAPI/Questionnaire/PostSampleQuestionnaireComplete", request -> store(server, request, "up_complete", COMPLETE));
        server.handle("/api/CAPI/LogAttachment/PostGps", request -> store(server, request, "up_walk", WALK));
        server.handle("/api/CAPI/LogAttachment/PostLog2", request -> store(server, request, "up_log", LOG));
        server.handle("/api/CAPI/Questionnaire/PostQuestionChat", request -> store(server, request, "up_chat", CHAT));
    }

    private static Reply store(StubServer server, Request request, String table, String[] columns) throws IOException {
        if (LoginEndpoints.signedUser(server, request) == null) {
            return Reply.fail(403, "签名验证失败");
        }
        Records records = new Records(request.body);
        if (!records.checksumOk) {
            return Reply.fail("校验失败");
        }
        String qName = request.param("QuestionnaireName");
        int count = 0;
        synchronized (server.state) {
            while (records.more()) {
                JsonObject row = new JsonObject();
                if (qName != null) {
                    row.addProperty("QuestionnaireName", qName);
                }
                for (String column : columns) {
                    String name = column.substring(0, column.indexOf(':'));
                    switch (column.charAt(column.length() - 1)) {
                        case 's': row.addProperty(name, records.string()); break;
                        case 'i': row.addProperty(name, records.integer()); break;
                        case 'l': row.addProperty(name, records.longValue()); break;
                        case 'd': row.addProperty(name, records.decimal()); break;
                        case 'b': row.addProperty(name, Base64.getEncoder().encodeToString(records.bytes())); break;
                        default: row.addProperty(name, records.date()); break;
                    }
                }
                if (row.has("PrimaryKeys")) {
                    // The questionnaire record names its sample in its key list, "Sid=...&...".
                    for (String pair : State.text(row, "PrimaryKeys").split("&")) {
                        if (pair.startsWith("Sid=")) {
                            row.addProperty("Sid", pair.substring(4));
                        }
                    }
                }
                String key = table.equals("up_attach") ? "AttachId" : table.equals("up_data") ? "Guid" : null;
                if (key != null) {
                    String value = State.text(row, key);
                    server.state.delete(table, r -> State.equalsText(r, key, value));
                }
                server.state.insert(table, row);
                count++;
            }
        }
        return Reply.ok("回传成功", count);
    }
}
