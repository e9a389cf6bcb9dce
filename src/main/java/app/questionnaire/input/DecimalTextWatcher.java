/*
 * Keeps a decimal answer in step with an EditText. On each edit it rejects unparseable text, trims
 * extra fraction digits, drops a leading zero, clears any choice options, fills an optional
 * display view and writes the number into the answer value. beforeTextChanged saves the prior text
 * so afterTextChanged can restore it, and onTextChanged strips a leading plus sign. Each setText
 * on the EditText starts a new round of these callbacks, which is why many branches return right
 * after one.
 */
package app.questionnaire.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.RealValue;

import app.model.Interval;
import app.model.RealValue2;
import app.device.ChineseNumberFormatter;
import app.util.CommonUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class DecimalTextWatcher implements TextWatcher {
    private final TextView displayView;
    private final Object options;
    private final EditText editText;
    private final RealValue2 question;
    private final RealValue value;
    private String previousText;
    private Context context;

    public DecimalTextWatcher(final RealValue2 question, final RealValue value, final TextView displayView, final Object options, final EditText editText,Context context) {
        this.displayView = displayView;
        this.options = options;
        this.editText = editText;
        this.question = question;
        this.value = value;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Saved before every edit so afterTextChanged can put it back when the new text fails
        // Float.parseFloat.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        String sourceText = editText.getText().toString();

        // For an input of "+5", setText with the sign removed starts a new round of watcher
        // callbacks on "5".
        if (sourceText.startsWith("+")) {
            editText.setText(sourceText.substring(1, sourceText.length()));
        }
    }

    @Override
    public void afterTextChanged(final Editable sourceText) {
        String text = sourceText.toString();
        try {
            // A lone "-" is allowed through so that a negative number can be typed. Anything else
            // Float.parseFloat rejects, such as "1.2.3", is reverted to previousText.
            if (!TextUtils.isEmpty(text) && !text.trim().equals("-")) {
                Float.parseFloat(text.trim());
            }
        } catch (Exception e) {
            editText.setText(previousText);
            return;
        }

        // A bare sign holds no number, so the answer is reset to 0 with Empty status and the
        // display is left unchanged.
        if (text.equals("-") || text.equals("+")) {
            this.value.setValueMember(new BigDecimal(0));
            this.value.setAnswerStatus(AnswerStatus.Empty);
            return;
        }

        if (TextUtils.isEmpty(text)) {
            if (displayView != null) {
                displayView.setText("");
                displayView.setVisibility(View.GONE);
            }

            // A SpecialAnswer status survives clearing the box, so emptying the field does not
            // wipe it.
            if (value != null && value.getAnswerStatus() != AnswerStatus.SpecialAnswer) {
                value.setValueMember(new BigDecimal(0));
                value.setAnswerStatus(AnswerStatus.Empty);
            }
            return;
        }

        if (this.displayView != null && this.displayView.getVisibility() == View.GONE) {
            this.displayView.setVisibility(View.VISIBLE);
        }

        // With no precision setting the method returns here, before options, display text and
        // value are updated.
        if (question.getDecimalPrecision() == null) {
            return;
        }

        final int decimalPrecision = question.getDecimalPrecision().getDigits();
        // Trims fraction digits beyond the precision. For "3.14159" with 2 digits, indexOf gives 1
        // and 7 - 1 - 1 = 5 exceeds 2, so substring(0, 4) yields "3.14" and the cursor moves to
        // the end.
        if (question.getDecimalPrecision().isBounded() && decimalPrecision != 0 && text.contains(".") && text.length() - 1 - text.indexOf(".") > decimalPrecision) {
            text = text.substring(0, text.indexOf(".") + decimalPrecision + 1);
            editText.setText(text);
            editText.setSelection(text.length());

        }
        // A leading zero followed by anything but a decimal point collapses to "0": "05" becomes
        // "0", while "0.5" is kept.
        if (text.startsWith("0") && text.trim().length() > 1 && text.charAt(1) != '.') {
            editText.setText(text.subSequence(0, 1));
            editText.setSelection(1);
            return;
        }

        // Typing a number clears any selected option, whether the options are a RadioGroup
        // (check(-1)) or a list of RadioButtons.
        if (this.options != null) {
            if (this.options instanceof RadioGroup) {
                ((RadioGroup) this.options).check(-1);

            } else if (this.options instanceof List<?>) {
                for (RadioButton button : (List<RadioButton>) this.options) {
                    button.setChecked(false);
                }
            }
        }

        if (this.question.getIntervals() == null || this.question.getIntervals().size() <= 0) {
            if (!text.equals("")) {
                // The sign is taken off before formatting, and a minus is shown as the 负 prefix on
                // the display.
                if (sourceText.charAt(0) == '-' || sourceText.charAt(0) == '+') {
                    if (sourceText.length() == 1) {
                        this.value.setValueMember(new BigDecimal(0));
                        this.value.setAnswerStatus(AnswerStatus.Empty);
                        return;
                    } else {
                        if (this.displayView != null) {
                            final String number = ChineseNumberFormatter.parseChineseNumber(text.substring(1, text.length()));
                            if (sourceText.charAt(0) == '-') {
                                this.displayView.setText("负" + number);
                            } else {
                                this.displayView.setText(number);
                            }
                        }
                    }
                } else if (this.displayView != null) {
                    final String number = ChineseNumberFormatter.parseChineseNumber(text);
                    this.displayView.setText(number);
                }
            }
        } else {
            // Only the first interval bounds the value. The upper bound's text uses
            // DecimalFormat(".0"), so 100 shows as "100.0" in the range message.
            final double rangeFrom = ((Interval) this.question.getIntervals().get(0)).getLower().getValue().doubleValue();
            final double rangeTo = ((Interval) this.question.getIntervals().get(0)).getUpper().getValue().doubleValue();
            final String rangeToText = new DecimalFormat(".0").format(rangeTo);

            if (!text.equals("")) {
                if (sourceText.charAt(0) == '-' || sourceText.charAt(0) == '+') {
                    final String number = ChineseNumberFormatter.parseChineseNumber(sourceText.toString().substring(1, text.length()));
                    if (this.displayView != null) {
                        if (sourceText.charAt(0) == '-') {
                            this.displayView.setText("负" + number);
                        } else {
                            this.displayView.setText(number);
                        }
                    }
                } else {
                    final String number = ChineseNumberFormatter.parseChineseNumber(text);
                    if (this.displayView != null) {
                        this.displayView.setText(number);
                    }
                }
            }


            // Out-of-range input replaces the formatted number on the display with the range_input
            // message. The value is still stored below.
            if (Double.parseDouble(text) < rangeFrom || Double.parseDouble(text) > rangeTo) {
                if (this.displayView != null) {
                    displayView.setText(String.format(context.getString(R.string.range_input), "" + rangeFrom, "" + rangeToText));
                }
            }
        }

        if (this.value != null) {
            if (TextUtils.isEmpty(sourceText.toString())) {
                if (this.value.getAnswerStatus() != AnswerStatus.SpecialAnswer) {
                    this.value.setValueMember(new BigDecimal(0));
                    this.value.setAnswerStatus(AnswerStatus.Empty);
                }
            } else if (CommonUtils.isDecimal(text)) {
                this.value.setValue(new BigDecimal(text));
            }
        }
    }
}
