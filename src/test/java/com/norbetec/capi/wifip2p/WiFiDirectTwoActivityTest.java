package com.norbetec.capi.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pServiceRequest;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.activity.PersonalSampleActivity;
import com.norbetec.capi.activity.SampleDetailInfoActivity;
import com.norbetec.capi.activity.SampleFlow;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.enumm.EmDataExt;
import com.norbetec.capi.bean.enumm.EmUploadStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import app.dao.DataExtensionDao;
import app.dao.SampleDataDao;
import app.util.DbConfigs;
import prefs.AppPrefs;

/**
 * J15: zhangsan hands a child sample over Wi-Fi Direct to wangwu, the other interviewer of his group.
 * One process plays both phones: wangwu's receive screen is opened while the settings hold his
 * guid, and his copy of the data is what CAPI.db holds under his guid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WiFiDirectTwoActivityTest.Air.class)
public class WiFiDirectTwoActivityTest {
    static final String WANGWU = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c03";

    /** The radio between the phones: carries the receiver's DNS-SD record and forms the group on 127.0.0.1. */
    @Implements(WifiP2pManager.class)
    public static class Air extends ShadowWifiP2pManager {
        static WifiP2pServiceInfo advertised;
        static WifiP2pManager.DnsSdServiceResponseListener services;
        static WifiP2pManager.DnsSdTxtRecordListener records;
        static WifiP2pInfo group;

        @Implementation
        protected void addLocalService(WifiP2pManager.Channel c, WifiP2pServiceInfo info, WifiP2pManager.ActionListener l) {
            advertised = info;
            l.onSuccess();
        }

        @Implementation
        protected void clearLocalServices(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
            advertised = null;
            l.onSuccess();
        }

        @Implementation
        protected void clearServiceRequests(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
            l.onSuccess();
        }

        @Implementation
        protected void addServiceRequest(WifiP2pManager.Channel c, WifiP2pServiceRequest r, WifiP2pManager.ActionListener l) {
            l.onSuccess();
        }

        @Implementation
        protected void setDnsSdResponseListeners(WifiP2pManager.Channel c, WifiP2pManager.DnsSdServiceResponseListener s,
                                                 WifiP2pManager.DnsSdTxtRecordListener t) {
            services = s;
            records = t;
        }

        @Implementation
        protected void discoverServices(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
            if (advertised != null) {
                // the TXT query is "bonjour <request> <record>", the record being length-prefixed key=value strings
                String[] txt = advertised.getSupplicantQueryList().get(1).split(" ");
                byte[] raw = HexFormat.of().parseHex(txt[2]);
                Map<String, String> record = new HashMap<>();
                for (int i = 0; i < raw.length; i += raw[i] + 1) {
                    String[] kv = new String(raw, i + 1, raw[i]).split("=", 2);
                    record.put(kv[0], kv[1]);
                }
                WifiP2pDevice phone = new WifiP2pDevice();
                phone.deviceAddress = "02:00:00:00:00:02";
                phone.deviceName = "Android_2";
                records.onDnsSdTxtRecordAvailable("_test._presence._tcp.local.", record, phone);
                services.onDnsSdServiceAvailable("_test", "_presence._tcp.local.", phone);
            }
            l.onSuccess();
        }

        @Implementation
        protected void connect(WifiP2pManager.Channel c, WifiP2pConfig config, WifiP2pManager.ActionListener l) {
            super.connect(c, config, l);
            group = new WifiP2pInfo();
            group.groupFormed = true;
            group.groupOwnerAddress = InetAddress.getLoopbackAddress();
            Context app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).setPackage(app.getPackageName())
                    .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED)));
        }

        @Implementation
        protected void requestConnectionInfo(WifiP2pManager.Channel c, WifiP2pManager.ConnectionInfoListener l) {
            l.onConnectionInfoAvailable(group);
        }
    }

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    /** The row of the list as it shows on the 720×1280 screen, or null. */
    private static View shownRow(Activity screen, ListView list, String text) {
        AppStart.layOut(screen.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SampleFlow.text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pickedSamplesReachTheReceiversDatabaseAndNoPickIsRefused() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        // wangwu's phone: "receive samples" in the settings tab
        hub.findViewById(R.id.ll_setting).performClick();
        SampleFlow.waitFor(() -> hub.findViewById(R.id.wifi_sample_receive) != null);
        AppPrefs.setUserGuid(hub, WANGWU);
        hub.findViewById(R.id.wifi_sample_receive).performClick();
        WiFiDirectTwoActivity receiver = (WiFiDirectTwoActivity) SampleFlow.next(hub);
        SampleDataDao receiverSamples = new SampleDataDao(DbConfigs.capiConfig(), receiver);
        DataExtensionDao receiverExtensions = new DataExtensionDao(DbConfigs.capiConfig(), receiver);

        // zhangsan's phone: a child sample of the family, then "assign child samples" while offline
        AppPrefs.setUserGuid(hub, SampleFlow.ZHANGSAN);
        hub.findViewById(R.id.ll_sample).performClick();
        SampleDetailInfoActivity detail = SampleFlow.openSample(hub, SampleFlow.SAMPLE);
        SampleFlow.waitFor(() -> detail.findViewById(R.id.btn_personal).isShown());
        detail.findViewById(R.id.btn_personal).performClick();
        PersonalSampleActivity children = (PersonalSampleActivity) SampleFlow.next(detail);
        SampleFlow.idle();
        children.findViewById(R.id.fab_add).performClick();
        AlertDialog add = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) SampleFlow.text(add.getWindow().getDecorView(), "个人问卷")).setChecked(true);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String child = SampleFlow.SAMPLE + "A0001";
        SampleFlow.waitFor(() -> SampleFlow.row(children.findViewById(R.id.lv_personal), children.getString(R.string.sample_number) + "A0001") != null);
        shadowOf((ConnectivityManager) children.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        children.findViewById(R.id.img_other).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        menu.performItemClick(SampleFlow.row(menu, "分配子样本"), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        WiFiDirectTwoActivity sender = (WiFiDirectTwoActivity) SampleFlow.next(children);

        // connecting to wangwu with no sample picked: the connection forms, nothing is sent
        ListView members = sender.findViewById(android.R.id.list);
        AppStart.tap(shownRow(sender, members, "wangwu@example.com(王五)").findViewById(R.id.btn_connect));
        SampleFlow.idle();
        assertEquals(sender.getString(R.string.check_it_send_it), ShadowToast.getTextOfLatestToast());
        assertNull(receiverSamples.findBySid(child));

        // pick the child and tap wangwu again: it goes over the open connection
        ShareInterviewInfoDataFragment inbox = (ShareInterviewInfoDataFragment)
                receiver.getSupportFragmentManager().findFragmentById(R.id.interviews_share);
        SampleFlow.waitFor(() -> ReflectionHelpers.getField(inbox, "serverSocket") != null);
        ServerSocket first = ReflectionHelpers.getField(inbox, "serverSocket");
        ((CheckBox) SampleFlow.row(sender.findViewById(R.id.list_interviews), child).findViewById(R.id.checkBox)).setChecked(true);
        // clicked, not tapped: a tap runs the looper at once, and wangwu's phone must take the data
        // after the settings switch to him below
        SampleFlow.row(members, "wangwu@example.com(王五)").findViewById(R.id.btn_connect).performClick();
        for (int i = 0; i < 500 && !first.isClosed(); i++) {
            Thread.sleep(20); // the receiver has read it all; its screen handles it as wangwu
        }
        AppPrefs.setUserGuid(hub, WANGWU);
        SampleFlow.waitFor(() -> SampleFlow.row(receiver.findViewById(R.id.list_interviews), child) != null);

        assertEquals(receiver.getString(R.string.receive_success), ShadowToast.getTextOfLatestToast());
        Data received = receiverSamples.findBySid(child);
        assertEquals(10, received.getServerStatus());
        assertEquals(EmUploadStatus.UploadSuccess.value, received.getUploadStatus());
        assertEquals("PERSONAL", receiverSamples.findBySid(SampleFlow.SAMPLE).getDIY());
        assertEquals("{\"FamilyCode\":\"001\"}", receiverExtensions.findOutParameter(SampleFlow.SAMPLE).getValue());
        assertNotNull(receiverExtensions.findFirstByType(EmDataExt.Parameter.value, SampleFlow.SAMPLE));

        // leaving the receive screen closes the server it reopened for the next hand-over
        SampleFlow.waitFor(() -> ReflectionHelpers.getField(inbox, "serverSocket") != first);
        AppStart.tap(receiver.findViewById(R.id.btnAddSmpleCancel));
        SampleFlow.idle();
        assertTrue(((ServerSocket) ReflectionHelpers.getField(inbox, "serverSocket")).isClosed());
        assertTrue(receiver.isFinishing());
    }
}
