package app.device;

import android.content.Context;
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
            Looper.prepare();
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
            Looper.loop();
        }
    }

}
