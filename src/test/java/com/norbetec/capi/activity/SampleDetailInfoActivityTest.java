package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A sample's detail screen and the start of an interview from it (J12). */
@RunWith(RobolectricTestRunner.class)
public class SampleDetailInfoActivityTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    @Test
    public void openingASampleShowsItsDetails() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);

        assertEquals(SampleFlow.SAMPLE, ((TextView) detail.findViewById(R.id.sidView)).getText().toString());
        assertNotNull(SampleFlow.text(detail.findViewById(R.id.lin_parent_other), "户主姓名"));
        assertNotNull(SampleFlow.text(detail.findViewById(R.id.lin_parent_other), "王大明"));
        SampleFlow.waitFor(() -> SampleFlow.text(detail.findViewById(R.id.lin_question_progress), "家庭问卷:0%") != null);
    }

    @Test
    public void beginningOpensTheQuestionnaireScreenForTheSample() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        SampleFlow.idle();

        detail.findViewById(R.id.beginBut).performClick();

        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(QuestionnaireActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals(SampleFlow.SAMPLE, started.getStringExtra("sid"));
        assertEquals("Family", started.getStringExtra("SampleType"));
        // Family does not continue into numbered sub-samples, so no new sid is made for it
        assertFalse(started.hasExtra("newSid"));
        Map<?, ?> parameter = (Map<?, ?>) started.getSerializableExtra("parameter");
        assertEquals(SampleFlow.SAMPLE, parameter.get("Sid"));
        // the sample's Parameter from the server, stored encrypted by the list and read back here
        assertEquals("3", parameter.get("HouseholdSize"));
        assertEquals("110101001001", parameter.get("CommunityId"));
        assertEquals(SampleFlow.ZHANGSAN, parameter.get("uGuid"));
    }
}
