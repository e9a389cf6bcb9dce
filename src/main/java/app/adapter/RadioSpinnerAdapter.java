/*
 * Renders ChoiceOption items as spinner rows with a single label, recycling rows through a holder
 * kept in the view's tag.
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

public class RadioSpinnerAdapter extends BaseAdapter {
    /**
     * getView casts every element to ChoiceOption, so the list must hold only that type.
     */
    List options;
    Context context;

    public RadioSpinnerAdapter(List options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RadioSpinnerHolder holder;
        View v = view;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_spinner_radio, null);
            holder = new RadioSpinnerHolder();
            holder.label = (TextView) v.findViewById(R.id.sp_radio_item);
            v.setTag(holder);
        } else {
            holder = (RadioSpinnerHolder) v.getTag();
        }
        ChoiceOption option = (ChoiceOption) options.get(i);
        // Only options that have a position other than -1 and are disabled get a number prefix:
        // position 3 with description "Other" shows "3.  Other". Enabled options, and those at -1,
        // show the description alone.
        if (option.getPosition()!=-1 && option.isEnabled()==false) {
            holder.label.setText(option.getPosition()+".  "+ option.getDescription());
        }else{
            holder.label.setText(option.getDescription());
        }
        return v;
    }

    class RadioSpinnerHolder {
        TextView label;
    }
}
