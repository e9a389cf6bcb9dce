package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** RxJava's IO scheduler, for blocking work off the main thread. */
public final class IoScheduler {
    private IoScheduler() {
    }

    public static Scheduler get() {
        return Schedulers.io();
    }
}
