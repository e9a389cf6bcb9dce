package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norbetec.capi.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.device.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeToCHFSActivityTest {

    /** The launcher keeps a device id, copies address.db and opens the login screen. */
    @Test
    public void launcherOpensLogin() {
        Activity screen = AppStart.launch();

        assertEquals(LoginActivity.class, screen.getClass());
        assertFalse(PreferenceHelper.getDeviceId(screen).isEmpty());
        assertTrue(new File(screen.getFilesDir(), "address.db").length() > 0);
    }
}
