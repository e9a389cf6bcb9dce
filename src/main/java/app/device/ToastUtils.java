package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast弹框
 */

public abstract class ToastUtils {
   /**
    * A single Toast is reused, so a new message replaces the shown text instead of queuing another
    * toast.
    */
   static Toast toast = null;
    public static void showToast(Context context, String content) {
        try{
            if (toast!=null){
                toast.setText(content);
            }else { toast = Toast.makeText(context, content, Toast.LENGTH_LONG);}
            toast.show();

        }
        catch (Exception e){
            // A thread without a looper cannot make a toast: the main thread shows it.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, content, Toast.LENGTH_LONG).show());
        }
    }

}
