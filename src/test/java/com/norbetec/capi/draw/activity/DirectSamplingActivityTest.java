package com.norbetec.capi.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.draw.DrawTestSupport;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.CommunityInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import app.dao2.BuildingsDao;
import app.dao2.CommunityInfoDao;
import app.util.DbConfigs;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import server.StubServer;

/** The direct-sampling household list: numbers generated, or a small .xls imported. */
@RunWith(RobolectricTestRunner.class)
public class DirectSamplingActivityTest {
    private Application app;
    private StubServer server;
    private CommunityInfo community;
    private BuildingsDao households;

    @Before
    public void directSamplingCommunity() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DrawTestSupport.signedInDrawer();
        community = DrawTestSupport.storedCommunity("110101001004", "和平里村", 300);
        community.setIsDirectSampling(1);
        community.setDirectSampleType(1);
        new CommunityInfoDao(DbConfigs.capiConfig(), app).saveOrUpdate(community);
        households = new BuildingsDao(DbConfigs.capiConfig(), app);
    }

    @After
    public void close() throws Exception {
        DrawTestSupport.close(server);
    }

    /** As MapDrawActivity's add-building button opens it for a direct-sampling community. */
    private DirectSamplingActivity list() {
        return Robolectric.buildActivity(DirectSamplingActivity.class,
                new Intent(app, DirectSamplingActivity.class).putExtra("info", community)).setup().get();
    }

    private File sheet(String[][] rows) throws Exception {
        File file = new File(app.getCacheDir(), "households.xls");
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet sheet = book.createSheet("户", 0);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                sheet.addCell(new Label(c, r, rows[r][c]));
            }
        }
        book.write();
        book.close();
        return file;
    }

    @Test
    public void smallXlsIsImportedAndDuplicatesFlagged() throws Exception {
        File file = sheet(new String[][]{
                {"姓名", "电话", "地址", "备注"},
                {"赵一", "13900000001", "和平里一巷1号", ""},
                {"钱二", "13900000002", "和平里一巷2号", ""},
                {"赵一", "13900000009", "和平里一巷3号", "同名"}});
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        DirectSamplingActivity screen = list();
        screen.findViewById(R.id.btn_inPut).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        DrawTestSupport.waitFor(() -> households.findDirectByCommunity(community.getCommunityId()).size() == 3);
        List<BuildingsDetailInfo> stored = households.findDirectByCommunity(community.getCommunityId());
        assertEquals("13900000002", stored.get(1).getHouseholdTel());
        DrawTestSupport.waitFor(() -> ((ListView) screen.findViewById(R.id.listview)).getCount() == 3);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("存在重复数据"));
        // the imported list can be added to
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.btnEdite).getVisibility());
    }

    /** Types a range of household numbers and taps OK. */
    private static void generate(DirectSamplingActivity screen, String start, String end) {
        ((EditText) screen.findViewById(R.id.start_num)).setText(start);
        ((EditText) screen.findViewById(R.id.end_num)).setText(end);
        screen.findViewById(R.id.sureBtn).performClick();
    }

    @Test
    public void numbersAreGeneratedAndAnOverlapRefused() throws Exception {
        DirectSamplingActivity screen = list();
        generate(screen, "1", "5");
        assertEquals(5, households.findDirectByCommunity(community.getCommunityId()).size());

        screen.findViewById(R.id.btnEdite).performClick();
        generate(screen, "4", "6");
        DrawTestSupport.idle();
        assertEquals(5, households.findDirectByCommunity(community.getCommunityId()).size());
    }

    @Test
    public void aGeneratedHouseholdsAddressIsEnteredOnItsRow() throws Exception {
        DirectSamplingActivity screen = list();
        generate(screen, "1", "2");
        ListView rows = screen.findViewById(R.id.listview);
        DrawTestSupport.waitFor(() -> rows.getCount() == 2);
        AppStart.layOut(screen.getWindow().getDecorView());
        AppStart.tap(rows.getChildAt(0).findViewById(R.id.Addr));
        android.app.AlertDialog address = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(address).getView()).setText("和平里一巷1号");
        address.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DrawTestSupport.idle();
        assertEquals("和平里一巷1号", households.findDirectByCommunity(community.getCommunityId()).get(0).getAddress());
    }
}
