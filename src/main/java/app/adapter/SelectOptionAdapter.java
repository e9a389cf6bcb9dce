/*
 * Shows ChoiceOption descriptions as simple list rows with one TextView each, recycled through a
 * holder kept in the view's tag. getItem is narrowed to return ChoiceOption, so callers get the
 * chosen option without casting.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;

import app.model.ChoiceOption;

import java.util.List;

public class SelectOptionAdapter extends BaseAdapter {
    private Context context;
    private List options;

    public SelectOptionAdapter(List options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public ChoiceOption getItem(int i) {
        // Throws ClassCastException if the list holds anything other than a ChoiceOption.
        return (ChoiceOption) options.get(i);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SelectOptionHolder holder;
        View rowView = view;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.adapter_select_option, null);
            holder = new SelectOptionHolder();
            holder.nameText = (TextView) rowView.findViewById(R.id.selectName);
            rowView.setTag(holder);
        } else {
            holder = (SelectOptionHolder) rowView.getTag();
        }
        ChoiceOption choiceOption = (ChoiceOption) options.get(i);
        // Only the description is bound, and it is written on every call, so a recycled row never
        // shows a previous option's text.
        holder.nameText.setText(choiceOption.getDescription());

        return rowView;
    }

    private class SelectOptionHolder {
        TextView nameText;
    }
}
