package app.util;

import android.content.Context;

import com.norbetec.capi.bean.DataExtension;
import com.norbetec.capi.bean.ProjectMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * JsonParser under the name most of its callers use, with the three members they call by other
 * names than JsonParser's.
 */
public abstract class ResponseParser extends JsonParser {
    public static Map<String, String> jsonToMap(String json) {
        return parseStringMap(json);
    }

    public static List<DataExtension> parseExtensions(String json, int emType, String sid, String guid, int projectId) {
        return parseDataExtensions(json, emType, sid, guid, projectId);
    }

    public static List<ProjectMessage> parseProjectList(String json, Context context) throws JSONException {
        return parseProjectMessages(json, context);
    }
}
