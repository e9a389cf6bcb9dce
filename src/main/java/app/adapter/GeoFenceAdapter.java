/*
 * Lists geofence areas as numbered rows, one per GeoFencePoints element, reusing row views through
 * a holder kept in the tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.GeoFencePoints;

import java.util.List;

public class GeoFenceAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public GeoFenceAdapter(List items, Context context) {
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
        // The position doubles as the item id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_geo_fence, null);
            holder.fenceRemark = (TextView) view.findViewById(R.id.tv_fence_remark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GeoFencePoints info = (GeoFencePoints) items.get(i);
        String remark = info.getAreaName();
        // Numbering starts at one, taken from the position. A null area name falls back to a fixed
        // default label. For example, position 0 named "North" shows "1.North", and position 2
        // with a null name shows "3." followed by the default. An empty but non-null name is shown
        // as is, so that row reads only "3.".
        holder.fenceRemark.setText((i+1)+"."+(remark == null ? "地理围栏" : remark));
        return view;
    }

    class ViewHolder {
        TextView fenceRemark;
    }
}
