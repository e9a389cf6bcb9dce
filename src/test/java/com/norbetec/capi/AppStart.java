package com.norbetec.capi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start command (README): starts the app as Android would, from the manifest's application
 * and its MAIN/LAUNCHER activity, follows the activities it starts, prints the visible texts of
 * the screen it ends on and writes target/screen.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The back-end stand-in the app talks to, started fresh by each launch(). */
    public static StubServer server;

    /** Starts the launcher and follows started activities; returns the screen it ends on. */
    public static Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        resetDatabases(RuntimeEnvironment.getApplication());
        startServer(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        Activity current = null;
        Intent next = main;
        for (int step = 0; next != null && step < 10; step++) {
            current = start(next);
            next = nextAppActivity(current);
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                next = nextAppActivity(current);
            }
        }
        return current;
    }

    /** The next activity of the app the screen started; system screens (a permission dialog) are passed over. */
    public static Intent nextAppActivity(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * xUtils keeps, in statics that outlive a test, the application it was first given and the
     * databases it opened there: close those and hand it this test's application, so each test
     * works on its own CAPI.db, log.db and ChatAI.db.
     */
    public static void resetDatabases(android.app.Application application) {
        settle();
        try {
            for (org.xutils.DbManager.DaoConfig config : new org.xutils.DbManager.DaoConfig[]{
                    app.util.DbConfigs.capiConfig(), app.util.DbConfigs.logConfig(), app.util.DbConfigs.chatAiConfig()}) {
                org.xutils.x.getDb(config).close();
            }
            java.lang.reflect.Field field = org.xutils.x.Ext.class.getDeclaredField("app");
            field.setAccessible(true);
            field.set(null, application);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the back-end stand-in on a free port and points the app's settings at it. */
    public static StubServer startServer(android.content.Context app) {
        try {
            if (server != null) {
                server.stop();
            }
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.pointApp(app);
        return server;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until done holds (server replies arrive on OkHttp threads); fails after 20 s. */
    public static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits until no reply to the app's HTTP calls is still being handled (OkHttp names its thread
     * after the call's URL while it runs one) and the main looper has run what they posted, so that
     * a test closes no database, and stops no server, under a pending reply.
     */
    public static void settle() {
        int[] quiet = {0};
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
            quiet[0] = busy ? 0 : quiet[0] + 1;
            return quiet[0] > 2;
        });
    }

    /** The texts a user sees on the screen: visible text views, and hints of empty fields. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Lays a screen out as a 720×1280 phone shows it: the size of screenshots and of taps. */
    public static void layOut(View root) {
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /**
     * Taps the view where it shows, as a finger does: the screen is laid out (an activity's at
     * 720×1280, a dialog or popup as its window is) and the touch goes to the window's root at the
     * view's centre, so a view that is hidden, 0 px, off screen or covered is not clicked.
     */
    public static void tap(View view) {
        View root = view.getRootView();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
            layOut(root);
        }
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " is not on the screen");
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError(name + " is off the screen at " + x + "," + y);
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 720, height = 1280;
        layOut(root);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + screenshot(screen, "screen.png").getPath());
    }
}
