/*
 * Adapts a compound button's checked-state event to the static
 * CreateQuestion2.onOptionCheckedChanged. The five references captured at construction are passed
 * along with the toggled button and its new state.
 */
package com.norbetec.capi.activity.questionnaire;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.norbetec.capi.ui.questionary.CHFScheckbox;

import app.questiontype.Question;

import app.model.ChoiceOption;

// 选中状态改变事件
public final class CheckableChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final CHFScheckbox checkbox;
    public final Question item;
    public final CreateQuestion2 question;
    public final ChoiceOption value;
    public final RadioGroup optionGroup;

    public CheckableChangeHandler(CHFScheckbox checkbox, Question item, CreateQuestion2 question, ChoiceOption value,
                           RadioGroup optionGroup) {
        this.checkbox = checkbox;
        this.item = item;
        this.question = question;
        this.value = value;
        this.optionGroup = optionGroup;
    }

    /**
     * Holds no logic of its own, so every toggle re-enters the static handler with the same
     * captured checkbox, question, option and radio group.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CreateQuestion2.onOptionCheckedChanged(checkbox, item, question, value, optionGroup, buttonView,
                isChecked);
    }
}
