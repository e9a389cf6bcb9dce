package schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** A scheduler that runs its work on the Android main thread. */
public final class MainScheduler {
    private MainScheduler() {
    }

    public static Scheduler get() {
        return Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));
    }
}
