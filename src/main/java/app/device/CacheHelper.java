package app.device;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Date;

/**
 * A point in time (now, or a given date) that can be moved by days or seconds.
 */
public class CacheHelper extends Date {

    public CacheHelper() {
        super();
    }

    public CacheHelper(Date date) {
        super(date.getTime());
    }

    public Date addDays(int days) {
        return DateUtils.addDays(this, days);
    }

    public Date addSeconds(int seconds) {
        return DateUtils.addSeconds(this, seconds);
    }
}
