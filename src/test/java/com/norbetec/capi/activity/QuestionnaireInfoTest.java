package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.QuestionnaireVersion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J34: the settings tab's questionnaire entry lists the project's questionnaire versions synced at entry. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireInfoTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    @Test
    public void listsTheProjectsQuestionnaires() {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.ll_setting).performClick();
        AppStart.await(() -> hub.findViewById(R.id.lin_sample_info) != null);
        hub.findViewById(R.id.lin_sample_info).performClick();
        Activity screen = HubFlow.next(hub);
        ListView list = screen.findViewById(R.id.lv_question_info);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((QuestionnaireVersion) list.getAdapter().getItem(i)).getQuestionnaireText());
        }
        names.sort(null);
        assertEquals(java.util.Arrays.asList("个人问卷", "家庭问卷"), names);
    }
}
