package app.survey.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.DrawTrackInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import prefs.AppPrefs;

/**
 * Reads the drawing tables the server sends (keys named as the columns: CommunityId, No, …) into
 * their beans. Rows that come from the server are already uploaded (UploadSuccess); a row without
 * user or project gets the current ones.
 */
public class DrawDataParser {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

    public static JSONObject toJsonObject(String text) throws JSONException {
        return new JSONObject(text);
    }

    public static List<DrawTrackInfo> parseDrawTracks(JSONArray array, Context context) {
        return parseList(array, DrawTrackInfo.class, t -> {
            if (t.getProjectId() == 0) t.setProjectId(AppPrefs.getProjectId(context));
        });
    }

    public static CommunityInfo parseCommunityInfo(JSONObject json, Context context) {
        JSONObject community = json.optJSONObject("Community");
        CommunityInfo info = GSON.fromJson(community == null ? "{}" : community.toString(), CommunityInfo.class);
        info.setUploadStatus(EmUploadStatus.UploadSuccess.value);
        if (TextUtils.isEmpty(info.getUserGuid())) info.setUserGuid(AppPrefs.getUserGuid(context));
        if (info.getProjectId() == 0) info.setProjectId(AppPrefs.getProjectId(context));
        return info;
    }

    public static InterviewAttach parseInterviewAttach(Context context, JSONObject json) {
        InterviewAttach attach = GSON.fromJson(json.toString(), InterviewAttach.class);
        attach.setUploadStatus(EmUploadStatus.UploadSuccess.value);
        if (TextUtils.isEmpty(attach.getUserGuid())) attach.setUserGuid(AppPrefs.getUserGuid(context));
        return attach;
    }

    public static List<CommunityDivisionTake> parseDivisionTakes(Context context, JSONArray array) {
        return parseList(array, CommunityDivisionTake.class, t -> {
            t.setUploadStatus(EmUploadStatus.UploadSuccess.value);
            if (TextUtils.isEmpty(t.getUserGuid())) t.setUserGuid(AppPrefs.getUserGuid(context));
            if (t.getProjectId() == 0) t.setProjectId(AppPrefs.getProjectId(context));
        });
    }

    public static List<CommunityDivision> parseDivisions(JSONArray array, Context context) {
        return parseList(array, CommunityDivision.class, t -> {
            t.setUploadStatus(EmUploadStatus.UploadSuccess.value);
            if (TextUtils.isEmpty(t.getUserGuid())) t.setUserGuid(AppPrefs.getUserGuid(context));
            if (t.getProjectId() == 0) t.setProjectId(AppPrefs.getProjectId(context));
        });
    }

    public static List<BaiduLatLng> parseLatLngs(JSONArray array, Context context) {
        return parseList(array, BaiduLatLng.class, t -> {
            t.setUploadStatus(EmUploadStatus.UploadSuccess.value);
            if (TextUtils.isEmpty(t.getUserGuid())) t.setUserGuid(AppPrefs.getUserGuid(context));
            if (t.getProjectId() == 0) t.setProjectId(AppPrefs.getProjectId(context));
        });
    }

    public static List<CommunityDivisionCoordinates> parseDivisionCoordinates(JSONArray array, Context context) {
        return parseList(array, CommunityDivisionCoordinates.class, t -> {
            t.setUploadStatus(EmUploadStatus.UploadSuccess.value);
            if (TextUtils.isEmpty(t.getUserGuid())) t.setUserGuid(AppPrefs.getUserGuid(context));
            if (t.getProjectId() == 0) t.setProjectId(AppPrefs.getProjectId(context));
        });
    }

    public static List<BuildingsInfo> parseBuildings(JSONArray array, Context context) {
        return parseList(array, BuildingsInfo.class, t -> {
            t.setUploadStatus(EmUploadStatus.UploadSuccess.value);
            if (TextUtils.isEmpty(t.getUserGuid())) t.setUserGuid(AppPrefs.getUserGuid(context));
            if (t.getProjectId() == 0) t.setProjectId(AppPrefs.getProjectId(context));
        });
    }

    public static List<BuildingsDetailInfo> parseBuildingsDetails(JSONArray array, Context context) {
        return parseList(array, BuildingsDetailInfo.class, t -> {
            t.setUploadStatus(EmUploadStatus.UploadSuccess.value);
            if (TextUtils.isEmpty(t.getUserGuid())) t.setUserGuid(AppPrefs.getUserGuid(context));
            if (t.getProjectId() == 0) t.setProjectId(AppPrefs.getProjectId(context));
        });
    }

    private static <T> List<T> parseList(JSONArray array, Class<T> type, Consumer<T> fill) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                T bean = GSON.fromJson(item.toString(), type);
                fill.accept(bean);
                list.add(bean);
            }
        }
        return list;
    }
}
