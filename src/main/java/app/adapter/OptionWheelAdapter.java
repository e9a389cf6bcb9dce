package app.adapter;

import android.content.Context;

import app.model.ChoiceOption;

import c1.b_2;

import java.util.List;

/**
 * Each element must be a ChoiceOption, otherwise e() throws ClassCastException; labels are the
 * option descriptions.
 */
public class OptionWheelAdapter extends b_2 {
    private List options;

    public OptionWheelAdapter(Context context, List options) {
        super(context);
        this.options = options;
    }

    @Override
    public int b() {
        return options.size();
    }

    @Override
    public CharSequence e(int index) {
        ChoiceOption choiceOption = (ChoiceOption) options.get(index);
        return choiceOption.getDescription();
    }
}
