package app.device;

import java.util.Calendar;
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
        return add(Calendar.DAY_OF_MONTH, days);
    }

    public Date addSeconds(int seconds) {
        return add(Calendar.SECOND, seconds);
    }

    private Date add(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
