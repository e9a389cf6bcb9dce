package image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ImageLoaderSmokeTest {
    static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Drawable await(ImageView v, Drawable not) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable d = v.getDrawable();
            if (d != null && d != not && !(d.getConstantState() != null && not != null && d.getConstantState() == not.getConstantState())) return d;
            Thread.sleep(50);
        }
        return v.getDrawable();
    }

    @Test
    public void loads() throws Exception {
        byte[] bytes = png();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", ex -> { ex.sendResponseHeaders(200, bytes.length); ex.getResponseBody().write(bytes); ex.close(); });
        server.start();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView v1 = new ImageView(a), v2 = new ImageView(a), v3 = new ImageView(a);
        android.widget.LinearLayout l = new android.widget.LinearLayout(a);
        l.addView(v1, 100, 100); l.addView(v2, 100, 100); l.addView(v3, 100, 100);
        a.setContentView(l);
        File f = new File(a.getFilesDir(), "x.png"); Files.write(f.toPath(), bytes);
        com.bumptech.glide.Glide.with(a).load(f.getAbsolutePath()).listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            public boolean onException(Exception e, String m, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean first) { System.out.println("EXC " + m); if (e != null) e.printStackTrace(System.out); return false; }
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable r, String m, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean a1, boolean a2) { System.out.println("OK " + m); return false; }
        }).into(v1);
        ImageLoader.with(a).load("http://127.0.0.1:" + server.getAddress().getPort() + "/a.png?w=10").circleCrop().placeholder(com.norbetec.capi.R.drawable.usericon).into(v2);
        ImageLoader.with(a).load(new File(a.getFilesDir(), "none.png").getAbsolutePath()).placeholder(com.norbetec.capi.R.drawable.cms_default_imglist).into(v3);
        Drawable d1 = await(v1, null);
        System.out.println("d1=" + d1 + " " + (d1 == null ? "" : d1.getIntrinsicWidth() + "x" + d1.getIntrinsicHeight()));
        Drawable d2 = await(v2, null);
        for (int i = 0; i < 40 && !(v2.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        d2 = v2.getDrawable();
        System.out.println("d2=" + d2 + " " + (d2 == null ? "" : d2.getIntrinsicWidth() + "x" + d2.getIntrinsicHeight()));
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle();
        System.out.println("d3=" + v3.getDrawable());
        server.stop(0);
    }
}
