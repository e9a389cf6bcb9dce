/*
 * Bridges a checkbox's checked-state change to the static CreateQuestion2.onCheckBoxChanged. The
 * eight values captured when the listener was built are passed first, followed by the toggled
 * button and its new state.
 */
package com.norbetec.capi.activity.questionnaire;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.norbetec.capi.ui.questionary.CHFScheckbox;
import com.gardedex.datavalue.SortValue;

import java.util.List;

import app.questiontype.Question;

// 选项选中状态改变事件
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final CHFScheckbox checkbox;
    public final CreateQuestion2 question;
    public final Question item;
    public final RadioGroup optionGroup;
    /**
     * The lists are stored by reference, not copied, so any change the static handler makes to
     * them is seen on later events from this same listener.
     */
    public final List options;
    public final List selectedOptions;
    public final SortValue sortValue;
    public final List values;

    public CheckedChangeHandler(CHFScheckbox checkbox, CreateQuestion2 question, Question item, RadioGroup optionGroup,
                         List options, List selectedOptions, SortValue sortValue, List values) {
        this.checkbox = checkbox;
        this.question = question;
        this.item = item;
        this.optionGroup = optionGroup;
        this.options = options;
        this.selectedOptions = selectedOptions;
        this.sortValue = sortValue;
        this.values = values;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CreateQuestion2.onCheckBoxChanged(checkbox, question, item, optionGroup, options,
                selectedOptions, sortValue, values, buttonView, isChecked);
    }
}
