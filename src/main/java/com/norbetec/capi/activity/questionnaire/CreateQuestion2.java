package com.norbetec.capi.activity.questionnaire;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.DateValue;
import com.gardedex.datavalue.EnumerationValue;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.datavalue.RealValue;
import com.gardedex.datavalue.SetValue;
import com.gardedex.datavalue.SignValue;
import com.gardedex.datavalue.SortValue;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.questionnary.AddressInfo;
import com.norbetec.capi.ui.questionary.CHFScheckbox;
import com.norbetec.capi.ui.wheel.AddressCMESView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.model.ChoiceOption;
import app.model.EnumerationValue2;
import app.model.IntegerValue2;
import app.model.RealValue2;
import app.model.SetValue2;
import app.model.ValueType;
import app.questionnaire.input.AnswerUtils;
import app.questionnaire.input.DecimalTextWatcher;
import app.questionnaire.input.IntegerTextWatcher;
import app.questiontype.AnswerState;
import app.questiontype.Question;

/**
 * Builds the views of one page of questions into the screen's container. The listeners of this
 * package call back into its static handlers, which write the user's input into the page items.
 */
public class CreateQuestion2 {
    private final Context context;
    private final LinearLayout container;
    private final TimeUseCallback callback;

    public CreateQuestion2(Context context, LinearLayout container, TimeUseCallback callback) {
        this.context = context;
        this.container = container;
        this.callback = callback;
    }

    /**
     * Replaces the container's views with the page's questions; time-use cells form one grid.
     */
    public void createQuestions(List items) {
        container.removeAllViews();
        List timeUse = new ArrayList();
        for (Object o : items) {
            Question item = (Question) o;
            if (item.timeUse != null) timeUse.add(item);
            else container.addView(createQuestion(item));
        }
        if (!timeUse.isEmpty()) new TimeUseDialogController(context, callback).bindData(timeUse);
    }

    private View createQuestion(Question item) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setTag(item.getName());
        TextView title = new TextView(context);
        title.setText(item.getName() + ". " + item.getLabel());
        view.addView(title);
        ValueType type = item.getLayout().getType();
        if (type == ValueType.Enumeration) {
            addChoices(view, item, ((EnumerationValue2) item.getLayout()).getItems(), false);
        } else if (type == ValueType.Set && ((SetValue2) item.getLayout()).getSeparator() != null
                && ((SetValue2) item.getLayout()).getSeparator().startsWith("address")) {
            TextView address = new TextView(context);
            address.setHint(R.string.hint);
            address.setText(AnswerUtils.getDisplayText(item.getLayout(), item.getValue(), context));
            address.setOnClickListener(new AddressSelectListener(this, ((SetValue2) item.getLayout()).getSeparator().charAt(7) - '0', null, address, item, null));
            view.addView(address);
        } else if (type == ValueType.Set || type == ValueType.Sort) {
            addChoices(view, item, ((SetValue2) item.getLayout()).getEnumeration().getItems(), true);
        } else if (type == ValueType.Date) {
            TextView date = new TextView(context);
            date.setHint("请选择日期");
            DateValue value = (DateValue) item.getValue();
            if (value.getAnswerStatus() == AnswerStatus.Response) date.setText(value.getValueString());
            date.setOnClickListener(new DateClickListener(this, Calendar.getInstance(), 0, date, null, value));
            view.addView(date);
        } else if (type == ValueType.Sign) {
            WebView webView = new WebView(context);
            Document document = Jsoup.parse("<p>" + item.getLabel() + "</p><img id=\"sign\"/>");
            webView.loadDataWithBaseURL(null, document.html(), "text/html", "utf-8", null);
            view.addView(webView);
            TextView sign = new TextView(context);
            sign.setText("签名");
            sign.setOnClickListener(v -> openSignDialog(item, document, webView));
            view.addView(sign);
        } else {
            view.addView(createInput(item, type));
        }
        if (item.renderer != null) addSpecialAnswers(view, item);
        // An answer the rules or checks refused is shown with its message; empty questions are not.
        if (item.getStatus() == AnswerState.Erroneous && !TextUtils.isEmpty(item.getCode())
                && item.getValue().getAnswerStatus() != AnswerStatus.Empty) {
            TextView error = new TextView(context);
            error.setTextColor(Color.RED);
            error.setText(item.getCode());
            view.addView(error);
        }
        return view;
    }

    private void addChoices(LinearLayout view, Question item, List options, boolean multiple) {
        RadioGroup optionGroup = new RadioGroup(context);
        DataValue value = item.getValue();
        List selected = new ArrayList();
        List boxes = new ArrayList();
        if (multiple && value.getAnswerStatus() == AnswerStatus.Response) {
            for (Integer code : ((SetValue) value).getValue()) selected.add(code);
        }
        for (Object o : options) {
            ChoiceOption option = (ChoiceOption) o;
            CHFScheckbox box = new CHFScheckbox(context, optionGroup, item.getLayout().getType() == ValueType.Sort);
            box.setchkText(option.getDescription());
            if (multiple) {
                box.setChecked(selected.contains(option.getPosition()));
                box.getCheckBox().setOnCheckedChangeListener(new CheckedChangeHandler(box, this, item, optionGroup,
                        options, selected, value instanceof SortValue ? (SortValue) value : null, boxes));
            } else {
                box.setChecked(value.getAnswerStatus() == AnswerStatus.Response
                        && ((EnumerationValue) value).getValue() == option.getPosition());
                box.getCheckBox().setOnCheckedChangeListener(new CheckableChangeHandler(box, item, this, option, optionGroup));
            }
            boxes.add(box);
            optionGroup.addView(box);
        }
        view.addView(optionGroup);
    }

    private View createInput(Question item, ValueType type) {
        EditText input = new EditText(context);
        DataValue value = item.getValue();
        if (value.getAnswerStatus() == AnswerStatus.Response) input.setText(value.ToText());
        if (type == ValueType.Integer) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            input.addTextChangedListener(new IntegerTextWatcher((IntegerValue2) item.getLayout(), (IntegerValue) value, null, null, input, context));
        } else if (type == ValueType.Real) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            input.addTextChangedListener(new DecimalTextWatcher((RealValue2) item.getLayout(), (RealValue) value, null, null, input, context));
        } else {
            input.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    value.Assign(s.toString());
                }
            });
        }
        return input;
    }

    /**
     * The question's otherwise answers (don't know, refused …) as clickable labels.
     */
    private void addSpecialAnswers(LinearLayout view, Question item) {
        List options = item.renderer.getItems();
        for (int i = 0; i < options.size(); i++) {
            ChoiceOption option = (ChoiceOption) options.get(i);
            TextView label = new TextView(context);
            label.setText(option.getDescription());
            label.setSelected(option.getValue().equals(item.getValue().getSpecialAnswer()));
            label.setOnClickListener(new RadioClickHandler(this, i, option.getValue(), option.getPosition(), null, label, null, null, item, view));
            view.addView(label);
        }
    }

    private void openSignDialog(Question item, Document document, WebView webView) {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.view_question_sign_sign, null);
        SignaturePad signaturePad = dialogLayout.findViewById(R.id.signature_pad);
        new AlertDialog.Builder(context).setView(dialogLayout)
                .setPositiveButton(R.string.confirm, new SignConfirmListener(signaturePad, (SignValue) item.getValue(), this, item, document, webView))
                .setNegativeButton(R.string.cancel, null).show();
    }

    public static void openAddressDialog(CreateQuestion2 createQuestion, int index, AddressInfo addressInfo, TextView textView,
                                         Question addressState, RadioGroup radioGroup, View tv) {
        AddressCMESView addressView = new AddressCMESView(createQuestion.context, index);
        new AlertDialog.Builder(createQuestion.context).setView(addressView)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    AnswerUtils.fillAddress(addressState, addressView.getAddress());
                    textView.setText(addressView.getResultString());
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Single choice: the checked option becomes the answer and the others are unchecked;
     * unchecking the chosen option clears the answer.
     */
    public static void onOptionCheckedChanged(CHFScheckbox checkbox, Question item, CreateQuestion2 question, ChoiceOption value,
                                              RadioGroup optionGroup, CompoundButton buttonView, boolean isChecked) {
        EnumerationValue answer = (EnumerationValue) item.getValue();
        if (isChecked) {
            for (int i = 0; i < optionGroup.getChildCount(); i++) {
                CHFScheckbox other = (CHFScheckbox) optionGroup.getChildAt(i);
                if (other != checkbox) other.setChecked(false);
            }
            answer.setValue(value.getPosition());
        } else if (answer.getAnswerStatus() == AnswerStatus.Response && answer.getValue() == value.getPosition()) {
            answer.Clear();
        }
    }

    /**
     * Multiple choice: the checked codes, in the order they were checked, become the answer.
     */
    public static void onCheckBoxChanged(CHFScheckbox checkbox, CreateQuestion2 question, Question item, RadioGroup optionGroup,
                                         List options, List selectedOptions, SortValue sortValue, List values,
                                         CompoundButton buttonView, boolean isChecked) {
        Integer code = ((ChoiceOption) options.get(values.indexOf(checkbox))).getPosition();
        if (isChecked && !selectedOptions.contains(code)) selectedOptions.add(code);
        if (!isChecked) selectedOptions.remove(code);
        SetValue answer = (SetValue) item.getValue();
        if (selectedOptions.isEmpty()) answer.Clear();
        else answer.setValue((Integer[]) selectedOptions.toArray(new Integer[0]));
        if (sortValue != null) {
            for (Object o : values) {
                int order = selectedOptions.indexOf(((ChoiceOption) options.get(values.indexOf(o))).getPosition());
                ((CHFScheckbox) o).setSortText(order < 0 ? "" : String.valueOf(order + 1));
            }
        }
    }

    public static void forwardDateClick(CreateQuestion2 createQuestion, Calendar calendar, int index, TextView startView,
                                        TextView endView, DateValue dateValue, View view) {
        new DatePickerDialog(createQuestion.context, (picker, year, month, day) -> {
            calendar.set(year, month, day, 0, 0, 0);
            dateValue.setValue(calendar.getTime());
            startView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * A special answer (its code is the key) replaces the question's answer.
     */
    public static void onOptionSelectClick(CreateQuestion2 question, int index, String key, int position, RadioGroup optionGroup,
                                           TextView label, SetValue setValue, HashMap valueMap, Question item,
                                           LinearLayout container, View v) {
        item.getValue().setSpecialAnswer(key);
        int at = question.container.indexOfChild(container);
        question.container.removeView(container);
        question.container.addView(question.createQuestion(item), at);
    }

    public static void confirmSign(SignaturePad signaturePad, SignValue signValue, CreateQuestion2 createQuestion, Question signState,
                                   Document signInfo, WebView webView, DialogInterface dialogInterface, int which) {
        if (signaturePad.isEmpty()) return;
        createQuestion.callback.saveSignature(signValue, signState, signaturePad.getSignatureBitmap());
        signInfo.getElementById("sign").attr("src", "file://" + signValue.ToText());
        webView.loadDataWithBaseURL(null, signInfo.html(), "text/html", "utf-8", null);
    }
}
