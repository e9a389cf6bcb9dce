/*
 * Installs itself as the process-wide default uncaught-exception handler and turns a crash into a
 * user notice plus a saved error log before ending the process. init must run first: it stores the
 * context, the previous default handler and an ErrorLogDao, which the report later uses. On a
 * crash, uncaughtException hands the throwable to a background reporting thread, sleeps two
 * seconds and kills the process. A null throwable instead goes to the previous handler when one
 * exists.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.norbetec.capi.bean.enumm.EmLogType;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.dao.ErrorLogDao;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    private String tag = getClass().getSimpleName();
    private Context context;
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private ErrorLogDao logDao;

    private CrashHandler() {}
    /**
     * Renders the full printed trace, including any "Caused by" sections, into one String by
     * printing into a PrintWriter over a StringWriter. Closing the PrintWriter flushes it before
     * the text is read.
     */
    public static String stackTraceOf(Throwable throwable) {
        String value;
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        value = writer.toString();
        return value;
    }
    /**
     * Lazy singleton; synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private boolean handleException(Throwable e) {
        if (e == null) return false;
        // Reporting runs on a new thread because the crashing thread stays blocked in
        // uncaughtException and cannot process messages, even when it is the main thread.
        new Thread(() -> this.reportCrash(e)).start();
        return true;
    }

    private void reportCrash(Throwable e) {
        // Toast needs a Looper on the calling thread, so this thread prepares its own. The loop()
        // call at the end keeps the thread alive to show the toasts until the process is killed.
        Looper.prepare();
        Toast.makeText(context, "很抱歉,程序出现异常,即将退出。。。", Toast.LENGTH_LONG).show();
        // 记录错误日志
        String errorInfo = stackTraceOf(e);
        Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
        logDao.saveLog(EmLogType.Error.value, errorInfo, "");
        Looper.loop();
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is kept before this one replaces it, so that null throwables can
        // still be passed on to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.logDao = new ErrorLogDao(this.context);
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (!handleException(throwable)) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
                return;
            }
        }
        try {
            // The two-second pause gives the reporting thread time to show its toasts and save the
            // log before the process is killed.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Log.e(tag, "error\u00a0:\u00a0", e);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
