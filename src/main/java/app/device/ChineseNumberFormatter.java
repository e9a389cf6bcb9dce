/*
 * Turns a decimal number given as text into Chinese numerals. parseChineseNumber splits the text
 * at the first '.' and enforces a 13-digit limit on the integer part. It hands that part to
 * integerToChinese, which adds place units and collapses zero runs. Each fraction digit is read
 * out on its own by fractionToChinese, and the two results are joined with "点".
 */
package app.device;

/**
 * 数字转中文字符
 */

public abstract class ChineseNumberFormatter {

    /**
     * Indexed by a digit's distance from the right end (0 = ones), so its 13 entries cap the
     * integer part at 13 digits; the second cycle of 十/百/千 sits between 万 and 亿.
     */
    private final static String[] UNITS = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万"};

    private final static char[] DIGITS = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * 阿拉伯数字转中文数字
     */
    public static String parseChineseNumber(String numString) {
        StringBuffer sb = new StringBuffer();

        numString = String.valueOf(numString);

        boolean hasPoint = numString.contains(".");

        if (!hasPoint) {
            // Input longer than UNITS returns the text "数据太大" instead of a numeral, rather than
            // throwing.
            if (numString.length() > UNITS.length) {
                return "数据太大";
            }

            sb.append(integerToChinese(numString));
        } else {
            String integerString = "";
            int lastIndex = numString.indexOf(".");
            // A leading point such as ".5" is given an integer part of "0", giving "零点五".
            if (lastIndex == 0) {
                integerString = "0";
            } else {
                integerString = numString.substring(0, lastIndex);
                if (integerString.length() > UNITS.length) {
                    return "数据太大";
                }
            }

            // Everything after the first point is read digit by digit with no units, so "3.14"
            // gives "三点一四".
            String fractionString = numString.substring(lastIndex + 1);

            sb.append(integerToChinese(integerString) + "点" + fractionToChinese(fractionString));
        }

        return sb.toString();
    }

    /**
     * 小数位的数字转换
     */
    private static String fractionToChinese(String numString) {
        StringBuffer sb = new StringBuffer();

        char[] charArr = numString.toCharArray();
        int len = charArr.length;
        for (int i = 0; i < len; i++) {
            int num = Integer.valueOf("" + charArr[i]);
            sb.append(DIGITS[num]);
        }

        return sb.toString();
    }

    /**
     * 整数位的数字转换
     */
    private static String integerToChinese(String numString) {
        StringBuffer sb = new StringBuffer();

        char[] charArr = numString.toCharArray();
        int len = charArr.length;
        // A nonzero digit appends the digit and its unit. For example "105": '1' gives "一百"; the
        // middle '0' gives "零" because the previous character is not 零 and the next digit is
        // nonzero; '5' gives "五", so the result is "一百零五".
        for (int i = 0; i < len; i++) {
            int number = Integer.valueOf("" + charArr[i]);
            boolean isZero = true;
            if (number != 0) {
                isZero = false;
            }
            String unit = UNITS[len - 1 - i];
            if (isZero) {
                if ('0' == charArr[i]) {// 处理重复的0
                    // A zero in the first position is written out, so "0" gives "零".
                    if (i == 0) {
                        sb.append(DIGITS[number]);
                    }

                    // For 6 to 8 digits, 万 is added when the zero sits in the ten-thousands place.
                    // For example "100000" gives "一十" from its first digit, then "万" from the zero
                    // at index 1, and the later zeros add nothing, so the result is "一十万".
                    if (len >= 6 && len <= 8) { // 处理范围在六到八位数的万
                        if (len - i == 5) {
                            sb.append("万");
                        }
                    } else if (len >= 9 && len - i == 5
                            && numString.substring(len - 8, len - 4).replace("0", "").length() > 0) {
                        sb.append("万");
                    }

                    // With 10 or more digits the hundred-millions place gets "亿" even when its digit is 0.
                    if (len >= 10 && len - i == 9) {
                        sb.append("亿");
                    }

                    // A zero that is neither first nor last adds at most one "零": nothing if the
                    // text already ends in 零, and nothing if the next digit is also 0, so a run of
                    // zeros collapses into a single 零 before the next nonzero digit.
                    if (i > 0 && i != len - 1) {
                        String last_str = sb.toString();
                        last_str = last_str.substring(last_str.length() - 1);
                        if (last_str.equals("零")) {
                            continue;
                        } else {
                            boolean isSkip = true;
                            if (i < len - 1 && ("" + charArr[i + 1]).equals("0")) {
                                isSkip = false;
                            }

                            if (isSkip) {
                                sb.append(DIGITS[0]);
                            }

                        }

                    }
                } else {
                    sb.append(DIGITS[number]);
                }
            } else {
                sb.append(DIGITS[number]);
                sb.append(unit);
            }
        }

        return sb.toString();
    }
}
