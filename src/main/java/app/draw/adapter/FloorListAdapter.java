package app.draw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.draw.ui.MaxHeightRecyclerView;

import java.util.List;

/**
 * One row per floor of a unit (adapter_building_floor: the floor label and a grid of its
 * households); the host fills each row's grid through FloorListListener.onBindFloor.
 */
public class FloorListAdapter extends BaseAdapter {

    public interface FloorListListener {
        void onBindFloor(List bean, MaxHeightRecyclerView recyclerView, int groupPosition, TextView textView);
    }

    private final List floorData;
    private final Context context;
    private final FloorListListener listener;

    public FloorListAdapter(List floorData, Context context, FloorListListener listener) {
        this.floorData = floorData;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return floorData.size();
    }

    @Override
    public Object getItem(int position) {
        return floorData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_building_floor, parent, false);
        }
        listener.onBindFloor((List) floorData.get(position), convertView.findViewById(R.id.rv_floor),
                position, convertView.findViewById(R.id.tv_floor));
        return convertView;
    }
}
