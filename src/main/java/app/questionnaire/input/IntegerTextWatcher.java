/*
 * Keeps an integer answer in step with an EditText and an optional display view. beforeTextChanged
 * records the text and onTextChanged strips a leading plus sign. afterTextChanged resets the
 * answer on empty or sign-only input, clears option selections and reverts text that
 * CommonUtils.isInteger rejects. It then shows the formatted number or a range message and finally
 * stores the number. Each setText from these methods starts a new round of callbacks, so the strip
 * and revert steps depend on that repeated pass.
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
import com.gardedex.datavalue.IntegerValue;

import app.model.Interval;
import app.model.IntegerValue2;
import app.device.ChineseNumberFormatter;
import app.util.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

public class IntegerTextWatcher implements TextWatcher {
    private final TextView displayView;
    private final Object options;
    private final EditText editText;
    private final IntegerValue2 question;
    private final IntegerValue value;
    private final Context context;
    private String previousText;

    public IntegerTextWatcher(final IntegerValue2 question, final IntegerValue value, final TextView displayView, final Object options, final EditText editText, Context context) {
        this.displayView = displayView;
        this.options = options;
        this.editText = editText;
        this.question = question;
        this.value = value;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Kept so text that fails CommonUtils.isInteger can be restored.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        final String sourceText = editText.getText().toString();
        // For "+7" this sets "7", which runs the watcher again on the unsigned text.
        if (sourceText.startsWith("+")) {
            editText.setText(sourceText.substring(1, sourceText.length()));
        }
    }

    @Override
    public void afterTextChanged(final Editable sourceText) {
        // A bare sign cannot be parsed, so the answer becomes 0 with Empty status while the text
        // stays for the user to keep typing.
        if (sourceText.toString().equals("-") || sourceText.toString().equals("+")) {
            this.value.setValueMember(new BigDecimal(0));
            this.value.setAnswerStatus(AnswerStatus.Empty);
            return;
        }

        if (sourceText.toString().equals("")) {
            if (this.displayView != null) {
                this.displayView.setText("");
                this.displayView.setVisibility(View.GONE);
            }
            // Clearing the box resets the answer unless it holds a SpecialAnswer.
            if (this.value != null && this.value.getAnswerStatus() != AnswerStatus.SpecialAnswer) {
                this.value.setValueMember(new BigDecimal(0));
                this.value.setAnswerStatus(AnswerStatus.Empty);
            }
            return;
        }

        // Options are cleared before validation, so even text that is then reverted drops a
        // selected option.
        if (this.options != null) {
            if (this.options instanceof RadioGroup) {
                ((RadioGroup) this.options).check(-1);
            } else if (this.options instanceof List<?>) {
                for (final RadioButton button : (List<RadioButton>) this.options) {
                    button.setChecked(false);
                }
            }
        }

        // Invalid text resets the value to Empty and is reverted. The setText call then re-runs
        // this method on previousText, which stores it again if it is valid.
        if (!CommonUtils.isInteger(sourceText.toString())) {
            this.value.setValueMember(new BigDecimal(0));
            this.value.setAnswerStatus(AnswerStatus.Empty);
            editText.setText(previousText);
            return;
        }

        // The display is hidden when the field is emptied and shown again once valid text arrives.
        if (this.displayView != null && this.displayView.getVisibility() == View.GONE) {
            this.displayView.setVisibility(View.VISIBLE);
        }

        // With no interval, only the formatted number is shown and no range check runs.
        if (this.question.getIntervals() == null || this.question.getIntervals().size() <= 0) {
            // The sign is taken off before formatting, and a minus adds the 负 prefix to the
            // display.
            if (sourceText.length() > 0 && (sourceText.charAt(0) == '-' || sourceText.charAt(0) == '+')) {
                if (this.displayView != null) {
                    final String number = ChineseNumberFormatter.parseChineseNumber(sourceText.toString().substring(1, sourceText.length()));
                    if (sourceText.charAt(0) == '-') {
                        this.displayView.setText("负" + number);
                    } else {
                        this.displayView.setText(number);
                    }
                }
            } else if (this.displayView != null) {
                final String number = ChineseNumberFormatter.parseChineseNumber(sourceText.toString());
                this.displayView.setText(number);
            }
        } else {
            // Only the first interval bounds the answer.
            final int rangeFrom = ((Interval) this.question.getIntervals().get(0)).getLower().getValue().intValue();
            final int rangeTo = ((Interval) this.question.getIntervals().get(0)).getUpper().getValue().intValue();
            if (sourceText.length() > 0 && (sourceText.charAt(0) == '-' || sourceText.charAt(0) == '+')) {
                if (this.displayView != null) {
                    final String number = ChineseNumberFormatter.parseChineseNumber(sourceText.toString().substring(1, sourceText.length()));
                    if (sourceText.charAt(0) == '-') {
                        this.displayView.setText("负" + number);
                    } else {
                        this.displayView.setText(number);
                    }
                }
            } else if (this.displayView != null) {
                final String number = ChineseNumberFormatter.parseChineseNumber(sourceText.toString());
                this.displayView.setText(number);
            }

            if (this.displayView != null && !sourceText.toString().equals("-")) {
                // Text of up to 9 characters always fits an int, since 999999999 is below
                // Integer.MAX_VALUE, so Integer.parseInt is used. Longer text such as
                // "12345678901" is compared as a double, so parseInt cannot overflow and throw.
                if (sourceText.length() <= 9) {
                    if (Integer.parseInt(sourceText.toString()) < rangeFrom || Integer.parseInt(sourceText.toString()) > rangeTo) {
                        // The range message replaces the formatted number but does not stop the
                        // value from being stored.
                        this.displayView.setText(String.format(this.context.getString(R.string.range_integer_input), "" + rangeFrom, "" + rangeTo));
                    }
                } else if (Double.parseDouble(sourceText.toString()) < rangeFrom || Double.parseDouble(sourceText.toString()) > rangeTo) {
                    this.displayView.setText(String.format(this.context.getString(R.string.range_integer_input), "" + rangeFrom, "" + rangeTo));
                }
            }

        }

        if (this.value != null) {
            if (TextUtils.isEmpty(sourceText.toString())) {
                if (this.value.getAnswerStatus() != AnswerStatus.SpecialAnswer) {
                    this.value.setValueMember(new BigDecimal(0));
                    this.value.setAnswerStatus(AnswerStatus.Empty);
                }
            } else if (CommonUtils.isInteger(sourceText.toString())) {
                this.value.setValue(new BigDecimal(sourceText.toString()));
            }
        }
    }
}
