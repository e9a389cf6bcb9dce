/*
 * Feeds a wheel picker from a list of ChoiceOption objects and shows each option's description;
 * every element must be a ChoiceOption, or getItemText throws ClassCastException.
 */
package app.adapter;

import android.content.Context;

import app.model.ChoiceOption;

import picker.TextWheelAdapter;

import java.util.List;

public class OptionWheelAdapter extends TextWheelAdapter {
    private List options;

    public OptionWheelAdapter(Context context, List options) {
        super(context);
        this.options = options;
    }

    @Override
    public int getItemsCount() {
        return options.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        ChoiceOption choiceOption = (ChoiceOption) options.get(index);
        return choiceOption.getDescription();
    }
}
