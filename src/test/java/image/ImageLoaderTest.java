package image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.TakePhotoActivity;
import com.norbetec.capi.activity.UserDetailActivity;
import com.norbetec.capi.activity.chat.ShowChatImgActivity;
import com.norbetec.capi.bean.ChatMsgEntity;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.enumm.EmAttachType;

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
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import app.dao.ChatMessageDao;
import app.dao.InterviewAttachDao;
import app.dao.UserBaseDao;
import app.util.DbConfigs;
import prefs.AppPrefs;
import server.ImageEndpoints;
import server.StubServer;

/** Pictures the app keeps (server addresses and files) shown on the screens that show them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    static final String ME = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c01";
    static final String OTHER = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c03";
    static final String SID = "110101001001001";
    static final String SID2 = "110101001001002";
    private Application app;
    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        server.pointApp(app);
        AppPrefs.setUserGuid(app, ME);
        AppPrefs.setProjectId(app, 101);
    }

    @After
    public void stop() throws Exception {
        AppStart.settle();
        server.stop();
        x.getDb(DbConfigs.capiConfig()).close();
    }

    @Test
    public void memberAvatarShowsOnTheirDetails() throws Exception {
        UserBase user = new UserBase();
        user.setUserGuid(OTHER);
        user.setUserName("王五");
        user.setProjectId(101);
        user.setImgSrc(ImageEndpoints.url(server, "avatar/wangwu.png"));
        new UserBaseDao(DbConfigs.capiConfig(), app).saveOrUpdateUser(user);
        // as ChatSettingActivity opens it for a tapped member
        Intent intent = new Intent(app, UserDetailActivity.class).putExtra("title", "王五").putExtra("userGuid", OTHER);
        UserDetailActivity details = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        assertColour(200, 120, 30, centre(awaitPicture(details.findViewById(R.id.user_photo))));
    }

    @Test
    public void chatImageShowsFromItsAddress() throws Exception {
        ChatMsgEntity message = new ChatMsgEntity();
        message.setSendUser(ME);
        message.setSendToName("11");
        message.setMsgType(2);
        message.setMsg(ImageEndpoints.url(server, "chat/photo1.png"));
        ChatMessageDao messages = new ChatMessageDao(app);
        messages.saveMessage(message);
        int id = ((ChatMsgEntity) messages.findLatestMessage()).getId();
        // as ChatActivity opens it for a tapped picture
        ShowChatImgActivity viewer = Robolectric.buildActivity(ShowChatImgActivity.class,
                new Intent(app, ShowChatImgActivity.class).putExtra("id", id)).setup().get();
        assertColour(220, 40, 40, centre(awaitPicture(viewer.findViewById(R.id.chatImg))));
    }

    @Test
    public void samplePhotosShowFromServerAndFile() throws Exception {
        File taken = new File(app.getFilesDir(), "taken.png");
        Files.write(taken.toPath(), Base64.getDecoder().decode(
                server.state.find("pictures", "FileName", "chat/photo1.png").get("Data").getAsString()));
        attach(SID, ImageEndpoints.url(server, "sample/" + SID + ".png"), null);
        attach(SID, null, taken.getAbsolutePath());
        RecyclerView photos = samplePhotos(SID).findViewById(R.id.rl_photos);
        assertColour(40, 160, 60, centre(awaitPicture(photoAt(photos, 0).findViewById(R.id.img))));
        assertColour(220, 40, 40, centre(awaitPicture(photoAt(photos, 1).findViewById(R.id.img))));
    }

    @Test
    public void missingPhotoFileShowsThePlaceholder() throws Exception {
        attach(SID2, null, new File(app.getFilesDir(), "gone.png").getAbsolutePath());
        TakePhotoActivity screen = samplePhotos(SID2);
        View cell = photoAt(screen.findViewById(R.id.rl_photos), 0);
        awaitResource(cell.findViewById(R.id.img), R.drawable.photo_upload);
        // the tapped photo, large
        cell.performClick();
        awaitResource(screen.findViewById(R.id.showImg), R.drawable.cms_default_imglist);
    }

    private void attach(String sid, String serverPath, String localPath) {
        InterviewAttach attach = new InterviewAttach();
        attach.setDbGuid(sid);
        attach.setUserGuid(ME);
        attach.setFileType(EmAttachType.Camera.value);
        attach.setQuestionnaireName("samplephoto");
        attach.setServerPath(serverPath);
        attach.setLocalPath(localPath);
        new InterviewAttachDao(DbConfigs.capiConfig(), app).saveOrUpdate(attach);
    }

    /** The sample's photos, opened as SampleDetailInfoActivity opens them. */
    private TakePhotoActivity samplePhotos(String sid) throws InterruptedException {
        Intent intent = new Intent(app, TakePhotoActivity.class).putExtra("sid", sid)
                .putExtra("QuestionnaireName", "samplephoto").putExtra("sessionId", "")
                .putExtra("dbguid", sid).putExtra("filetype", EmAttachType.Camera.value);
        TakePhotoActivity screen = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().visible().get();
        idle(100);
        return screen;
    }

    /** The photo's cell in the grid. */
    private static View photoAt(RecyclerView photos, int position) {
        RecyclerView.ViewHolder holder = photos.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** Waits until the view shows a picture loaded by Glide, and gives its bitmap. */
    private static Bitmap awaitPicture(ImageView view) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; idle(50)) {
            Drawable shown = view.getDrawable();
            if (shown instanceof TransitionDrawable) {
                shown = ((TransitionDrawable) shown).getDrawable(1);
            }
            // Glide wraps a square picture in a SquaringDrawable when the view is already laid out square
            shown = shown == null ? null : shown.getCurrent();
            if (shown instanceof GlideBitmapDrawable) {
                return ((GlideBitmapDrawable) shown).getBitmap();
            }
        }
        throw new AssertionError("no picture in the view: " + view.getDrawable());
    }

    /** Waits until the view shows the drawable resource (a placeholder or error picture). */
    private void awaitResource(ImageView view, int id) throws InterruptedException {
        Bitmap expected = BitmapFactory.decodeResource(app.getResources(), id);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; idle(50)) {
            Drawable shown = view.getDrawable();
            if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().sameAs(expected)) {
                return;
            }
        }
        throw new AssertionError("not the picture " + app.getResources().getResourceEntryName(id) + ": " + view.getDrawable());
    }

    /** Glide decodes to RGB_565 by default, so each channel may differ from the served picture's by up to 7. */
    private static void assertColour(int red, int green, int blue, int shown) {
        assertTrue(Integer.toHexString(shown), Math.abs(Color.red(shown) - red) < 8
                && Math.abs(Color.green(shown) - green) < 8 && Math.abs(Color.blue(shown) - blue) < 8);
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // the clock moves too, so the frames that lay the views out (and size Glide's targets) run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
