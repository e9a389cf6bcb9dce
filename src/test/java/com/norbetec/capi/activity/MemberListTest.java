package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.UserBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J30: the group field of the profile lists the other members of the user's group. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    @Test
    public void listsTheOtherMembersOfTheGroup() {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.userImg).performClick();
        Activity profile = HubFlow.next(hub);
        profile.findViewById(R.id.member_info_gid).performClick();
        Activity members = HubFlow.next(profile);
        ListView list = members.findViewById(R.id.memberlist_lv);
        AppStart.await(() -> list.getAdapter().getCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((UserBase) list.getAdapter().getItem(i)).getUserName());
        }
        names.sort(null);
        assertEquals(java.util.Arrays.asList("王五", "赵六"), names);
    }
}
