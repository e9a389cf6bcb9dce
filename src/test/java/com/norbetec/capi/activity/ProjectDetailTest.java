package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.fragment.PartakeProjectFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPrefs;
import server.StubServer.State;

/** J10: a project's detail screen joins (with its password and a job), enters and quits the project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    private static boolean isMember(int projectId) {
        return !AppStart.server.state.select("members", row -> State.number(row, "ProjectId") == projectId
                && State.equalsText(row, "UserGuid", HubFlow.USER_GUID)).isEmpty();
    }

    /** Taps the project's row in the list of the given tab and returns the detail screen it opens. */
    private static Activity openDetail(ProjectListActivity list, int page, String name) {
        AppStart.await(() -> ProjectListTest.listOnPage(list, page).contains(name));
        ListView view = rowList(list, page);
        int position = HubFlow.names(view).indexOf(name);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        return HubFlow.next(list);
    }

    private static ListView rowList(ProjectListActivity list, int page) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && (page == 0) == (fragment instanceof PartakeProjectFragment)
                    && (page != 2 || fragment instanceof com.norbetec.capi.fragment.OpenProjectFragment)) {
                return fragment.getView().findViewById(R.id.lv_status_project);
            }
        }
        throw new AssertionError("no list on page " + page);
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void joiningWithThePasswordAndEnteringOpensTheHub() {
        ProjectListActivity list = (ProjectListActivity) HubFlow.login("zhangsan@example.com", "123456");
        Activity detail = openDetail(list, 2, "教育追踪调查");
        Button join = detail.findViewById(R.id.isPartake);
        join.performClick();
        confirm();
        // a wrong password is refused and nothing is sent
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.remark)).setText("000000");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(detail.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(isMember(105));
        ((EditText) password.findViewById(R.id.remark)).setText("123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the project has two jobs: the user picks one
        AlertDialog[] jobs = new AlertDialog[1];
        AppStart.await(() -> (jobs[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && jobs[0].getListView() != null);
        shadowOf(jobs[0]).clickOnItem(0);
        AppStart.await(() -> isMember(105));
        AppStart.await(() -> detail.getString(R.string.quit_project).contentEquals(join.getText()));

        detail.findViewById(R.id.enterProject).performClick();
        AppStart.await(() -> HubFlow.started(detail, MainActivity2.class) != null);
        assertEquals(105, AppPrefs.getProjectId(detail));
        assertEquals(51, AppPrefs.getGroupId(detail));
    }

    @Test
    public void quittingRemovesTheProjectFromTheJoinedList() {
        ProjectListActivity list = (ProjectListActivity) HubFlow.login("zhangsan@example.com", "123456");
        Activity detail = openDetail(list, 0, "就业状况调查");
        detail.findViewById(R.id.isPartake).performClick();
        confirm();
        AppStart.await(detail::isFinishing);
        assertFalse(isMember(106));
        // pulling the joined list down reloads it from the server
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PartakeProjectFragment) {
                ((PartakeProjectFragment) fragment).onRefresh();
            }
        }
        AppStart.await(() -> ProjectListTest.listOnPage(list, 0).equals(java.util.Collections.singletonList("城乡家庭调查")));
    }
}
