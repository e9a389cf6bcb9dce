package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J9: after log-in the three project lists show the server's projects; the public list is searched by name. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    @Test
    public void afterLogInTheListsShowTheServersProjects() {
        ProjectListActivity screen = (ProjectListActivity) HubFlow.login("zhangsan@example.com", "123456");
        AppStart.await(() -> listOnPage(screen, 0).size() == 2);
        assertEquals(Arrays.asList("就业状况调查", "城乡家庭调查"), listOnPage(screen, 0));
        AppStart.await(() -> listOnPage(screen, 1).size() == 2);
        assertEquals(Arrays.asList("收入与消费调查", "健康与养老调查"), listOnPage(screen, 1));
        AppStart.await(() -> listOnPage(screen, 2).size() == 5);
    }

    @Test
    public void aSearchShowsTheMatchingProjectsAndAnEmptyOneShowsNone() {
        ProjectListActivity screen = (ProjectListActivity) HubFlow.login("zhangsan@example.com", "123456");
        AppStart.await(() -> listOnPage(screen, 2).size() == 5);
        search(screen, "教育");
        AppStart.await(() -> listOnPage(screen, 2).equals(Collections.singletonList("教育追踪调查")));
        search(screen, "没有这个项目");
        AppStart.await(() -> listOnPage(screen, 2).isEmpty());
    }

    @Test
    public void pullingUpTheFullPublicListShowsTheNextPage() {
        ProjectListActivity screen = (ProjectListActivity) HubFlow.login("zhangsan@example.com", "123456");
        AppStart.await(() -> listOnPage(screen, 2).size() == 5);
        // six more public projects: eleven, one more than a page
        com.google.gson.JsonObject open = AppStart.server.state.find("projects", "WhetherOpen", 1);
        for (int i = 1; i <= 6; i++) {
            com.google.gson.JsonObject project = open.deepCopy();
            project.addProperty("Id", 900 + i);
            project.addProperty("ProjectName", "新项目" + i);
            AppStart.server.state.insert("projects", project);
        }
        pull(screen, 300);
        AppStart.await(() -> listOnPage(screen, 2).size() == 10);
        pull(screen, -300);
        AppStart.await(() -> listOnPage(screen, 2).size() == 11);
    }

    /** Drags a finger down (dy > 0, refresh) or up (load more) across the public list. */
    private static void pull(ProjectListActivity screen, int dy) {
        android.view.View layout = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.norbetec.capi.fragment.OpenProjectFragment) {
                layout = fragment.getView().findViewById(R.id.refreshLayout);
            }
        }
        long now = android.os.SystemClock.uptimeMillis();
        float y = 600;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 3},
                {MotionEvent.ACTION_MOVE, dy * 2 / 3}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 300, y + step[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Types the keyword into the title bar's search field and presses the keyboard's search key. */
    private static void search(ProjectListActivity screen, String keyword) {
        EditText field = screen.findViewById(screen.getResources().getIdentifier("android:id/search_src_text", null, null));
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Shows the tab (0 joined, 1 created, 2 public) and returns the names its list shows. */
    static List<String> listOnPage(ProjectListActivity screen, int page) {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.vp_project);
        if (pager.getCurrentItem() != page) {
            pager.setCurrentItem(page, false);
        }
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && pagePosition(fragment) == page) {
                ListView list = fragment.getView().findViewById(R.id.lv_status_project);
                return HubFlow.names(list);
            }
        }
        return Collections.emptyList();
    }

    private static int pagePosition(Fragment fragment) {
        return fragment instanceof com.norbetec.capi.fragment.PartakeProjectFragment ? 0
                : fragment instanceof com.norbetec.capi.fragment.MyCreateProjectFragment ? 1 : 2;
    }
}
