package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Network replies call showToast on OkHttp's worker threads (for example the completion chart's failed request). */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void aToastAskedForOnAWorkerThreadIsShownAndTheThreadGoesOn() throws Exception {
        ToastUtils.toast = null;
        Thread worker = new Thread(() -> ToastUtils.showToast(RuntimeEnvironment.getApplication(), "连接服务器失败"));
        worker.start();
        worker.join(5000);
        assertFalse("the worker thread returns", worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
    }
}
