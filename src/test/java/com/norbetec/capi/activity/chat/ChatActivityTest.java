package com.norbetec.capi.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.SelectPicturesActivity;
import com.norbetec.capi.activity.chat.netty.NettyClient;
import com.norbetec.capi.bean.ChatMsgEntity;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.model.Photo;
import com.norbetec.capi.client.services.UploadChatFileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.x;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dao.ChatMessageDao;
import app.dao.UserBaseDao;
import app.util.DbConfigs;
import prefs.AppPrefs;
import server.ImageEndpoints;
import server.StubServer;

/** Group chat between the signed-in user (zhangsan) and a second member of group 11 (wangwu). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {
    static final String ME = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c01";
    static final String OTHER = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c03";
    private Application app;
    private StubServer server;
    private ChatActivity chat;

    @Before
    public void signedInAndInChat() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // xUtils keeps the first test's database path for the whole run: start from empty tables
        x.getDb(DbConfigs.capiConfig()).dropDb();
        server = StubServer.start(0);
        server.pointApp(app);
        // what the log-in leaves behind: the user, project 101, group 11 and the group's members
        AppPrefs.setUserGuid(app, ME);
        AppPrefs.setProjectId(app, 101);
        AppPrefs.setGroupId(app, 11);
        UserBaseDao users = new UserBaseDao(DbConfigs.capiConfig(), app);
        users.saveOrUpdateUser(user(ME, "张三"));
        users.saveOrUpdateUser(user(OTHER, "王五"));
        // as SystemSettingFragment opens it
        Intent intent = new Intent(app, ChatActivity.class).putExtra("projectId", 101)
                .putExtra("sendId", "11").putExtra("title", "第一访问组");
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> server.chat.isOnline(ME));
    }

    @After
    public void leave() throws Exception {
        NettyClient.getInstance().close2();
        AppStart.settle();
        server.stop();
        x.getDb(DbConfigs.capiConfig()).close();
    }

    @Test
    public void textReachesTheOtherMemberAndBothTables() throws Exception {
        try (ChatPeer wangwu = new ChatPeer(server.chat.port(), 11, 101, OTHER)) {
            waitFor(() -> server.chat.isOnline(OTHER));
            wangwu.send(11, 1, "下午三点集合", 1);
            waitFor(() -> shown("下午三点集合"));
            assertTrue(stored(OTHER, "下午三点集合"));

            type("收到");
            chat.findViewById(R.id.btn_send).performClick();
            ChatPeer.Frame got = wangwu.read();
            assertEquals("收到", got.text);
            assertEquals(ME, got.sender);
            waitFor(() -> stored(ME, "收到"));
            assertEquals("收到", server.chat.messages().get(1).text);
        }
    }

    @Test
    public void recalledMessageLeavesListAndTable() throws Exception {
        try (ChatPeer wangwu = new ChatPeer(server.chat.port(), 11, 101, OTHER)) {
            waitFor(() -> server.chat.isOnline(OTHER));
            wangwu.send(11, 5, "发错了", 1);
            waitFor(() -> shown("发错了"));
            wangwu.recall(11, 5);
            waitFor(() -> !shown("发错了"));
            assertFalse(stored(OTHER, "发错了"));
        }
    }

    @Test
    public void textSentWithoutConnectionIsKeptAsFailed() throws Exception {
        server.chat.stop();
        waitFor(() -> !NettyClient.getInstance().isConnected());
        type("到了吗");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        ChatMsgEntity failed = (ChatMsgEntity) new ChatMessageDao(app).findRecentMessages("11", 100, 0).get(0);
        assertEquals("到了吗", failed.getMsg());
        assertEquals(1, failed.getStatus());
        assertEquals("", ((android.widget.EditText) chat.findViewById(R.id.et_message)).getText().toString());
    }

    @Test
    public void theClientKeepsTryingUntilTheChatServerIsBack() throws Exception {
        int port = server.chat.port();
        server.chat.stop();
        waitFor(() -> !NettyClient.getInstance().isConnected());
        Thread.sleep(4500); // the first attempt, 3 s after the drop, finds no server
        server.chat = new server.ChatSocketServer().start(port);
        // set-up can open two connections: their retries take turns on the client's one thread, 3 s each
        waitFor(600, () -> server.chat.isOnline(ME));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        type("x");
        type("");
        View send = chat.findViewById(R.id.btn_send);
        assertEquals(View.GONE, send.getVisibility());
        send.performClick();
        idle();
        assertTrue(new ChatMessageDao(app).findRecentMessages("11", 100, 0).isEmpty());
        assertTrue(server.chat.messages().isEmpty());
    }

    @Test
    public void imageIsUploadedAndShown() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.png");
        Files.write(photo.toPath(), png());
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo("photo.png", photo.getAbsolutePath(), 0, 4, 4, photo.length(), "image/png"));
        try (ChatPeer wangwu = new ChatPeer(server.chat.port(), 11, 101, OTHER)) {
            waitFor(() -> server.chat.isOnline(OTHER));
            // "相册" in the multimedia grid; the album returns the picked photos
            chat.findViewById(R.id.btn_multimedia).performClick();
            ((GridView) chat.findViewById(R.id.grid_other)).performItemClick(null, 0, 0);
            Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(SelectPicturesActivity.class.getName(), album.getComponent().getClassName());
            shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("path", picked));
            Intent upload = shadowOf(app).getNextStartedService();
            assertEquals(UploadChatFileService.class.getName(), upload.getComponent().getClassName());
            Robolectric.buildIntentService(UploadChatFileService.class, upload).create().handleIntent();

            ChatPeer.Frame got = wangwu.read();
            assertEquals(2, got.msgType);
            try (InputStream in = new URL(got.text).openStream()) {
                assertEquals(photo.length(), in.readAllBytes().length);
            }
            ChatMsgEntity sent = (ChatMsgEntity) new ChatMessageDao(app).findRecentMessages("11", 100, 0).get(0);
            waitFor(() -> new ChatMessageDao(app).findById(sent.getId()).getStatus() == 0);
            ShowChatImgActivity viewer = Robolectric.buildActivity(ShowChatImgActivity.class,
                    new Intent(app, ShowChatImgActivity.class).putExtra("id", sent.getId())).setup().get();
            waitFor(() -> ((ImageView) viewer.findViewById(R.id.chatImg)).getDrawable() != null);
        }
    }

    @Test
    public void sentLocationOpensOnTheLocationScreen() throws Exception {
        // the device stands here (the stand-in location setting)
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("stub_location_lat", "39.9142").putString("stub_location_lng", "116.4034").commit();
        // "位置" in the multimedia grid
        GridView grid = chat.findViewById(R.id.grid_other);
        chat.findViewById(R.id.btn_multimedia).performClick();
        grid.performItemClick(null, 2, 2);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        SendLocationActivity where = Robolectric.buildActivity(SendLocationActivity.class, pick).setup().get();
        idle();
        AppStart.tap(where.findViewById(R.id.chat_send));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(where).getResultIntent());
        waitFor(() -> server.chat.messages().size() == 1);
        String[] sent = server.chat.messages().get(0).text.split("##");
        assertEquals(39.9142, Double.parseDouble(sent[2]), 1e-4);
        assertEquals(116.4034, Double.parseDouble(sent[3]), 1e-4);

        // the location row of the list opens the location screen
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.lin_location_right).performClick();
        ShowMsgLocationActivity shown = Robolectric.buildActivity(ShowMsgLocationActivity.class,
                started(ShowMsgLocationActivity.class)).setup().get();
        Marker marker = (Marker) ((TextureMapView) shown.findViewById(R.id.mapView)).getMap().getOverlays().get(0);
        assertEquals(Double.parseDouble(sent[2]), marker.getPosition().latitude, 1e-9);
        assertEquals(Double.parseDouble(sent[3]), marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void settingsListMembers() throws Exception {
        AppStart.tap(chat.findViewById(R.id.other_set));
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class,
                started(ChatSettingActivity.class)).setup().get();
        GridView members = settings.findViewById(R.id.grid_member);
        members.measure(0, 0);
        members.layout(0, 0, 720, 400);
        List<String> names = AppStart.visibleTexts(members);
        assertEquals(2, members.getAdapter().getCount());
        assertTrue(names.contains("张三") && names.contains("王五"));

        // back from the settings, then back out of the chat
        AppStart.tap(settings.findViewById(R.id.ll_back));
        assertTrue(settings.isFinishing());
        AppStart.tap(chat.findViewById(R.id.ll_back));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void receivedImageIsSavedFromTheViewer() throws Exception {
        try (ChatPeer wangwu = new ChatPeer(server.chat.port(), 11, 101, OTHER)) {
            waitFor(() -> server.chat.isOnline(OTHER));
            wangwu.send(11, 7, ImageEndpoints.url(server, "chat/photo1.png"), 2);
            waitFor(() -> !new ChatMessageDao(app).findRecentMessages("11", 100, 0).isEmpty());
        }
        ChatMsgEntity received = (ChatMsgEntity) new ChatMessageDao(app).findRecentMessages("11", 100, 0).get(0);
        ShowChatImgActivity viewer = Robolectric.buildActivity(ShowChatImgActivity.class,
                new Intent(app, ShowChatImgActivity.class).putExtra("id", received.getId())).setup().get();
        AppStart.tap(viewer.findViewById(R.id.chatImgDown));
        waitFor(() -> !android.text.TextUtils.isEmpty(new ChatMessageDao(app).findById(received.getId()).getLocalPath()));
        assertTrue(new File(new ChatMessageDao(app).findById(received.getId()).getLocalPath()).exists());
        assertEquals(View.GONE, viewer.findViewById(R.id.chatImgDown).getVisibility());
    }

    private static UserBase user(String guid, String name) {
        UserBase user = new UserBase();
        user.setUserGuid(guid);
        user.setUserName(name);
        user.setProjectId(101);
        return user;
    }

    private void type(String text) {
        ((android.widget.EditText) chat.findViewById(R.id.et_message)).setText(text);
    }

    private boolean shown(String text) {
        ListView list = chat.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((ChatMsgEntity) list.getAdapter().getItem(i)).getMsg())) return true;
        }
        return false;
    }

    private boolean stored(String sender, String text) {
        for (Object row : new ChatMessageDao(app).findRecentMessages("11", 100, 0)) {
            ChatMsgEntity m = (ChatMsgEntity) row;
            if (sender.equals(m.getSendUser()) && text.equals(m.getMsg())) return true;
        }
        return false;
    }

    /** The latest activity start for the class, as a user's tap made it. */
    private Intent started(Class<?> cls) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(intent);
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(200, condition);
    }

    static void waitFor(int tries, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    static byte[] png() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
