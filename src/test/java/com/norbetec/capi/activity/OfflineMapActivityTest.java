package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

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
    public void cityMissingFromTheCatalogueIsRefused() {
        OfflineMapActivity offline = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        ((EditText) offline.findViewById(R.id.cityNameView)).setText("北京市");
        offline.findViewById(R.id.start).performClick();
        // the stand-in offline-map service has an empty catalogue
        assertEquals(offline.getString(R.string.please_enter_right_city), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) offline.findViewById(R.id.localMapListView)).getAdapter().getCount());
    }
}
