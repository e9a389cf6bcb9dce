/*
 * Displays a list of category labels as single-text rows, reusing row views through a holder kept
 * in each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;

import java.util.List;

public class FileCategoryAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public FileCategoryAdapter(List items, Context context) {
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
        // The holder caches the one text view, so a reused row skips the findViewById lookup.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_file_category, null);
            holder.categoryText = (TextView) view.findViewById(R.id.tv_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Elements must be CharSequence, for example a String; any other type throws
        // ClassCastException when the row is bound.
        CharSequence category = (CharSequence) items.get(i);
        holder.categoryText.setText(category);
        return view;
    }

    class ViewHolder {
        TextView categoryText;
    }
}
