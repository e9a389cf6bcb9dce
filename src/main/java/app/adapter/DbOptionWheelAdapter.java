/*
 * Feeds a wheel picker from a list of database option beans: the item count is the list size, and
 * each wheel row shows the text of the bean at that index, cast on every access.
 */
package app.adapter;

import android.content.Context;

import com.norbetec.capi.bean.questionnary.OptionSelectDBBean;

import java.util.List;

import picker.TextWheelAdapter;

public class DbOptionWheelAdapter extends TextWheelAdapter {
    private List options;

    public DbOptionWheelAdapter(Context context, List options) {
        super(context);
        this.options = options;
    }

    @Override
    public int getItemsCount() {
        return options.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        OptionSelectDBBean item = (OptionSelectDBBean) options.get(index);
        return item.getText();
    }
}
