package app.dao2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.util.List;

import app.util.DbConfigs;
import prefs.AppPrefs;

/** The drawing client's community store, through the DAOs as its screens call them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityStoreTest {

    @After
    public void closeDb() throws Exception {
        x.getDb(DbConfigs.capiConfig()).close();
    }

    @Test
    public void communityIsListedWithItsBuildings() {
        Application app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has its own
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app); // as SurveyApplication.onCreate
        AppPrefs.setUserGuid(app, "u-1");
        AppPrefs.setProjectId(app, 7);
        CommunityInfo community = new CommunityInfo();
        community.setCommunityId("C1");
        community.setCommunityName("North Lane");
        community.setProjectId(7);
        community.setUserGuid("u-1");
        new CommunityInfoDao(DbConfigs.capiConfig(), app).saveOrUpdate(community);
        BuildingsInfoDao buildings = new BuildingsInfoDao(DbConfigs.capiConfig(), app);
        buildings.save(building("B1"));
        buildings.save(building("B2"));

        List<CommunityInfo> communities = new CommunityInfoDao(DbConfigs.capiConfig(), app).findByProject(7);
        assertEquals("North Lane", communities.get(0).getCommunityName());
        List<BuildingsInfo> found = buildings.listByCommunityId("C1");
        assertEquals(2, found.size());
        assertEquals(0, buildings.listByCommunityId("C2").size());
    }

    private static BuildingsInfo building(String no) {
        BuildingsInfo b = new BuildingsInfo();
        b.setCommunityId("C1");
        b.setBuildingsNo(no);
        b.setProjectId(7);
        b.setUserGuid("u-1");
        return b;
    }
}
