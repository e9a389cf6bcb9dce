/*
 * Builds two uppercase digest strings and decides, from the current user's roles, whether that
 * user may manage a project or use it at all. Both string builders concatenate their inputs, sort
 * the characters and pass the result to DigestUtil.digest. The role checks load UserRole rows
 * through UserExtensionDao for the user GUID kept in AppPrefs, index them by role ID and test for
 * EmRoleType values.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import app.dao.UserExtensionDao;
import app.device.DigestUtil;
import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.bean.UserRole;
import com.norbetec.capi.bean.enumm.EmRoleType;

import prefs.AppPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RoleUtil {
    /** 计算签名字符 */
    public static String computeSign(String projectId, int pageNo, String taskModifyDate, String userGuid) {
        String key = taskModifyDate + String.valueOf(pageNo) + userGuid + projectId;
        char[] keyChar = key.toCharArray();
        // After sorting, the result depends only on which characters occur and how often, not on
        // their order. pageNo 12 and 21 with the same other values give the same string.
        Arrays.sort(keyChar);
        return DigestUtil.digest(String.valueOf(keyChar)).toUpperCase();
    }

    /** 计算验证key */
    public static String computeKey(int userId, String userGuid, String dateTime) {
        // Uses the same sort-then-digest scheme as computeSign, with PUBLIC_KEY's characters mixed
        // into the input before sorting.
        char[] keyChar = (PUBLIC_KEY + userGuid + String.valueOf(userId) + dateTime).toCharArray();
        Arrays.sort(keyChar);
        return DigestUtil.digest(String.valueOf(keyChar)).toUpperCase();
    }

    private static final String PUBLIC_KEY = "SOCKET_SIGN_KEY_PLACEHOLDER";

    public static boolean canManage(Activity activity, UserExtensionDao userExtensionDao, Context context) {
        List<UserRole> listUserRoles = userExtensionDao.findUserRoles(
                AppPrefs.getUserGuid(context), AppPrefs.getProjectId(context));
        // Duplicate role IDs collapse into one entry, since only whether an ID is present matters.
        Map<Integer, UserRole> roleMap = new HashMap<>();
        for (UserRole userRole : listUserRoles) {
            roleMap.put(userRole.getRoleID(), userRole);
        }
        // Admin or Project always allows management. Otherwise the lead role that counts depends
        // on the calling activity: InterviewerLeader when it is a MainActivity2, DrawLeader for
        // any other activity.
        return roleMap.containsKey(EmRoleType.Admin.value) ||
                roleMap.containsKey(EmRoleType.Project.value) ||
                (activity instanceof MainActivity2 ? roleMap.containsKey(EmRoleType.InterviewerLeader.value) :
                        roleMap.containsKey(EmRoleType.DrawLeader.value));
    }

    public static boolean refreshRoleFlag(Context context, int projectId, UserExtensionDao userExtensionDao) {
        String userGuid = AppPrefs.getUserGuid(context);
        List<UserRole> listUserRole = userExtensionDao.findUserRoles(userGuid, projectId);
        Map<Integer, UserRole> mapUserRole = new HashMap<>();
        for (UserRole userRole : listUserRole) {
            mapUserRole.put(userRole.getRoleID(), userRole);
        }
        // A user with no roles is never allowed. A user with neither InterviewerLeader nor
        // Interviewer passes by holding Drawer or DrawLeader. A user with either interviewer role
        // passes only if the stored flag for userGuid+projectId is already true and they also hold
        // Admin, Project, Drawer or DrawLeader.
        boolean isOK = !listUserRole.isEmpty() && (!mapUserRole.containsKey(EmRoleType.InterviewerLeader.value) &&
                !mapUserRole.containsKey(EmRoleType.Interviewer.value) ?
                mapUserRole.containsKey(EmRoleType.Drawer.value) || mapUserRole.containsKey(EmRoleType.DrawLeader.value) :
                (AppPrefs.getConfigFlag(context, userGuid + projectId)) &&
                        (mapUserRole.containsKey(EmRoleType.Admin.value) ||
                                mapUserRole.containsKey(EmRoleType.Project.value) ||
                                mapUserRole.containsKey(EmRoleType.Drawer.value) ||
                                mapUserRole.containsKey(EmRoleType.DrawLeader.value)));
        // The result is stored under userGuid concatenated with projectId, so guid "abc" and
        // project 12 give the key "abc12".
        AppPrefs.setFlagValue(context, userGuid + projectId, isOK);
        return isOK;
    }
}
