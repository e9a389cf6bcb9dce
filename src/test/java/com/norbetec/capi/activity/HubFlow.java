package com.norbetec.capi.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.ProjectMessage;

import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/** What a user does before the hub's jobs: start the app, log in, and wait for the server's answers. */
final class HubFlow {
    static final String USER_GUID = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c01";

    private HubFlow() {
    }

    /** The screen the given one starts next, created and resumed as Android would. */
    static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        AppStart.await(() -> (started[0] = AppStart.nextAppActivity(from)) != null);
        return AppStart.start(started[0]);
    }

    /** The next intent the screen started for the given activity class, or null (others are passed over). */
    static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** From the launcher: types the account and password on the log-in screen and logs in. */
    static Activity login(String account, String password) {
        // xUtils keeps the first Application it is given; each test has its own
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(org.robolectric.RuntimeEnvironment.getApplication());
        Activity login = AppStart.launch();
        ((EditText) login.findViewById(R.id.txtcode)).setText(account);
        ((EditText) login.findViewById(R.id.txtpsw)).setText(password);
        ((android.widget.CompoundButton) login.findViewById(R.id.login_set)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        return next(login);
    }

    /** Closes the app's databases, which xUtils keeps open across tests. */
    static void closeDbs() throws Exception {
        AppStart.settle();
        x.getDb(app.util.DbConfigs.capiConfig()).close();
        x.getDb(app.util.DbConfigs.logConfig()).close();
    }

    /** The project names a project list shows, in its order. */
    static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ProjectMessage) adapter.getItem(i)).getProjectName());
        }
        return names;
    }
}
