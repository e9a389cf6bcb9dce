package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J31: a message the back office pushes to the user shows on the settings tab (badge and notice
 * line); "my messages" lists the server's messages for this user, a tapped one opens in a dialog, and
 * a refresh adds only the messages not yet stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    @Test
    public void aPushedMessageIsListedAndOpens() throws Exception {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        JsonObject push = new JsonObject();
        push.addProperty("ProjectId", 101);
        push.addProperty("UserGuid", SampleFlow.ZHANGSAN);
        push.addProperty("LogMsg", "请于今日18点前上传全部数据");
        push.addProperty("Platform", "紧急通知");
        push.addProperty("AddDate", "2024-05-08T08:00:00");
        SampleFlow.server().state.insert("jpushMsgs", push);

        hub.findViewById(R.id.ll_setting).performClick();
        SampleFlow.waitFor(() -> {
            TextView badge = hub.findViewById(R.id.system_num);
            return badge != null && badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText());
        });

        hub.findViewById(R.id.lin_my_msg).performClick();
        SystemMsgActivity screen = (SystemMsgActivity) SampleFlow.next(hub);
        ListView list = screen.findViewById(R.id.lv_system_msg);
        SampleFlow.waitFor(() -> SampleFlow.row(list, "请于今日18点前上传全部数据") != null);
        assertNotNull(SampleFlow.row(list, "本周五前请完成东华门社区的入户访问"));
        assertNull("another user's message", SampleFlow.row(list, "请审核第一访问组的完成样本"));

        int position = 0;
        while (SampleFlow.text(SampleFlow.rows(list).get(position), "请于今日18点前上传全部数据") == null) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals("请于今日18点前上传全部数据",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // pulling down fetches again: only the message not yet stored is added
        int shown = SampleFlow.rows(list).size();
        JsonObject next = push.deepCopy();
        next.addProperty("LogMsg", "明晚系统维护，请提前上传");
        next.addProperty("AddDate", "2024-05-09T08:00:00");
        SampleFlow.server().state.insert("jpushMsgs", next);
        screen.onRefresh();
        SampleFlow.waitFor(() -> SampleFlow.row(list, "明晚系统维护，请提前上传") != null);
        assertEquals(shown + 1, SampleFlow.rows(list).size());
    }
}
