/*
 * Turns JSON text from the server into the app's bean objects and lists, one parse method per
 * response shape. Most list methods read an array under "Data" and skip the loop when it is
 * absent, so a missing array yields an empty list. A few read a top-level array,
 * "Data"."QuestionNoConfig" or "CommunityGroupList" instead. Fields come through org.json's opt
 * getters, so absent keys become "", 0, NaN or false rather than errors, and several fields turn
 * the literal text "null" into "". Some values come from AppPrefs or the caller rather than the
 * JSON: the current user guid, project id and API path.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.norbetec.capi.bean.DataExtension;
import com.norbetec.capi.bean.JPushMsg;
import com.norbetec.capi.bean.ProjectFileItem;
import com.norbetec.capi.bean.ProjectItem;
import com.norbetec.capi.bean.ProjectMessage;
import com.norbetec.capi.bean.ProjectPosters;
import com.norbetec.capi.bean.QuestionContactConfig;
import com.norbetec.capi.bean.QuestionNoConfig;
import com.norbetec.capi.bean.QuestionnaireVersion;
import com.norbetec.capi.bean.TrainFile;
import com.norbetec.capi.bean.UserAddressExtension;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.UserExtension;
import com.norbetec.capi.bean.UserRole;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

public abstract class JsonParser {

    /**
     * Builds one DataExtension per PName/PValue pair, stamping each with the caller's sid, emType,
     * guid and projectId. A JSON null value reaches optString as the text "null", which is stored
     * as "". Any JSONException, whether from a malformed array or an element that is not an
     * object, discards the items built so far and returns a new empty list.
     */
    public static List<DataExtension> parseDataExtensions(String paramJSON, int emType, String sid, String guid, int projectId) {
        try {
            JSONArray jsonArray = new JSONArray(paramJSON);
            List datas = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DataExtension dataExtension = new DataExtension();
                // optString gives "" for a missing key, so only an explicit null needs the "null"
                // check below.
                String key = jsonObject.optString("PName");
                String value = jsonObject.optString("PValue");
                dataExtension.setSid(sid);
                dataExtension.setProjectId(projectId);
                dataExtension.setKey(key.equals("null") ? "" : key);
                dataExtension.setValue(value.equals("null") ? "" : value);
                dataExtension.setEmType(emType);
                dataExtension.setUserGuid(guid);
                datas.add(dataExtension);
            }
            return datas;
        } catch (JSONException e) {
        }
        return new ArrayList();
    }

    /**
     * Reads Data.ContactConfig and tolerates either level being absent by returning an empty list.
     * Unlike parseDataExtensions, a malformed top-level string or a non-object element throws to
     * the caller. paramContext is not read.
     */
    public static List<QuestionContactConfig> parseContactConfigs(String paramJSON, Context paramContext)
            throws JSONException {
        List list = new ArrayList();
        JSONObject data = new JSONObject(paramJSON).optJSONObject("Data");
        JSONArray contactArray = data == null ? null : data.optJSONArray("ContactConfig");
        if (contactArray != null) {
            for (int i = 0; i < contactArray.length(); i++) {
                JSONObject jsonObject = contactArray.getJSONObject(i);
                QuestionContactConfig contactConfig = new QuestionContactConfig();
                String name = jsonObject.optString("QuestionName");
                // All spaces are stripped from the question name, so "Q 1 a" becomes "Q1a". The
                // isEmpty guard leaves "" untouched.
                name = TextUtils.isEmpty(name) ? name : name.replace(" ", "");
                contactConfig.setQuestionName(name);
                contactConfig.setProjectId(jsonObject.optInt("ProjectId"));
                contactConfig.setVersion(jsonObject.optString("Version"));
                contactConfig.setAddDate(jsonObject.optString("AddDate"));
                contactConfig.setReturnMessage(jsonObject.optString("ReturnMessage"));
                contactConfig.setRepeatNum(jsonObject.optInt("RepeatNum"));
                contactConfig.setReturnState(jsonObject.optInt("ReturnState"));
                list.add(contactConfig);
            }
        }
        return list;
    }

    /**
     * Each UserBase gets the caller's projectId, not a value from the JSON.
     */
    public static List parseUserBases(String userBaseJSON, int projectId) throws JSONException {
        JSONObject jsonObject = new JSONObject(userBaseJSON);
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        List userBaseList = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                UserBase userBase = new UserBase();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                userBase.setUserEmail(jsonObject1.optString("UserEmail"));
                userBase.setUserGuid(jsonObject1.optString("UserGuid"));
                userBase.setUserName(jsonObject1.optString("UserName"));
                userBase.setUserTel(jsonObject1.optString("UserTel"));
                userBase.setImgSrc(jsonObject1.optString("ImgSrc"));
                // Coordinates are optional. Without a coordinate object, lat and lng keep the
                // bean's defaults. If the object is there but a field is missing, optDouble yields
                // NaN.
                JSONObject jsonObject2 = jsonObject1.optJSONObject("coordinate");
                if (jsonObject2 != null) {
                    userBase.setLat(jsonObject2.optDouble("Latitude"));
                    userBase.setLng(jsonObject2.optDouble("Longitude"));
                }
                userBase.setProjectId(projectId);
                userBaseList.add(userBase);
            }
        }
        return userBaseList;
    }

    /**
     * Delegates each element of Data to parseProjectMessage, so both list and single-object paths
     * map fields the same way. A non-object element makes getJSONObject throw.
     */
    public static List parseProjectMessages(String paramJSON, Context paramContext)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(paramJSON);
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        List list = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject usbJson = jsonArray.getJSONObject(i);
                ProjectMessage projectMessage = parseProjectMessage(usbJson, paramContext);
                list.add(projectMessage);
            }
        }
        return list;
    }

    /**
     * A missing, empty or JSON-null ProjectPosters value is stored as "". The projectId for every
     * row comes from the caller.
     */
    public static List<ProjectPosters> parseProjectPosters(String paramJSON, int projectId)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(paramJSON);
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        List list = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ProjectPosters projectPosters = new ProjectPosters();
                JSONObject childJSON = jsonArray.getJSONObject(i);
                String posters = childJSON.optString("ProjectPosters");
                if ((TextUtils.isEmpty(posters)) || posters.equals("null")) {
                    posters = "";
                }
                projectPosters.setProjectPosters(posters);
                projectPosters.setProjectName(childJSON.optString("ProjectName"));
                projectPosters.setProjectAddDate(childJSON.optString("ProjectAddDate"));
                projectPosters.setProjectId(projectId);
                list.add(projectPosters);
            }
        }
        return list;
    }

    /**
     * Expects a top-level JSON array, not a "Data" wrapper. User guid and project id are taken
     * from AppPrefs for every message, so the result belongs to whichever user and project are
     * stored when this runs.
     */
    public static List<JPushMsg> parseJPushMsgs(String paramJSON, Context paramContext)
            throws JSONException {
        JSONArray jsonArray = new JSONArray(paramJSON);
        List jPushMsgList = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JPushMsg jPushMsg = new JPushMsg();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            jPushMsg.setLogMsg(jsonObject.optString("LogMsg"));
            jPushMsg.setPlatform(jsonObject.optString("Platform"));
            jPushMsg.setUserGuid(AppPrefs.getUserGuid(paramContext));
            String addDateStr = jsonObject.optString("AddDate");
            // The ISO AddDate text is stored as epoch milliseconds.
            long addDateDate = DateTimeUtils.parseIsoMillis(addDateStr);
            jPushMsg.setAddDate(addDateDate);
            jPushMsg.setProjectId(AppPrefs.getProjectId(paramContext));
            jPushMsgList.add(jPushMsg);
        }
        return jPushMsgList;
    }

    /**
     * Reads the top-level "CommunityGroupList" key instead of "Data". The caller's userGuid and
     * projectId are copied onto every entry.
     */
    public static List<UserAddressExtension> parseCommunityGroups(String jsonStr, int projectId, String userGuid)
            throws JSONException {
        JSONObject communityJsons = new JSONObject(jsonStr);
        List userAddressList = new ArrayList();
        JSONArray jsonArr = communityJsons.optJSONArray("CommunityGroupList");
        if (jsonArr != null) {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                UserAddressExtension userAddress = new UserAddressExtension();
                userAddress.setCommunityId(jsonObj.optString("CommunityId"));
                userAddress.setCommunityName(jsonObj.optString("CommunityName"));
                userAddress.setUserGuid(userGuid);
                userAddress.setProjectId(projectId);
                userAddressList.add(userAddress);
            }
        }
        return userAddressList;
    }

    /**
     * getInt makes Status mandatory: a missing or non-numeric Status throws JSONException. Only
     * Status 1 copies the profile fields. Any other status keeps just Status and Msg, so callers
     * should check getStatus before reading other fields.
     */
    public static UserBase parseUserBase(String paramJSON) throws JSONException {
        UserBase userBase = new UserBase();
        JSONObject jsonObject = new JSONObject(paramJSON);
        int status = jsonObject.getInt("Status");
        if (status == 1) {
            userBase.setStatus(status);
            userBase.setMsg(jsonObject.optString("Msg"));
            userBase.setImgSrc(jsonObject.optString("ImgSrc"));
            JSONObject jsonObj = jsonObject.optJSONObject("coordinate");
            if (jsonObj != null) {
                userBase.setLat(jsonObj.optDouble("Latitude"));
                userBase.setLng(jsonObj.optDouble("Longitude"));
            }
            userBase.setUserEmail(jsonObject.optString("UserEmail"));
            userBase.setPwd(jsonObject.optString("Pwd"));
            userBase.setUserTel(jsonObject.optString("UserTel"));
            userBase.setUserGuid(jsonObject.optString("UserGuid"));
            userBase.setUserName(jsonObject.optString("UserName"));
        } else {
            userBase.setStatus(status);
            userBase.setMsg(jsonObject.optString("Msg"));
        }
        return userBase;
    }

    /**
     * Flattens one JSON object into key to string pairs. getString turns numbers, booleans and
     * nested objects or arrays into their text form. A JSON null arrives as "null" and is stored
     * as "". If parsing fails the trace is printed and the map is returned as filled so far, which
     * is empty when the input itself is malformed.
     */
    public static HashMap parseStringMap(String paramJSON) {
        HashMap map = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(paramJSON);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value.equals("null") ? "" : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Maps one project object. The three dates go through parseIsoMillis and then
     * formatMillisPlain, so they are stored as reformatted strings, not the server's ISO text.
     * User guid comes from AppPrefs, not the JSON.
     */
    public static ProjectMessage parseProjectMessage(JSONObject paramJSON, Context paramContext) {
        ProjectMessage projectMessage = new ProjectMessage();
        projectMessage.setProjectId(paramJSON.optInt("Id"));
        projectMessage.setInterviewWay(paramJSON.optString("InterviewWay"));
        String startDateStr = paramJSON.optString("ProjectStartDate");
        long startDateDate = DateTimeUtils.parseIsoMillis(startDateStr);
        projectMessage.setProjectStartDate(DateTimeUtils.formatMillisPlain(startDateDate));

        String addDateStr = paramJSON.optString("ProjectAddDate");
        long addDateDate = DateTimeUtils.parseIsoMillis(addDateStr);
        projectMessage.setProjectAddDate(DateTimeUtils.formatMillisPlain(addDateDate));

        String endDateStr = paramJSON.optString("ProjectEndDate");
        long endDateDate = DateTimeUtils.parseIsoMillis(endDateStr);
        projectMessage.setProjectEndDate(DateTimeUtils.formatMillisPlain(endDateDate));

        projectMessage.setProjectName(paramJSON.optString("ProjectName"));
        projectMessage.setWhetherOpen(paramJSON.optInt("WhetherOpen"));
        projectMessage.setProjectAddUser(paramJSON.optString("ProjectAddUser"));
        projectMessage.setWhetherCreateSample(paramJSON.optInt("WhetherCreateSample"));
        String projectKey = paramJSON.optString("ProjectKey");
        // The project key is only set when the server sent a real value
        if (!TextUtils.isEmpty(projectKey) && !projectKey.toLowerCase().equals("null")) {
            try {
                // The key is passed through DesCrypto.encryptDes with a fixed key string, and the
                // returned bytes are wrapped as a String before storage. If encryption throws, the
                // trace is printed and the project key stays unset while the rest of the message
                // still fills.
                String encryptProductKey = new String(DesCrypto.encryptDes(projectKey, "CHANGEME"));
                projectMessage.setProjectKey(encryptProductKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        projectMessage.setStatus(paramJSON.optInt("Status"));
        projectMessage.setBigSurvey(paramJSON.optInt("BigSurvey"));
        projectMessage.setQrcode(paramJSON.optString("Qrcode"));
        projectMessage.setProjectPosters(paramJSON.optString("ProjectPosters"));
        projectMessage.setProjectDescribe(paramJSON.optString("ProjectDescribe"));
        projectMessage.setProjectType(paramJSON.optInt("ProjectType"));
        projectMessage.setParticipants(paramJSON.optInt("Participants"));
        projectMessage.setUserGuid(AppPrefs.getUserGuid(paramContext));
        // optBoolean gives false when IsPartake is absent or not a boolean.
        boolean isPartake = paramJSON.optBoolean("IsPartake");
        projectMessage.setIsPartake(isPartake);
        return projectMessage;
    }

    /**
     * Each file row takes the caller's projectId. A missing FileSize becomes 0 through optLong.
     */
    public static List parseProjectFiles(String paramJSON, int projectId) throws JSONException {
        List list = new ArrayList();
        JSONObject jsonObject = new JSONObject(paramJSON);
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                ProjectFileItem projectFileItem = new ProjectFileItem();
                projectFileItem.setProjectId(projectId);
                projectFileItem.setVersion(item.optString("Version"));
                projectFileItem.setFileName(item.optString("FileName"));
                projectFileItem.setFileSize(item.optLong("FileSize"));
                projectFileItem.setFileUrl(item.optString("FileUrl"));
                list.add(projectFileItem);
            }
        }
        return list;
    }

    /**
     * Input is a bare JSON array. The caller's projectId is stored through setPId on every item.
     */
    public static List parseProjectItems(String projectItem, int projectId) throws JSONException {
        JSONArray jsonArray = new JSONArray(projectItem);
        List projectItems = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            ProjectItem item = new ProjectItem();
            JSONObject itemObj = jsonArray.optJSONObject(i);
            item.setCodeName(itemObj.optString("CodeName"));
            item.setRemark(itemObj.optString("Remark"));
            item.setPId(projectId);
            projectItems.add(item);
        }
        return projectItems;
    }

    /**
     * Reads Data.QuestionNoConfig and returns an empty list if either level is missing.
     */
    public static List parseQuestionNoConfigs(String paramJSON)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(paramJSON);
        JSONObject data = jsonObject.optJSONObject("Data");
        JSONArray jsonArray = data == null ? null : data.optJSONArray("QuestionNoConfig");
        List list = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                QuestionNoConfig questionNoConfig = new QuestionNoConfig();
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                questionNoConfig.setQuestionName(jsonObject1.optString("QuestionName"));
                questionNoConfig.setQuestionNo(jsonObject1.optString("QuestionNo"));
                questionNoConfig.setFiledName(jsonObject1.optString("FiledName"));
                questionNoConfig.setOrderByID(jsonObject1.optInt("OrderByID"));
                questionNoConfig.setProjectId(jsonObject1.optInt("ProjectId"));
                questionNoConfig.setQuestionNoEnd(jsonObject1.optString("QuestionNoEnd"));
                questionNoConfig.setAddDate(jsonObject1.optString("AddDate"));
                // isNull is true both for a missing key and for JSON null, so Alias and ArrayName
                // become "" in both cases instead of the text "null".
                questionNoConfig.setAlias(jsonObject1.isNull("Alias") ? "" : jsonObject1.optString("Alias"));
                questionNoConfig.setArrayName(jsonObject1.isNull("ArrayName") ? "" : jsonObject1.optString("ArrayName"));
                list.add(questionNoConfig);
            }
        }
        return list;
    }

    /**
     * Throws JSONException for malformed input instead of returning null.
     */
    public static JSONObject toJsonObject(String jsonMessage) throws JSONException {
        return new JSONObject(jsonMessage);
    }

    /**
     * Returns an empty list when Data is absent. Project id for each file comes from AppPrefs, not
     * the JSON.
     */
    public static List parseTrainFiles(String paramJSON, Context paramContext) throws JSONException {
        JSONObject jsonObject = new JSONObject(paramJSON);
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        List list = new ArrayList();
        if (jsonArray == null)
            return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            TrainFile trainFile = new TrainFile();
            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
            String uri = jsonObject1.optString("FileUrl");
            // URLs that already start with "http" (which also covers https) are kept. Others are
            // treated as relative to the stored API path. For example, "docs/a.pdf" becomes the
            // API path followed by "/docs/a.pdf".
            if (uri.startsWith("http"))
                trainFile.setFileUrl(uri);
            else {
                trainFile.setFileUrl(AppPrefs.getApiPath(paramContext) + "/" + uri);
            }
            trainFile.setLength(jsonObject1.optLong("Length"));
            // The display title comes from FileName, and Length is stored as given, defaulting to
            // 0.
            trainFile.setTitle(jsonObject1.optString("FileName"));
            trainFile.setFileType(jsonObject1.optString("FileType"));
            trainFile.setProjectId(AppPrefs.getProjectId(paramContext));
            list.add(trainFile);
        }
        return list;
    }

    /**
     * The guid is read from AppPrefs once and shared by the extension and all of its roles. Each
     * role also takes the top-level ProjectId, so roles and extension always agree on project. A
     * missing UserRoleList gives an empty role list rather than null.
     */
    public static UserExtension parseUserExtension(String val, Context context) throws JSONException {
        String guid = AppPrefs.getUserGuid(context);
        UserExtension extion = new UserExtension();
        JSONObject obj = new JSONObject(val);
        extion.setGroupId(obj.optInt("GroupId"));
        extion.setGroupName(obj.optString("GroupName"));
        extion.setAuditStatus(obj.optInt("AuditStatus"));
        int projectId = obj.optInt("ProjectId");
        extion.setProjectId(projectId);
        JSONArray jsonArr = obj.optJSONArray("UserRoleList");
        List<UserRole> roleList = new ArrayList<>();
        if (jsonArr != null) {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                int roleId = jsonObj.optInt("RoleID");
                UserRole role = new UserRole();
                role.setRoleID(roleId);
                role.setUserGuid(guid);
                role.setProjectId(projectId);
                roleList.add(role);
            }
        }
        extion.setUserRoleList(roleList);
        extion.setUserGuid(guid);
        extion.setSidKey(obj.optString("SidKey"));
        extion.setCommunityId(obj.optString("CommunityId"));
        extion.setCommunityName(obj.optString("CommunityName"));
        return extion;
    }

    /**
     * getJSONObject makes "Data" mandatory here, so a response without it throws, unlike the
     * opt-based lookups elsewhere. A missing QuestionnaireVersion array inside Data still yields
     * an empty list. Spaces are stripped from questionnaire names the same way as in
     * parseContactConfigs.
     */
    public static List<QuestionnaireVersion> parseQuestionnaireVersions(String paramJSON, Context paramContext)
            throws JSONException {
        List list = new ArrayList();
        JSONObject jsonObject = new JSONObject(paramJSON).getJSONObject("Data");
        JSONArray jsonArray = jsonObject.optJSONArray("QuestionnaireVersion");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                QuestionnaireVersion importQuestionnaireVersion = new QuestionnaireVersion();
                String name = item.optString("QuestionnaireName");
                name = TextUtils.isEmpty(name) ? name : name.replace(" ", "");
                importQuestionnaireVersion.setQuestionnaireName(name);
                importQuestionnaireVersion.setQuestionnaireText(item.optString("QuestionnaireText"));
                importQuestionnaireVersion.setVersion(item.optString("Version"));
                importQuestionnaireVersion.setUserGuid(AppPrefs.getUserGuid(paramContext));
                String addDateStr = item.optString("AddDate");
                // AddDate is stored as epoch milliseconds, not as the formatted string
                // parseProjectMessage keeps.
                long addDateDate = DateTimeUtils.parseIsoMillis(addDateStr);
                importQuestionnaireVersion.setAddDate(addDateDate);
                importQuestionnaireVersion.setProjectId(item.optInt("ProjectId"));
                importQuestionnaireVersion.setOrderby(item.optInt("Orderby"));
                importQuestionnaireVersion.setRemark(item.optString("Remark"));
                String psqName = item.optString("PQuestionnaireName");
                // An empty or missing parent questionnaire name is stored as null rather than "",
                // so a null check is enough to tell whether a parent is set.
                if (TextUtils.isEmpty(psqName)) {
                    importQuestionnaireVersion.setPQuestionnaireName(null);
                } else
                    importQuestionnaireVersion.setPQuestionnaireName(psqName);
                // The flag fields are ints, and optInt turns any flag missing from the JSON into
                // 0.
                importQuestionnaireVersion.setIsContinue(item.optInt("IsContinue"));
                importQuestionnaireVersion.setIsExclusive(item.optInt("IsExclusive"));
                importQuestionnaireVersion.setWhetherOpen(item.optInt("WhetherOpen"));
                importQuestionnaireVersion.setIsAudio(item.optInt("IsAudio"));
                importQuestionnaireVersion.setIsIntelligent(item.optInt("IsIntelligent"));
                importQuestionnaireVersion.setQuestionnaireType(item.optInt("QuestionnaireType"));
                list.add(importQuestionnaireVersion);
            }
        }
        return list;
    }
}
