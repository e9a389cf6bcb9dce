/*
 * Lists earlier sample addresses as single-text rows, one per OldSample element, showing the value
 * returned by getAgeAddress. Row views are reused through a holder kept in the tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.OldSample;

import java.util.List;

public class OldAddressAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public OldAddressAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_old_address, null);
            holder = new ViewHolder();
            holder.addressText = (TextView) view.findViewById(R.id.selectName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The cast requires every element to be an OldSample; any other type throws when the row
        // is drawn.
        OldSample info = (OldSample) items.get(i);
        holder.addressText.setText(info.getAgeAddress());
        // Size and color are applied on every bind, not at inflation, so every row, new or reused,
        // shows 16sp text in the same fixed hex color. setTextSize with one argument uses scaled
        // pixels.
        holder.addressText.setTextSize(16);
        holder.addressText.setTextColor(Color.parseColor("#7fa2ff"));
        return view;
    }

    private class ViewHolder {
        TextView addressText;
    }
}
