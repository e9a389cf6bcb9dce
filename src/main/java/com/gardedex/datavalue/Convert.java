/*
 * Static conversions for answer values: splitting delimited strings into arrays, reading dates
 * from several text layouts, turning numbers into int, BigInteger or epoch-based dates and times,
 * and recognizing the special-answer tokens. The methods keep no state, and failures surface as
 * runtime exceptions or errors rather than sentinel values.
 */
package com.gardedex.datavalue;

import android.text.TextUtils;

import app.device.CacheHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Convert helper
 * 类型转换工具类。
 */
public final class Convert
{

    public static String[] ToImage(String str)
    {
        return ToStringArray(str, ",");
    }


    /**
     * String.split treats the separator as a regex, so '-' splits "1-3-5" into 1, 3 and 5; a
     * non-numeric piece makes Integer.valueOf throw NumberFormatException.
     */
    private static Integer[] ToIntArray(String str, char sp) {

        String[] strings = str.split(String.valueOf(sp));

        Integer[] ints = new Integer[strings.length];

        for (int i = 0; i < strings.length; i++) {

            ints[i] = Integer.valueOf(strings[i]);

        }

        return ints;
    }

    /**
     * split drops trailing empty pieces, so "a,b," yields two entries; the loop only copies that
     * result into a new array.
     */
    private static String[] ToStringArray(String str, String point) {

        String[] strings = str.split(point);

        String[] strs = new String[strings.length];

        for (int i = 0; i <= strings.length - 1; i++)
            strs[i] = strings[i];
        return strs;
    }

    ///<summary>
    ///表示集合
    ///</summary>
    ///<returns></returns>
    public static Integer[] ToSet(String str) {
        return ToIntArray(str, '-');
    }


    /**
     * Relies on the Date(String) constructor, which throws IllegalArgumentException for text it
     * cannot read.
     */
    public static Date UntypedValueToTime(String str)
    {
        return new Date(str);
    }

    public static Date UntypedValueToDate(String str)
    {
        Date d;
        // Checks run in order, so text with 年, 月 and 日 takes the first pattern before the looser
        // 年-and-月 test; "2020-3" matches yyyy-MM, and unmatched text is tried as yyyy-MM-dd.
        try {
            if (str.contains("年") && str.contains("月") && str.contains("日"))
                d = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(str);
            else if (str.contains("年") && str.contains("月"))
                d = new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA).parse(str);
            else if (str.contains("/"))
                d = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(str);
            else if (str.matches("\\d{4}"))
                d = new SimpleDateFormat("yyyy", Locale.CHINA).parse(str);
            else if (str.equals("MM"))
                d = new SimpleDateFormat("MM", Locale.CHINA).parse(str);
            else if (str.equals("dd"))
                d = new SimpleDateFormat("dd", Locale.CHINA).parse(str);
            else if (str.matches("\\d{4}-\\d{1,2}"))
                d = new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(str);
            else
                d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str);

            return d;

        } catch (Exception e) {

            // If the chosen pattern fails, the text is retried in the layout Date.toString
            // produces (weekday, month, day, time, zone, year); a second failure becomes a
            // RuntimeException.
            String pattern = "EEE MMM dd HH:mm:ss zzz yyyy";
            DateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);

            try {
                d = format.parse(str);
            } catch (ParseException p) {
                throw new RuntimeException("无法解析日期时间:" + str);
            }

        }

        return d;
    }

    /**
     * 将 序数 转换成 整数
     */
    public static int ToInt(BigDecimal value)
    {
        // Values below Integer.MIN_VALUE or above Integer.MAX_VALUE throw IllegalAccessError
        // before any parsing.
        java.math.BigDecimal tInt = new java.math.BigDecimal(Integer.MIN_VALUE);
        java.math.BigDecimal tLong = new java.math.BigDecimal(Integer.MAX_VALUE);
        if (value.compareTo(tInt) < 0 || value.compareTo(tLong) > 0)
        {
            throw new IllegalAccessError("Integer out of range");
        }
        // Trailing fractional zeros are stripped and plain digits are used. A true fraction such as
        // 3.5 throws NumberFormatException even when in range.
        return Integer.parseInt(value.stripTrailingZeros().toPlainString());
    }

    public static BigInteger ToInteger(BigDecimal value)
    {
        return value.toBigInteger();
    }


    /**
     * Only the exact tokens dk, rf and empty count; null or other text returns false.
     */
    public static boolean IsSpecialAnswer(String str)
    {
        if (TextUtils.equals(str, "dk") || TextUtils.equals(str, "rf") || TextUtils.equals(str, "empty"))
            return true;
        else
            return false;
    }



    /**
     * The fraction is dropped and the whole part goes to CacheHelper.addDays on Date(0), so 2.9
     * passes 2; any failure is rethrown as RuntimeException.
     */
    public static Date ToDate(BigDecimal value)
    {
        try
        {
            BigInteger d = ToInteger(value);
            Date datum = new Date(0);
            return new CacheHelper(datum).addDays(d.intValue());
        }
        catch (Exception e)
        {
            throw new RuntimeException("datavalue/Convert to Date 转换失败" + e.toString());
        }
    }

    public static Date ToTime(BigDecimal value)
    {
        // Truncation runs outside the try, so only the CacheHelper addSeconds step is wrapped.
        BigInteger d = ToInteger(value);

        try
        {
            Date datum = new Date(0);
            return new CacheHelper(datum).addSeconds(d.intValue());
        }
        catch (Exception e)
        {
            throw new RuntimeException("Value Error" + value.toString());

        }

    }
}
