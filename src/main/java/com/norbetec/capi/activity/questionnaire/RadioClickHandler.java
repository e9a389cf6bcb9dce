/*
 * Turns a view click into a call to the static CreateQuestion2.onOptionSelectClick. The ten values
 * captured at construction are forwarded in a fixed order, followed by the clicked view.
 */
package com.norbetec.capi.activity.questionnaire;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardedex.datavalue.SetValue;

import java.util.HashMap;

import app.questiontype.Question;

public final class RadioClickHandler implements View.OnClickListener {
    public final CreateQuestion2 question;
    public final int index;
    public final String key;
    public final int position;
    public final RadioGroup optionGroup;
    public final TextView label;
    public final SetValue setValue;
    /**
     * This map and the other references are kept as given, so the static handler works on the same
     * objects on every click of this view.
     */
    public final HashMap valueMap;
    public final Question item;
    public final LinearLayout container;

    public RadioClickHandler(CreateQuestion2 question, int index, String key, int position, RadioGroup optionGroup,
                      TextView label, SetValue setValue, HashMap valueMap, Question item, LinearLayout container) {
        this.question = question;
        this.index = index;
        this.key = key;
        this.position = position;
        this.optionGroup = optionGroup;
        this.label = label;
        this.setValue = setValue;
        this.valueMap = valueMap;
        this.item = item;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        CreateQuestion2.onOptionSelectClick(question, index, key, position, optionGroup, label,
                setValue, valueMap, item, container, v);
    }
}
