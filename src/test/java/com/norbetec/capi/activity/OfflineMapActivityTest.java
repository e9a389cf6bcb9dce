package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Offline maps, as the map tab's and the settings hub's button open them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapActivityTest {

    @Test
    public void aCityStartsADownloadAProvinceAsksForACityAndAnUnknownNameIsRefused() throws Exception {
        OfflineMapActivity offline = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        EditText city = offline.findViewById(R.id.cityNameView);
        ListView downloads = offline.findViewById(R.id.localMapListView);
        city.setText("火星市");
        offline.findViewById(R.id.start).performClick();
        assertEquals(offline.getString(R.string.please_enter_right_city), ShadowToast.getTextOfLatestToast());

        city.setText("江苏省");
        offline.findViewById(R.id.start).performClick();
        assertEquals("请输入市名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getAdapter().getCount());

        city.setText("上海市");
        offline.findViewById(R.id.start).performClick();
        assertEquals(offline.getString(R.string.download_off_map, "上海市"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getAdapter().getCount());
        assertEquals("上海市 : 0%", ((TextView) offline.findViewById(R.id.stateView)).getText().toString());
    }
}
