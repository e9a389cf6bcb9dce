package com.norbetec.capi.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.draw.DrawTestSupport;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunitySampleBean;
import com.norbetec.capi.draw.been.CommunityStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.CommunityInfoDao;
import app.dao2.CommunitySampleDao;
import app.dao2.CommunityStrategyDao;
import app.util.DbConfigs;
import server.StubServer;

/** The community information form, its strategy, the division table with its random draw. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFormsTest {
    private Application app;
    private StubServer server;
    private CommunityInfo community;

    @Before
    public void drawerWithCommunity() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DrawTestSupport.signedInDrawer();
        community = DrawTestSupport.storedCommunity(DrawTestSupport.JINGSHAN, "景山社区", 600);
    }

    @After
    public void close() throws Exception {
        DrawTestSupport.close(server);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void communityInformationIsSavedForUpload() throws Exception {
        ExcelCommunityActivity form = Robolectric.buildActivity(ExcelCommunityActivity.class,
                new Intent(app, ExcelCommunityActivity.class).putExtra("communityId", community.getCommunityId())).setup().get();
        form.findViewById(R.id.house).performClick();
        type(form.getWindow().getDecorView(), R.id.totalPeNum, "3000");
        type(form.getWindow().getDecorView(), R.id.total_num, "1000");
        type(form.getWindow().getDecorView(), R.id.resident_num, "800");
        type(form.getWindow().getDecorView(), R.id.house_num, "900");
        type(form.getWindow().getDecorView(), R.id.outsiders_num, "600");
        type(form.getWindow().getDecorView(), R.id.go_out_num, "100");
        type(form.getWindow().getDecorView(), R.id.contacts, "王主任");
        type(form.getWindow().getDecorView(), R.id.contacts_duty, "主任");
        type(form.getWindow().getDecorView(), R.id.contacts_tell, "01064000000");
        type(form.getWindow().getDecorView(), R.id.house_price, "80000");
        type(form.getWindow().getDecorView(), R.id.remarks, "胡同平房");
        form.findViewById(R.id.drawbysystem).performClick();
        form.findViewById(R.id.cutBtn).performClick();
        // no community photo yet: go on without one
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawTestSupport.idle();
        DrawTestSupport.idle();

        CommunityInfo saved = new CommunityInfoDao(DbConfigs.capiConfig(), app)
                .findByCommunityAndProject(community.getCommunityId(), 102);
        assertEquals(3000, saved.getTotlePeNum());
        assertEquals(800, saved.getResidentNum());
        assertEquals(0, saved.getCommunityType());
        assertEquals(1, saved.getDrawType());
        assertEquals("王主任", saved.getContacts());
        assertEquals(0, saved.getUploadStatus());
        assertTrue(form.isFinishing());
    }

    @Test
    public void savedCommunityFormOpensForEditingAndLeavesOnBack() throws Exception {
        community.setTotlePeNum(3000);
        new CommunityInfoDao(DbConfigs.capiConfig(), app).saveOrUpdate(community);
        ExcelCommunityActivity form = Robolectric.buildActivity(ExcelCommunityActivity.class,
                new Intent(app, ExcelCommunityActivity.class).putExtra("communityId", community.getCommunityId())).setup().get();
        assertTrue(!form.findViewById(R.id.totalPeNum).isEnabled());
        AppStart.tap(form.findViewById(R.id.btnEdit));
        assertTrue(form.findViewById(R.id.totalPeNum).isEnabled());
        AppStart.tap(form.findViewById(R.id.btnBack));
        // edited data may be unsaved: the user confirms leaving
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawTestSupport.idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void strategyFormIsPrefilledAndSaved() throws Exception {
        community.setContacts("王主任");
        new CommunityInfoDao(DbConfigs.capiConfig(), app).saveOrUpdate(community);
        CommunityStrategyActivity strategy = Robolectric.buildActivity(CommunityStrategyActivity.class,
                new Intent(app, CommunityStrategyActivity.class).putExtra("CommunityId", community.getCommunityId())).setup().get();
        assertEquals("王主任", ((EditText) strategy.findViewById(R.id.LeadName)).getText().toString());
        type(strategy.getWindow().getDecorView(), R.id.HotelName, "景山宾馆");
        type(strategy.getWindow().getDecorView(), R.id.SpendTime, "3");
        AppStart.tap(strategy.findViewById(R.id.saveBtn));
        CommunityStrategy saved = new CommunityStrategyDao(DbConfigs.capiConfig(), app)
                .findByCommunityAndProject(community.getCommunityId(), 102);
        assertEquals("王主任", saved.getLeadName());
        assertEquals("景山宾馆", saved.getHotelName());
        assertEquals(3, saved.getSpendTime());
        assertEquals("景山社区", saved.getCommunityName());

        // saved fields are locked until the title bar's edit button opens them again
        assertTrue(!strategy.findViewById(R.id.HotelName).isEnabled());
        AppStart.tap(strategy.findViewById(R.id.btnEdit));
        assertTrue(strategy.findViewById(R.id.HotelName).isEnabled());
    }

    private void twoDivisions() {
        List<CommunityDivision> divisions = new ArrayList<>();
        for (int no = 1; no <= 2; no++) {
            CommunityDivision division = new CommunityDivision();
            division.setDivisionGuid("d-" + no);
            division.setNo(no);
            division.setCommunityId(community.getCommunityId());
            division.setProjectId(102);
            division.setUserGuid(DrawTestSupport.LISI);
            divisions.add(division);
        }
        new CommunityDivisionDao(DbConfigs.capiConfig(), app).saveOrUpdateAll(divisions);
    }

    private CommunityDivisionActivity divisionTable(String residents) {
        twoDivisions();
        CommunityDivisionActivity table = Robolectric.buildActivity(CommunityDivisionActivity.class,
                new Intent(app, CommunityDivisionActivity.class).putExtra("communityId", community.getCommunityId())).setup().get();
        DrawTestSupport.idle();
        ListView rows = table.findViewById(R.id.lv_division);
        for (int i = 0; i < rows.getChildCount(); i++) {
            type(rows.getChildAt(i), R.id.addr, "景山" + (i + 1) + "片");
            type(rows.getChildAt(i), R.id.house_desc, "平房");
            type(rows.getChildAt(i), R.id.resident_num, residents);
        }
        table.findViewById(R.id.next_Btn).performClick();
        return table;
    }

    @Test
    public void randomDrawPicksOneDivision() throws Exception {
        CommunityDivisionActivity table = divisionTable("1000");
        assertEquals(View.VISIBLE, table.findViewById(R.id.sampling_layout).getVisibility());
        table.findViewById(R.id.saveSamp_Btn).performClick();

        CommunityDivisionTake take = new CommunityDivisionTakeDao(DbConfigs.capiConfig(), app)
                .findByCommunityId(community.getCommunityId());
        assertNotNull(take);
        assertTrue(take.getCutAreaNum() == 1 || take.getCutAreaNum() == 2);
        assertEquals("景山" + take.getCutAreaNum() + "片", ((TextView) table.findViewById(R.id.address_div)).getText().toString());
    }

    @Test
    public void divisionWithFewerThan800ResidentsIsRefused() throws Exception {
        divisionTable("799");
        assertEquals("常住户数不能小于800", ShadowToast.getTextOfLatestToast());
        assertNull(new CommunityDivisionTakeDao(DbConfigs.capiConfig(), app).findByCommunityId(community.getCommunityId()));
    }

    @Test
    public void examineCommunityEditsTheCommunitySample() throws Exception {
        CommunitySampleBean sample = new CommunitySampleBean();
        sample.setCommunityId(community.getCommunityId());
        sample.setCommunityName("景山社区");
        sample.setContacts("王主任");
        sample.setProjectId(102);
        sample.setUserGuid(DrawTestSupport.LISI);
        x.getDb(DbConfigs.capiConfig()).save(sample);
        ExamineCommunity examine = Robolectric.buildActivity(ExamineCommunity.class,
                new Intent(app, ExamineCommunity.class).putExtra("CommunityId", community.getCommunityId())).setup().get();
        assertEquals("王主任", ((EditText) examine.findViewById(R.id.contacts)).getText().toString());
        AppStart.tap(examine.findViewById(R.id.btnEdit));
        type(examine.getWindow().getDecorView(), R.id.contacts, "李主任");
        AppStart.tap(examine.findViewById(R.id.cutBtn));
        assertEquals("李主任", new CommunitySampleDao(DbConfigs.capiConfig(), app)
                .findByCommunityId(community.getCommunityId()).getContacts());
    }
}
