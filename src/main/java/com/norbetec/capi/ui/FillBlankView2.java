/*
 * Shows question text that holds several answer blanks and lets the user fill each blank in place.
 * `setContent` parses the HTML text into `contentSpannable` and styles each blank by its
 * `answerRanges` entry. It then puts a `FillBlankSpan` on each blank, tied to the matching entry
 * in `questionItems`. A tap on a blank opens a picker or dialog based on the item's value type:
 * enumeration list, date, time, signature pad, or a hidden `EditText` with a popup bar for numbers
 * and text. Every written answer goes through `setAnswerText`, which edits the blank's text in
 * place, records it in `answerList`, and moves the ranges of the blanks after it, so the three
 * lists must stay aligned by index and `setContent` must run before any tap or `setAnswerList`
 * call.
 */
package com.norbetec.capi.ui;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.questionnaire.TimeUseCallback;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.questionnary.AnswerRange;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.gardedex.datavalue.DataValue1;
import com.gardedex.datavalue.DateValue;
import com.gardedex.datavalue.EnumerationValue;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.datavalue.RealValue;
import com.gardedex.datavalue.SignValue;
import com.gardedex.datavalue.StringValue;
import com.gardedex.datavalue.TimeValue;

import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.ScreenUtils;

import app.questionnaire.input.DecimalTextWatcher;
import app.questionnaire.input.IntegerTextWatcher;

import app.device.DeviceUtils;

import app.adapter.SelectOptionAdapter;

import app.dao.InterviewAttachDao;

import image.ImageLoader;

import app.questiontype.Question;

import app.model.ChoiceOption;
import app.model.DateValue2;
import app.model.EnumerationValue2;
import app.model.IntegerValue2;
import app.model.Precision;
import app.model.RealValue2;
import app.model.TextValue;
import app.model.ValueType;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A `RelativeLayout` whose inflated layout supplies the content `TextView` and a `LinearLayout`
 * that hosts the hidden input field; the spannable, ranges, answers and question items below are
 * parallel, indexed by blank number.
 */
public class FillBlankView2 extends RelativeLayout {
    private final Context context;
    private LinearLayout groupLayout;
    private TextView contentText;

    private FillBlankListener listener;
    /**
     * The single builder that every answer write edits in place; after each change it is handed to
     * `contentText` again so the view redraws.
     */
    private SpannableStringBuilder contentSpannable;
    /**
     * One display string per blank, spaces trimmed, with "" for a blank that has no answer yet.
     */
    private List<String> answerList;
    /**
     * Start/end character offsets of each blank inside `contentSpannable`; entries are replaced
     * with new `AnswerRange` objects rather than changed, and must track every length change made
     * by `setAnswerText`.
     */
    private List<AnswerRange> answerRanges;
    /**
     * Same index as `answerRanges`; each item's layout type chooses the input used for its blank
     * and its value object receives the parsed answer.
     */
    private List<Question> questionItems;
    /**
     * Optional group whose selection is cleared on every answer write and which is passed to the
     * integer and decimal text watchers.
     */
    private RadioGroup radioGroup;

    /**
     * Only used when a signature is confirmed: it is told the question name changed and is given
     * the bitmap to store.
     */
    private TimeUseCallback questionDelegate;

    public void setQuestionDelegate(TimeUseCallback questionDelegate) {
        this.questionDelegate = questionDelegate;
    }

    /**
     * Called at the start of every blank tap, before the type-specific dialog or input appears.
     */
    public interface FillBlankListener {
        void onBlankClick(FillBlankView2 blankView);
    }

    public FillBlankView2(Context context) {
        this(context, null);
    }

    public FillBlankView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated once no matter how the view is
     * created.
     */
    public FillBlankView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The layout is inflated straight into this view, so `tv_content` and `lin_group` are looked
     * up as children of this view.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank, this);
        contentText = findViewById(R.id.tv_content);
        groupLayout = findViewById(R.id.lin_group);
        // Losing focus on the whole view closes the input popup, so the popup bar does not stay
        // over other screens or fields.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 设置填空内容
     *
     * @param content     填空内容
     * @param answerRange 答案范围
     * @param itemList    填空项列表
     * @param listener    填空监听器
     */
    public void setContent(String content, List<AnswerRange> answerRange, List<Question> itemList, FillBlankListener listener) {
        // Empty text or no ranges returns at once, keeping all earlier state; otherwise `itemList`
        // must hold at least as many entries as `answerRange`, since both are read by the same
        // index.
        if (TextUtils.isEmpty(content) || answerRange == null || answerRange.isEmpty()) {
            return;
        }
        this.listener = listener;
        this.questionItems = itemList;
        // Blank offsets are applied to the rendered text, so they must count characters after HTML
        // tags and entities are resolved, not in the raw HTML.
        contentSpannable = new SpannableStringBuilder(Html
                .fromHtml(content));
        answerRanges = answerRange;
        // First pass: visual styling only, chosen by each blank's value type.
        for (int i = 0; i < answerRanges.size(); i++) {
            ValueType type = itemList.get(i).getLayout().getType();
            AnswerRange range = answerRanges.get(i);
            // Enumeration blanks get a background highlight; other text blanks get only a text
            // color, and later a separate underline once answered.
            if (type.equals(ValueType.Enumeration)) {
                BackgroundColorSpan colorSpan = new BackgroundColorSpan(Color.parseColor("#ff33b6ea"));
                contentSpannable.setSpan(colorSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type.equals(ValueType.Sign)) {
                String attachId;
                String valueStr = itemList.get(i).getValue().ToText();
                if (!TextUtils.isEmpty(valueStr)) {
                    attachId = valueStr.split("\\.")[0];
                } else {
                    attachId = "";
                }
                // A new DAO is built on the configured database for this lookup; a record whose
                // local file exists is drawn from that file at 100 by 100 pixels, otherwise an
                // upload placeholder is drawn.
                InterviewAttach interviewAttach = new InterviewAttachDao(DbConfigs.capiConfig(), context).findByAttachId(attachId);
                if (interviewAttach != null) {
                    if (new File(interviewAttach.getLocalPath()).exists()) {
                        Drawable drawable = Drawable.createFromPath(interviewAttach.getLocalPath());
                        drawable.setBounds(0, 0, 100, 100);
                        ImageSpan imageSpan = new ImageSpan(drawable);
                        contentSpannable.setSpan(imageSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.photo_upload, null);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 100, 100);
                            ImageSpan imageSpan = new ImageSpan(drawable);
                            contentSpannable.setSpan(imageSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                } else {
                    // No attachment record at all means nothing has been signed yet, so a signing
                    // hint image stands in for the blank's text.
                    ImageSpan span = new ImageSpan(context, R.drawable.sign_hint);
                    contentSpannable.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // Raises the text size over the range to 100 px so the line is tall enough for the
                // 100-pixel image that replaces it.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(100);
                contentSpannable.setSpan(sizeSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff33b6ea"));
                contentSpannable.setSpan(colorSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Fills the list with "" for every blank, so `getAnswerList` has the same length as the
        // ranges even before any answer is given.
        answerList = new ArrayList<String>();
        for (int j = 0; j < answerRanges.size(); j++) {
            answerList.add("");
        }
        // Second pass: each clickable span stores only its blank index, and the current range,
        // question and answer are looked up by that index at tap time.
        for (int i = 0; i < answerRanges.size(); i++) {
            AnswerRange range = answerRanges.get(i);
            FillBlankSpan span = new FillBlankSpan(i);
            contentSpannable.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // `LinkMovementMethod` is what routes taps on the `TextView` to `ClickableSpan.onClick`;
        // without it the blanks would not react.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(contentSpannable);
    }

    /**
     * 设置提示
     *
     * @param hintString     提示
     * @param message        消息
     * @return AlertDialog.Builder
     */
    public AlertDialog.Builder createConfirmDialog(Context context, String hintString, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(Html.fromHtml(message));
        }
        builder.setTitle(hintString);
        return builder;
    }

    /**
     * Click handler for one blank; it reaches the outer view's shared popup, input field and lists
     * through the enclosing instance.
     */
    class FillBlankSpan extends ClickableSpan {
        private final int answerIndex;

        //延时弹出键盘
        private void showInputMethod() {
            inputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.showKeyboard(context, inputEdit);
                }
            }, 100);
        }

        public FillBlankSpan(int answerIndex) {
            this.answerIndex = answerIndex;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onBlankClick(FillBlankView2.this);
            }
            Question question = questionItems.get(answerIndex);
            ValueType type = question.getLayout().getType();
            if (type.equals(ValueType.Enumeration)) {
                showEnumerationDialog(question, answerIndex);
                return;
            } else if (type.equals(ValueType.Date)) {
                showDatePicker(question, answerIndex);
                return;
            } else if (type.equals(ValueType.Time)) {
                showTimePicker(question, answerIndex);
                return;
            } else if (type.equals(ValueType.Sign)) {
                showSignDialog(question, answerIndex);
                return;
            }

            // 显示输入框
            if (popupView == null) {
                popupView = LayoutInflater.from(context).inflate(R.layout.layout_input, null);
            }
            TextView tvAnswer = popupView.findViewById(R.id.tv_answer);
            // The field from an earlier tap is removed before a new one is built, so `groupLayout`
            // holds at most one input field and watchers added on earlier taps leave with their
            // old field.
            if (inputEdit != null) {
                ViewGroup parent = (ViewGroup) inputEdit.getParent();
                if (parent != null) {
                    parent.removeView(inputEdit);
                }
            }
            // A 1-by-1 field with transparent text, no cursor and no background cannot be seen; it
            // exists only to receive keyboard input.
            inputEdit = new EditText(context);
            inputEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
            inputEdit.setLayoutParams(layoutParams);
            inputEdit.setBackground(null);
            inputEdit.setTextColor(Color.TRANSPARENT);
            inputEdit.setCursorVisible(false);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            // When the hidden field loses focus the popup bar is closed as well.
            inputEdit.setOnFocusChangeListener((v, hasFocus) -> onPopupFocusChanged(v, hasFocus));
            groupLayout.addView(inputEdit);

            // 设置输入框的样式和输入类型
            if (type.equals(ValueType.Integer)) {
                if (((IntegerValue) question.getValue()) == null) {
                    question.setValue(new IntegerValue());
                }
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                inputEdit.addTextChangedListener(new IntegerTextWatcher((IntegerValue2) question.getLayout(), null, null, radioGroup, inputEdit, context));
                IntegerValue2 integerType2 = (IntegerValue2) question.getLayout();
                // Only the first interval is used: the length cap is the number of characters in
                // its upper bound, for example an upper bound of 120 gives 3, and the lower bound
                // only appears in the hint.
                if (integerType2.getIntervals() != null && !integerType2.getIntervals().isEmpty()) {
                    int lower = integerType2.getIntervals().get(0).getLower().getValue().intValue();
                    int upper = integerType2.getIntervals().get(0).getUpper().getValue().intValue();
                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(upper).length())});
                    inputEdit.setHint(String.format(context.getString(R.string.range_integer_input), lower + "", upper + ""));
                    tvAnswer.setHint(String.format(context.getString(R.string.range_integer_input), lower + "", upper + ""));
                } else {
                    // With no interval, precision 0 means a cap of 9 characters; any other
                    // precision becomes the character cap itself, for example precision 4 allows
                    // up to "9999".
                    int intPrecision = ((IntegerValue2) question.getLayout()).getPrecision().getDigits();
                    if (intPrecision == 0) {
                        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        inputEdit.setHint(String.format(context.getString(R.string.max_integer_input), 9 + ""));
                        tvAnswer.setHint(String.format(context.getString(R.string.max_integer_input), 9 + ""));
                    } else {
                        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(intPrecision)});
                        inputEdit.setHint(String.format(context.getString(R.string.max_integer_input), intPrecision + ""));
                        tvAnswer.setHint(String.format(context.getString(R.string.max_integer_input), intPrecision + ""));
                    }
                }
            } else if (type.equals(ValueType.Real)) {
                if (((RealValue) question.getValue()) == null) {
                    question.setValue(new RealValue());
                }
                RealValue2 realType2 = (RealValue2) question.getLayout();
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789-."));
                inputEdit.addTextChangedListener(new DecimalTextWatcher((RealValue2) question.getLayout(), null, null, radioGroup, inputEdit, context));
                if (realType2.getIntervals() != null && !realType2.getIntervals().isEmpty()) {
                    double lower = realType2.getIntervals().get(0).getLower().getValue().doubleValue();
                    double upper = realType2.getIntervals().get(0).getUpper().getValue().doubleValue();
                    inputEdit.setHint(String.format(context.getString(R.string.range_input), lower + "", upper + ""));
                    tvAnswer.setHint(String.format(context.getString(R.string.range_input), lower + "", upper + ""));
                } else {
                    // Without an interval, the integer-part precision caps the whole text length,
                    // point included, so precision 5 allows "12.34"; zero or less falls back to 30
                    // characters.
                    int decimalPrecision = ((RealValue2) question.getLayout()).getIntegerPrecision().getDigits();
                    if (decimalPrecision > 0) {
                        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(decimalPrecision)});
                        inputEdit.setHint(String.format(context.getString(R.string.max_int_input), decimalPrecision + ""));
                        tvAnswer.setHint(String.format(context.getString(R.string.max_int_input), decimalPrecision + ""));
                    } else {
                        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                        inputEdit.setHint(String.format(context.getString(R.string.max_int_input), 30 + ""));
                        tvAnswer.setHint(String.format(context.getString(R.string.max_int_input), 30 + ""));
                    }
                }
            } else if (type.equals(ValueType.String)) {
                if (((StringValue) question.getValue()) == null) {
                    question.setValue(new StringValue());
                }
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                int maxLength = ((TextValue) question.getLayout()).getPrecision().getDigits();

                if (maxLength > 0) {
                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    inputEdit.setHint(String.format(context.getString(R.string.max_input), maxLength + ""));
                    tvAnswer.setHint(String.format(context.getString(R.string.max_input), maxLength + ""));
                } else {
                    inputEdit.setHint(context.getString(R.string.max_string_input));
                    tvAnswer.setHint(context.getString(R.string.max_string_input));
                }
            }

            // 回显
            String answer = answerList.get(answerIndex);
            inputEdit.setText(answer == null ? "" : answer);
            tvAnswer.setText(answer == null ? "" : answer);
            if (!TextUtils.isEmpty(answer)) {
                inputEdit.setSelection(answer.length());
            }
            // The popup is built once: full width, 50 dp high, anchored to the bottom of the
            // window, with settings that let it appear together with the soft keyboard.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 50.0f));
                popupWindow.setBackgroundDrawable(new PaintDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }
            popupWindow.showAtLocation(contentText, Gravity.BOTTOM, 0, 0);
            // This watcher is added after the reload `setText`, so loading the old answer does not
            // write the blank again through it.
            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String s1 = s.toString();
                    setAnswerText(s1, answerIndex, true);
                    tvAnswer.setText(s1);
                    if (TextUtils.isEmpty(s1)) {
                        question.getValue().Clear();
                    } else {
                        // The text is parsed by the same type that chose the input setup above, so
                        // integer and real blanks store a `BigDecimal` built from the typed
                        // characters.
                        if (type.equals(ValueType.Integer)) {
                            ((IntegerValue) question.getValue()).setValue(new BigDecimal(s1));
                        } else if (type.equals(ValueType.Real)) {
                            ((RealValue) question.getValue()).setValue(new BigDecimal(s1));
                        } else if (type.equals(ValueType.String)) {
                            ((StringValue) question.getValue()).setValue(s1);
                        }
                    }
                }
            });
            //延时弹出键盘
            showInputMethod();
        }

        /**
         * Turns off the default `ClickableSpan` underline; answered non-enumeration blanks get an
         * underline from `setAnswerText` instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        /**
         * Closes the popup as soon as the hidden field loses focus.
         */
        private void onPopupFocusChanged(View view, boolean hasFocus) {
            if (!hasFocus && popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * `which` is the tapped row's position in the adapter, which is built from `items`, so it
     * indexes that list directly.
     */
    private void onEnumerationSelected(Question question, List<ChoiceOption> items, int answerIndex, DialogInterface dialog, int which) {
        setEnumerationAnswer(question, items.get(which), answerIndex);
    }

    /**
     * The option description is what the blank shows, while the option position is what is stored
     * in the question value; a missing value object is created first.
     */
    private void setEnumerationAnswer(Question question, ChoiceOption data1, int answerIndex) {
        setAnswerText(data1.getDescription(), answerIndex, true);
        DataValue1 value = (EnumerationValue) question.getValue();
        if (value == null) {
            value = new EnumerationValue();
            question.setValue(value);
        }
        value.setValue(data1.getPosition());
    }

    /**
     * Static entry point so the reset button's listener can start the re-sign confirmation on the
     * right view instance.
     */
    public static void onResignClick(FillBlankView2 blankView, SignaturePad signaturePad, Button clearBtn, ImageView ivSign, SignValue signValue, Button resetBtn, View view) {
        blankView.confirmResignSignature(signaturePad, clearBtn, ivSign, signValue, resetBtn, view);
    }

    /**
     * Asks for confirmation before the stored signature is discarded; cancel leaves everything as
     * it was.
     */
    private void confirmResignSignature(SignaturePad signaturePad, Button clearBtn, ImageView ivSign, SignValue signValue, Button resetBtn, View finalView1) {
        AlertDialog.Builder builder = createConfirmDialog(context, context.getString(R.string.hint), context.getString(R.string.re_sign) + "?");
        builder.setPositiveButton(context.getString(R.string.confirm),
                (dialog, which) -> {
                    resetSignature(signaturePad, clearBtn, ivSign, signValue, resetBtn, dialog, which);
                });
        builder.setNegativeButton(context.getString(R.string.cancel), null).create().show();
    }

    /**
     * Switches the dialog back to drawing mode and clears the signature value right away, before
     * the outer dialog is confirmed.
     */
    private static void resetSignature(SignaturePad signaturePad, Button clearBtn, ImageView ivSign, SignValue signValue, Button resetBtn, DialogInterface dialog, int which) {
        signaturePad.clear();
        clearBtn.setVisibility(VISIBLE);
        ivSign.setVisibility(GONE);
        signaturePad.setVisibility(VISIBLE);
        signValue.Clear();
        resetBtn.setVisibility(GONE);
    }

    /**
     * Clearing the pad needs confirmation too; the prompt text is fixed in the code.
     */
    private void confirmClearSignature(SignaturePad signaturePad, View view) {
        AlertDialog.Builder builder = createConfirmDialog(context, context.getString(R.string.hint), "确定清除当前签名？");
        builder.setPositiveButton(context.getString(R.string.confirm),
                (dialog, which) -> {
                    clearSignature(signaturePad, dialog, which);
                });
        builder.setNegativeButton(context.getString(R.string.cancel), null).create().show();
    }

    /**
     * Only the pad is wiped; its `onClear` callback then disables the clear button.
     */
    private static void clearSignature(SignaturePad signaturePad, DialogInterface dialog, int which) {
        signaturePad.clear();
    }

    /**
     * Runs on the dialog's confirm button; an empty pad, including one hidden because an earlier
     * signature is being shown, changes nothing.
     */
    private void saveSignature(SignaturePad signaturePad, Question question, SignValue signValue, int answer, DialogInterface dialog, int which) {
        // Nothing is stored or drawn unless the pad holds a signature.
        if (!signaturePad.isEmpty()) {
            // Storage happens only through the delegate, but the blank's image below is updated
            // even when no delegate is set.
            if (questionDelegate != null) {
                questionDelegate.onTimeUseTypeChanged(question.getName());
                //保存签名
                questionDelegate.saveSignature(signValue, question, signaturePad.getSignatureBitmap());
            }
            // 创建一个 ImageSpan，用来显示图片
            AnswerRange answerRange = answerRanges.get(answer);
            // Uses the same 100-pixel image and 100 px size span as `setContent`, so a new
            // signature looks like one loaded from an attachment.
            Drawable drawable = new BitmapDrawable(getResources(), signaturePad.getSignatureBitmap());
            drawable.setBounds(0, 0, 100, 100); // 设置图片尺寸
            ImageSpan imageSpan = new ImageSpan(drawable);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(100);
            contentSpannable.setSpan(sizeSpan, answerRange.start, answerRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置 ImageSpan 来替换签名文字
            contentSpannable.setSpan(imageSpan, answerRange.start, answerRange.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // 将修改后的文本更新到 TextView 中
            contentText.setText(contentSpannable);
        }
    }

    /**
     * Builds a dialog with two modes: viewing a saved signature with a re-sign button, or drawing
     * a new one with a clear button.
     */
    private void showSignDialog(Question question, int answer) {
        InterviewAttachDao attachDao = new InterviewAttachDao(DbConfigs.capiConfig(), context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        SignValue signValue = ((SignValue) question.getValue());
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.view_question_sign_sign, null);
        SignaturePad signaturePad = dialogLayout.findViewById(R.id.signature_pad);
        Button resetBtn = dialogLayout.findViewById(R.id.reset);
        ImageView ivSign = dialogLayout.findViewById(R.id.sign_img);
        Button clearBtn = dialogLayout.findViewById(R.id.clear_button);
        // Stroke widths range from 2 to 4, and the velocity weight sets how much earlier stroke
        // speed smooths the line width.
        signaturePad.setMaxWidth(4.0f);
        signaturePad.setMinWidth(2.0f);
        signaturePad.setVelocityFilterWeight(0.9f);
        // The clear button is enabled only while the pad holds a stroke.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() { //签名板事件监听
            @Override
            public void onSigned() {
                clearBtn.setEnabled(true);
            }

            @Override
            public void onClear() {
                clearBtn.setEnabled(false);
            }

            @Override
            public void onStartSigning() {
            }
        });
        //清除
        clearBtn.setOnClickListener(v -> confirmClearSignature(signaturePad, v));
        //重签
        resetBtn.setOnClickListener(new SignClickListener(this, signaturePad, clearBtn, ivSign, signValue, resetBtn));
        // Same attachment-id rule as in `setContent`: the value text before its first dot, or ""
        // when there is no value.
        String attachId;
        if (!TextUtils.isEmpty(signValue.ToText())) {
            attachId = signValue.ToText().split("\\.")[0];
        } else {
            attachId = "";
        }
        InterviewAttach interviewAttach = attachDao.findByAttachId(attachId);
        // An existing record switches to view mode; the local file is loaded when present,
        // otherwise the server path, with the upload placeholder shown while loading.
        if (!TextUtils.isEmpty(attachId) && interviewAttach != null) {
            clearBtn.setVisibility(GONE);
            ivSign.setVisibility(VISIBLE);
            signaturePad.setVisibility(GONE);
            resetBtn.setVisibility(VISIBLE);

            if (new File(interviewAttach.getLocalPath()).exists()) {
                ImageLoader.with(context)
                        .load(interviewAttach.getLocalPath())
                        .placeholder(R.drawable.photo_upload)
                        .into(ivSign);
            } else {
                ImageLoader.with(context)
                        .load(interviewAttach.getServerPath())
                        .placeholder(R.drawable.photo_upload)
                        .into(ivSign);
            }
        } else {
            // No saved signature: the pad and clear button are shown and the re-sign button is
            // hidden.
            ivSign.setVisibility(GONE);
            signaturePad.setVisibility(VISIBLE);
            clearBtn.setVisibility(VISIBLE);
            resetBtn.setVisibility(GONE);
        }
        builder.setView(dialogLayout);
        // The dialog cannot be dismissed by back or an outside tap, so it only closes through its
        // two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.confirm),
                (dialog, which) -> {
                    saveSignature(signaturePad, question, signValue, answer, dialog, which);
                })
                .setNegativeButton(context.getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * A missing time value is created and attached to the question before the picker opens, so the
     * callback always has an object to fill.
     */
    private void showTimePicker(Question question, int answerIndex) {
        TimeValue timeValue = (TimeValue) question.getValue();
        if (timeValue == null) {
            timeValue = new TimeValue();
            question.setValue(timeValue);
        }
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        // The picker always starts at the current time in 24-hour mode; it does not start from an
        // answer already stored.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // 显示时间选择器
        TimeValue finalTimeValue = timeValue;
        // The value must be copied to a final local because the lambda captures it.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view, hourOfDay, minute1) -> {
            onTimeSet(finalTimeValue, answerIndex, view, hourOfDay, minute1);
        }, hour, minute, true);
        timePickerDialog.show();
    }

    private void onTimeSet(TimeValue timeValue, int answerIndex, TimePicker timePicker, int hourOfDay, int minute) {
        // 格式化时间
        String time = String.format(Locale.CHINA, "%02d", hourOfDay) + ":" + String.format(Locale.CHINA, "%02d", minute);
        // Builds a zero-padded "HH:mm" string, for example 9 and 5 give "09:05", and parses it
        // back so the stored `Date` carries only hour and minute; if parsing fails, the current
        // date and time are stored.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date date = new Date();
        try {
            date = inputFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeValue.setValue(date);
        setAnswerText(time, answerIndex, true);
    }

    private void showDatePicker(Question question, int answerIndex) {
        // A missing date value is created first; the layout precision then chooses the detail
        // shown and stored, with 0 when no precision is set.
        DateValue dateValue = (DateValue) question.getValue();
        if (dateValue == null) {
            dateValue = new DateValue();
            question.setValue(dateValue);
        }
        DateValue finalDateValue = dateValue;
        Precision precision = ((DateValue2) question.getLayout()).getPrecision();
        int precisionDigits = 0;
        if (precision != null) {
            precisionDigits = precision.getDigits();
        }
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();

        // This one `Calendar` starts at today and is changed by each pick, so fields the precision
        // does not set keep today's values.
        int finalPrecisionDigits = precisionDigits;
        CalendarPickerDialog datePickerDialog = new CalendarPickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, (view, year, month, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            String time;
            // Precision 1 stores only the year; month, day and time of day stay as they were in
            // the calendar.
            if (finalPrecisionDigits == 1) {
                time = DateTimeUtils.formatCalendar(calendar, "yyyy");
            } else {
                // The day is moved to 1 before the month is set, then capped at that month's
                // length, so a lenient calendar cannot roll into the next month. Example: today
                // the 31st, pick February 2023, giving day 1, then February, then min(31, 28) =
                // 28, shown as "2023-02".
                if (finalPrecisionDigits == 2) {
                    int today = calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    time = DateTimeUtils.formatCalendar(calendar, "yyyy-MM");
                } else {
                    // Any other precision, including 0, stores the full picked date.
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    time = DateTimeUtils.formatCalendar(calendar, "yyyy-MM-dd");
                }
            }
            setAnswerText(time, answerIndex, true);
            finalDateValue.setValue(calendar.getTime());
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The picker columns match the stored detail: year only for 1, year and month for 2, and
        // the full date otherwise.
        if (precisionDigits == 1) {
            datePickerDialog.setShowDay(false);
            datePickerDialog.setShowMonth(false);
        } else if (precisionDigits == 2) {
            datePickerDialog.setShowMonth(true);
            datePickerDialog.setShowDay(false);
        } else {
            datePickerDialog.setShowMonth(true);
            datePickerDialog.setShowDay(true);
        }

        datePickerDialog.show();
    }

    // 枚举下拉列表
    private void showEnumerationDialog(Question question, int answerIndex) {
        // A missing layout or option list leaves `items` empty, so the dialog opens with no rows
        // to pick.
        EnumerationValue2 enumValue = (EnumerationValue2) question.getLayout();
        List<ChoiceOption> items = new ArrayList<>();
        if (enumValue != null && enumValue.getItems() != null && !enumValue.getItems().isEmpty()) {
            items = enumValue.getItems();
        }
        SelectOptionAdapter adapter = new SelectOptionAdapter(items, context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        List<ChoiceOption> finalItems = items;
        builder.setAdapter(adapter, (dialog, which) -> {
            onEnumerationSelected(question, finalItems, answerIndex, dialog, which);
        });
        builder.show();
    }

    /**
     * 获取答案列表
     *
     * @return 答案列表
     */
    public List<String> getAnswerList() {
        // Returns the live list, so later answer writes show up in a list the caller already
        // holds.
        return answerList;
    }

    /**
     * These three fields are shared by the outer view and every `FillBlankSpan`; the popup and its
     * content view are reused across taps, while the input field is rebuilt on each tap.
     */
    EditText inputEdit;
    PopupWindow popupWindow;
    View popupView;

    @Override
    protected void onDetachedFromWindow() {
        // Closes a popup that is still showing, so it does not stay on screen after this view is
        // removed.
        super.onDetachedFromWindow();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The list given here replaces the current one and is then written into by `setAnswerText`;
     * entries that are empty are skipped, so those blanks keep their original text, and
     * `setContent` must already have set the ranges.
     */
    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
        for (int i = 0; i < answerList.size(); i++) {
            setAnswerText(answerList.get(i), i, false);
        }
    }

    /**
     * The group is cleared whenever a blank is written and is passed to the number watchers built
     * on later taps.
     */
    public void setGroup(RadioGroup group) {
        this.radioGroup = group;
    }

    /**
     * Padding gives answers a space on each side, so "abc" becomes " abc " of length 5; an empty
     * answer from the user becomes ten spaces, so the blank stays wide enough to tap, while an
     * empty restored answer changes nothing.
     */
    private void setAnswerText(String s, int answerIndex, boolean fromUser) {
        if (TextUtils.isEmpty(s)) {
            if (!fromUser) {
               return;
            }
            s = "          ";
        } else {
            s = " " + s + " ";
        }
        // Any selection in the attached group is cleared every time a blank receives text.
        if (radioGroup != null) {
            radioGroup.check(-1);
        }
        AnswerRange oldRange = answerRanges.get(answerIndex);
        // The whole old range is replaced, so the blank's new length may differ from its old one;
        // the range entry is rebuilt from the same start.
        contentSpannable.replace(oldRange.start, oldRange.end, s);
        AnswerRange newRange = new AnswerRange(oldRange.start, oldRange.start + s.length());
        answerRanges.set(answerIndex, newRange);
        // Enumeration blanks keep only their background highlight; every other type is underlined
        // over its new text.
        if (!questionItems.get(answerIndex).getLayout().getType().equals(ValueType.Enumeration)) {
            contentSpannable.setSpan(new UnderlineSpan(), newRange.start, newRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Spaces at both ends are removed, while those inside the answer are kept. The ten-space
        // placeholder is therefore stored as "".
        answerList.set(answerIndex, s.trim());
        // The changed builder is set again so the view redraws with the new text and spans.
        contentText.setText(contentSpannable);
        // 后续填空的范围按长度差整体平移
        for (int j = 0; j < answerRanges.size(); j++) {
            // Only blanks after the edited one can move, since the edit never touches text before
            // the old range start.
            if (j > answerIndex) {
                AnswerRange range = answerRanges.get(j);
                int end = range.end;
                int start = range.start;
                // Example: blank 0 at 10 to 14 becomes " abc " and ends at 15, a difference of 1,
                // so blank 1 at 20 to 24 moves to 21 to 25 and keeps its length of 4.
                int difference = newRange.end - oldRange.end;
                int newStart = start + difference;
                int newEnd = newStart + (end - start);
                AnswerRange newAnswerRange = new AnswerRange(newStart, newEnd);
                answerRanges.set(j, newAnswerRange);
            }
        }
    }
}
