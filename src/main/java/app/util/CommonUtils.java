/*
 * Static helpers shared across the app: an Rx countdown, a Cursor-to-JSON dump, stack-trace text,
 * list chunking, small string and number checks, a location-provider check, an audio attachment
 * type mapping, and tooltip rendering for question views. The tooltip path is the only one where
 * methods work together. setToolTipText splits marked text into visible segments and tip bodies
 * and appends a clickable span for each marker. It then installs handleLinkTouch, so a tap on a
 * span opens a dialog with the matching tip while other taps still click or toggle the view. None
 * of the helpers keep state between calls.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norbetec.capi.bean.enumm.EmAttachType;
import com.norbetec.capi.ui.questionary.CHFSRadion;
import com.norbetec.capi.ui.questionary.CHFScheckbox;
import com.zzhoujay.richtext.RichText;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonUtils {

    /**
     * Emits the remaining seconds, one value per second, starting with timeInSeconds at once and
     * ending at 0, observed on the main thread. For 3 the stream is 3, 2, 1, 0 over about three
     * seconds and then completes; a negative input is clamped to 0 and gives a single 0.
     */
    public static Observable<Integer> countdown(int timeInSeconds) {
        if (timeInSeconds < 0) {
            timeInSeconds = 0;
        }
        final int totalCount = timeInSeconds;
        // interval counts 0, 1, 2, and so on, and subtracting it from the total turns that into a
        // descending count. take(total + 1) completes right after the 0 so the value never goes
        // below zero.
        return Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> totalCount - aLong.intValue())
                .take(totalCount + 1);
    }

    /**
     * Turns every row of the cursor, from the first, into one JSON object keyed by column name and
     * returns them as a JSON array string, closing the cursor at the end. An empty cursor gives
     * "[]". If writing any column throws, the exception's text is returned in place of the JSON.
     */
    public static String cursorToJson(Cursor cursor) {
        JSONArray jsonArray = new JSONArray();
        // The result of moveToFirst is not checked; on an empty cursor isAfterLast is already
        // true, so the loop body never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columnCount = cursor.getColumnCount();
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i);
                String columnValue = null;
                // Columns without a name are skipped, and a repeated name keeps only the value of
                // its last column.
                if (columnName == null) {
                    continue;
                }
                try {
                    switch (cursor.getType(i)) {
                        // Android's JSONObject.put with a null value removes the key, so null
                        // columns are left out of the object instead of being written as JSON
                        // null.
                        case Cursor.FIELD_TYPE_NULL:
                            columnValue = null;
                            jsonObject.put(columnName, columnValue);
                            break;
                        // Integers are read as long and floats as double, so they stay JSON
                        // numbers rather than strings.
                        case Cursor.FIELD_TYPE_INTEGER:
                            jsonObject.put(columnName, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            jsonObject.put(columnName, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            columnValue = cursor.getString(i);
                            jsonObject.put(columnName, columnValue);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            // Blobs become Base64 text with NO_WRAP, so the value has no line
                            // breaks inside the JSON string.
                            columnValue = Base64.encodeToString(cursor.getBlob(i), Base64.NO_WRAP);
                            jsonObject.put(columnName, columnValue);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    return e.toString();
                }
            }
            jsonArray.put(jsonObject);
            // Stops after the last row; isAfterLast would end the loop on the next check anyway.
            boolean has_next = cursor.moveToNext();
            if (!has_next) {
                break;
            }
        }
        cursor.close();
        return jsonArray.toString();
    }

    /**
     * Returns the exception's printed stack trace with a CRLF before and after it. If printing
     * throws, it returns a fixed message instead.
     */
    public static String getStackTrace(Exception ex) {
        String error = "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            error = "\r\n" + sw.toString() + "\r\n";
        } catch (Exception ex2) {
            return "bad getErrorInfoFromException";
        }
        return error;
    }

    /**
     * Splits the list into consecutive chunks of n elements, in order, where only the last chunk
     * may be shorter. For five items and n = 2 the result is [a, b], [c, d], [e]. A null or empty
     * list, or n of zero or less, returns null rather than an empty list.
     */
    public static List partition(List list, int n) {
        if (list == null || list.size() == 0 || n <= 0) return null;
        List list_parent = new ArrayList();
        int listSize = list.size();
        // Chunk count is size / n rounded up, e.g. 5 / 2 = 2.5 becomes 3.
        int parts = (int) (Math.ceil(list.size() * 1d / n));
        for (int i = 0; i < parts; i++) {
            List list_child = new ArrayList();
            for (int j = i * n; j < (i + 1) * n; j++) {
                // This bound check is what shortens the last chunk when size is not a multiple of
                // n.
                if (j < listSize) {
                    list_child.add(list.get(j));
                }
            }
            list_parent.add(list_child);
        }
        return list_parent;
    }

    /**
     * String.split drops trailing empty strings, so "a/b/" gives "b", and "/" gives an empty
     * array, which returns "". Null or empty input also returns "".
     */
    public static String lastPathSegment(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        String[] segments = path.split("/");
        if (segments.length > 0) {
            return segments[segments.length - 1];
        }
        return "";
    }

    /**
     * Right-pads str with '0' up to maxLength, or cuts it down to maxLength: "12" with 5 gives
     * "12000", and "123456" with 4 gives "1234". A null str throws, and a negative maxLength makes
     * substring throw.
     */
    public static String padWithZeros(String str, int maxLength) {
        if (str.length() >= maxLength) {
            return str.substring(0, maxLength);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        for (int i = 0; i < maxLength - str.length(); i++) {
            sb.append("0");
        }
        return sb.toString();
    }

    /**
     * Walks the whole entry set and returns the entry reached last, which for an insertion-ordered
     * LinkedHashMap is the most recently inserted key. An empty map returns null.
     */
    public static Map.Entry lastEntry(LinkedHashMap<String, Float> upwardsAnswers) {
        Map.Entry<String, Float> entry = null;
        Iterator<Map.Entry<String, Float>> iterator = upwardsAnswers.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = iterator.next();
        }
        return entry;
    }

    /**
     * Accepts an optional sign, optional digits, an optional dot and then at least one digit:
     * "1.5", ".5" and "-3" match, while "1." and "" do not. The pattern is compiled again on every
     * call, and a null input throws.
     */
    public static boolean isDecimal(String input) {
        String regex = "^[-+]?[0-9]*\\.?[0-9]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Empty or null input is rejected first. Otherwise the whole string must be an optional sign
     * followed by digits only, so "-12" matches and "1.0" does not.
     */
    public static boolean isInteger(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String regex = "^[-+]?[\\d]*$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Reports true when either the GPS provider or the network provider is enabled; both must be
     * off for false.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean locationProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean locationNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return locationProvider || locationNetwork;
    }


    /**
     * Renders question text into the view, turning each tooltip marker into a blue clickable "[ ?
     * ]" that opens its tip in a dialog. Example: "Age [ ? ]<div class='tool-tip'>in years</div>
     * please" splits into "Age " and the tagged piece. The tagged piece keeps " please" and stores
     * the tip "in years". The view then shows "Age ", a link that opens "in years", and " please".
     */
    public static void setToolTipText(String toolTipText, Context context, View answerView) {
        if (toolTipText == null) {
            toolTipText = "";
        }
        try {
            // Without the opening tooltip tag, the text is rendered as HTML and no links are made.
            if (toolTipText.contains("<div class='tool-tip'>")) {
                // The regex matches the literal "[ ? ]" marker, including the spaces.
                String[] arrays = toolTipText.split("\\[ \\? ]");
                List<String> tip_strings = new ArrayList<>();
                StringBuilder sb_temp = new StringBuilder();
                for (int i = 0; i < arrays.length; i++) {
                    String string = arrays[i];
                    // For a tagged piece, only the text before the opening tag and after the
                    // closing tag stays visible, and the text between the tags becomes the tip.
                    if (string.contains("<div class='tool-tip'>")) {
                        String string_prefix;
                        int tagStartIndex = string.indexOf("<div class='tool-tip'>");
                        if (tagStartIndex != -1) {
                            string_prefix = string.substring(0, tagStartIndex);
                        } else {
                            string_prefix = "";
                        }
                        sb_temp.append(string_prefix);
                        int tagEndIndex = string.indexOf("</div>");
                        String string_suffix;
                        if (tagEndIndex != -1) {
                            string_suffix = string.substring(tagEndIndex + "</div>".length());
                            sb_temp.append(string_suffix);
                        }
                        String tip_string = "";
                        // The tip stays empty unless both tags are found, but it is still added so
                        // that tip positions follow the tagged pieces.
                        if (tagStartIndex != -1 && tagEndIndex != -1) {
                            tip_string = string.substring(tagStartIndex + "<div class='tool-tip'>".length(), tagEndIndex);
                        }
                        tip_strings.add(tip_string);
                    } else {
                        sb_temp.append(string);
                    }
                    // A "[?]" boundary is appended after every piece, including the last, so the
                    // re-split below sees one segment per piece; String.split drops the trailing
                    // empty string.
                    sb_temp.append("[?]");
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                String[] split_str = sb_temp.toString().split("\\[\\?]");
                for (int i = 0; i < split_str.length; i++) {
                    ssb.append(new SpannableString(split_str[i])); //普通字体
                    // A link follows each visible segment except the last, unless the original
                    // text ends with "[?]", in which case the last segment gets one too.
                    if (toolTipText.endsWith("[?]") || i != split_str.length - 1) {
                        SpannableString spannableString = new SpannableString("[ ? ]");
                        // The link's index is captured so the i-th link shows the i-th collected
                        // tip.
                        final int finalI = i;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View v) {
                                // A link with no matching tip does nothing when clicked.
                                if (tip_strings.size() <= finalI) return;
                                // The tip body is parsed as HTML. The positive button has no
                                // listener, so it only dismisses the dialog.
                                new AlertDialog.Builder(context)
                                        .setMessage(Html.fromHtml(tip_strings.get(finalI)))
                                        .setPositiveButton("确定", null)
                                        .create()
                                        .show();
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // Blue is set after the default link styling, so only the colour
                                // changes.
                                ds.setColor(Color.BLUE);
                            }
                        };
                        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(spannableString); //蓝色字体
                        // Clickable spans need a movement method on the widget that holds the
                        // text. For CHFScheckbox that is its inner CheckBox. The checks run in
                        // order, and the first type that matches wins.
                        if (answerView instanceof CHFSRadion) {
                            ((CHFSRadion) answerView).setMovementMethod(LinkMovementMethod.getInstance());
                        } else if (answerView instanceof TextView) {
                            ((TextView) answerView).setMovementMethod(LinkMovementMethod.getInstance());
                        } else if (answerView instanceof CHFScheckbox) {
                            ((CHFScheckbox) answerView).getCheckBox().setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // Installed once per link with the same handler, so only one listener is
                        // left on the view.
                        answerView.setOnTouchListener((v, event) -> handleLinkTouch(answerView, v, event));
                    }
                }
                // The built text replaces whatever the view showed; the first type that matches
                // wins.
                if (answerView instanceof CHFSRadion) {
                    ((CHFSRadion) answerView).setText(ssb);
                } else if (answerView instanceof TextView) {
                    ((TextView) answerView).setText(ssb);
                } else if (answerView instanceof CheckBox) {
                    ((CheckBox) answerView).setText(ssb);
                }
            } else {
                // Plain text path: CHFSRadion and CheckBox get Html.fromHtml, while a TextView is
                // rendered through RichText bound to the context.
                if (answerView instanceof CHFSRadion) {
                    ((CHFSRadion) answerView).setText(Html.fromHtml(toolTipText));
                } else if (answerView instanceof TextView) {
                    RichText.from(toolTipText)
                            .bind(context)
                            .into((TextView) answerView);
                } else if (answerView instanceof CheckBox) {
                    ((CheckBox) answerView).setText(Html.fromHtml(toolTipText));
                }
            }
        } catch (Exception ex) {
            // Any exception during parsing falls back to the same rendering as the no-tooltip
            // path, using the raw text.
            if (answerView instanceof CHFSRadion) {
                ((CHFSRadion) answerView).setText(Html.fromHtml(toolTipText));
            } else if (answerView instanceof TextView) {
                RichText.from(toolTipText)
                        .bind(context)
                        .into((TextView) answerView);
            } else if (answerView instanceof CheckBox) {
                ((CheckBox) answerView).setText(Html.fromHtml(toolTipText));
            }
        }
    }

    /**
     * Touch handler that decides whether a tap lands on a tooltip link. Only on ACTION_UP does it
     * turn the touch point into a character offset and look for a ClickableSpan there. A hit runs
     * that span's onClick. A miss on a TextView calls performClick so the answer still reacts, and
     * the CheckBox branch toggles the checked state by hand.
     */
    private static boolean handleLinkTouch(View answerView, View v, MotionEvent event) {
        int action = event.getAction();
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        if (text instanceof SpannableString) {
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates are relative to the view. Subtracting the padding and adding
                // the scroll turns them into coordinates within the text layout.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // The layout maps the vertical position to a line and the horizontal position to a
                // character offset on that line.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // The offset is used as both start and end, which returns every span that covers
                // that single character.
                ClickableSpan[] link = ((SpannableString) text).getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    link[0].onClick(widget);
                } else if (answerView instanceof TextView) {
                    ((TextView) answerView).performClick();
                } else if (answerView instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) answerView;
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            }
            // Both paths return true, so the listener consumes every event and the view's own
            // onTouchEvent never runs for it.
            return true;
        }
        return true;
    }

    /**
     * Maps each of the two audio attachment types to its matching Copy type; any other value
     * returns 0.
     */
    public static int mapAudioType(int type) {
        if (EmAttachType.AudioInterview.value == type) {
            return EmAttachType.AudioInterviewCopy.value;
        } else if (EmAttachType.contactAudio.value == type) {
            return EmAttachType.contactAudioCopy.value;
        }
        return 0;
    }
}
