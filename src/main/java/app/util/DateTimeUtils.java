/*
 * Static helpers that convert between epoch milliseconds, Date or Calendar values and
 * fixed-pattern strings in the default time zone. Each call builds its own SimpleDateFormat, so no
 * formatter state is shared between threads. The parsers differ on bad input: parseIsoMillis and
 * parseDateTimeMillis return the time of the call, parseDateMillis returns 0, and weekdayOf
 * returns a fixed error string. showTimePicker opens a 24-hour picker that writes its choice to
 * both a TextView and a TimeValue.
 */
package app.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;

import com.gardedex.datavalue.TimeValue;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public abstract class DateTimeUtils {

    /**
     * Formats the calendar's instant with the caller's pattern, using Chinese locale symbols for
     * text fields such as month or weekday names.
     */
    public static String formatCalendar(Calendar instance, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(instance.getTime());
    }

    /**
     * Produces a four-digit year, a dash and a two-digit month for the current moment.
     */
    public static String currentYearMonth() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return new SimpleDateFormat("yyyy-MM", Locale.CHINESE).format(cal.getTime());
    }

    public static String formatNowWith(String pattern) {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(cal.getTime());
    }

    public static String currentDate() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(cal.getTime());
    }

    public static String currentDateTime() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(cal.getTime());
    }

    /**
     * Gives the same output as formatMillis and formatMillisPlain; the three differ only in
     * whether the value passes through a GregorianCalendar first.
     */
    public static String formatMillisCalendar(long milis) {
        Date date = new Date(milis);
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(cal.getTime());
    }

    public static String formatMillis(long milis) {
        Date date = new Date(milis);
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(cal.getTime());
    }

    public static String formatMillisPlain(long milis) {
        Date date = new Date(milis);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(date);
    }

    /**
     * The input is parsed with the default locale, and the full weekday name is then written with
     * Locale.CHINA. Any failure, including null input, is caught and returns a fixed failure
     * message instead of throwing.
     */
    public static String weekdayOf(String strDate) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(strDate);
            SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.CHINA);
            return format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "日期解析失败";
        }
    }

    /**
     * Expects a literal T between date and time and no zone suffix. If parsing fails, dt keeps the
     * Date created before the attempt, so the result is the current time rather than an error
     * value.
     */
    public static long parseIsoMillis(String date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINESE);
        Date dt = new Date();
        try {
            dt = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    /**
     * Returns local midnight of the parsed day. Unparseable input returns 0, the epoch, so callers
     * cannot tell it apart from that real instant.
     */
    public static long parseDateMillis(String date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        try {
            Date dt = format.parse(date);
            return dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses a space-separated date-time pattern. Like parseIsoMillis, it falls back to the time of
     * the call on a parse failure.
     */
    public static long parseDateTimeMillis(String date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        Date dt = new Date();
        try {
            dt = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    public static void showTimePicker(TextView tv, Context context, TimeValue time) {
        Calendar now = Calendar.getInstance();
        // The picker opens at the current hour and minute; the final true argument puts it in
        // 24-hour mode.
        final int hour = now.get(Calendar.HOUR_OF_DAY);
        final int minute = now.get(Calendar.MINUTE);

        TimePickerDialog tpd = new TimePickerDialog(context, (timePicker, i, i1) -> {
            // Zero-pads both parts, so hour 9 and minute 5 become "09:05".
            String hourValue = String.format("%02d", i);
            String minuteValue = String.format("%02d", i1);
            String time12 = hourValue + ":" + minuteValue;
            tv.setText(time12);
            DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date date = new Date();
            try {
                // Parsing only hours and minutes gives a Date on the epoch day at that local time.
                // If parsing fails, date stays the moment the callback ran.
                date = format.parse(time12);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time.setValue(date);
        }, hour, minute, true);
        tpd.show();
    }

}
