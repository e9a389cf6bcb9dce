/*
 * String helpers: they render a throwable's stack trace as text and strip repeated copies of a
 * suffix or prefix.
 */
package app.device;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 字符串操作工具类
 */

public abstract class StringUtils {
    /**
     * 将异常堆栈转换成字符串
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The trace goes into a StringWriter, so the returned text matches what printStackTrace
        // would print.
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * 去掉字符串末尾的指定字符
     */
    public static String removeSuffix(String str, String suffix) {
        // Strips repeatedly, so "abcxx" with suffix "x" becomes "abc"; an empty suffix returns the
        // string unchanged instead of looping forever.
        while (!suffix.isEmpty() && str.endsWith(suffix)) {
            str = str.substring(0, str.length() - suffix.length());
        }
        return str;
    }

    /**
     * 去掉字符串开头的指定字符
     */
    public static String removePrefix(String str, String prefix) {
        // Strips repeatedly, so "--a" with prefix "-" becomes "a"; an empty prefix leaves the
        // string as it is.
        while (!prefix.isEmpty() && str.startsWith(prefix)) {
            str = str.substring(prefix.length());
        }
        return str;
    }
}
