package com.norbetec.capi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.activity.SampleFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interviewer's sample list, the hub's first tab (J27). */
@RunWith(RobolectricTestRunner.class)
public class SampleInfoFragmentTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    @Test
    public void theHubListsTheServersSamplesOfTheUser() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        ListView list = hub.findViewById(R.id.lv_all_samp);
        SampleFlow.waitFor(() -> SampleFlow.rows(list).size() == 2);

        // zhangsan's two samples; wangwu's sample of the same community is not his
        assertNotNull(SampleFlow.row(list, "110101001001001"));
        assertNotNull(SampleFlow.row(list, "110101001001002"));
        assertNull(SampleFlow.row(list, "110101001001003"));
        assertEquals("家庭问卷", ((android.widget.TextView) SampleFlow.row(list, "110101001001001")
                .findViewById(R.id.tv_all_type)).getText().toString());
    }
}
