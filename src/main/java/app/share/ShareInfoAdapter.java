/*
 * Backs a list of share items. Each row shows the item's sid and a checkbox. Checking a row adds
 * its object to selectedItems, and unchecking removes it by equals. getView rebuilds each recycled
 * row's check state from that list. Callers read the live list through getSelectedItems and empty
 * it with clearSelection.
 */
package app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoAdapter extends BaseAdapter {
  private Context context;
  private ArrayList dataList;
  private LayoutInflater inflater;
  private boolean selectable;
  /**
   * Holds item objects rather than positions, so a row's check state follows its data when views
   * are recycled.
   */
  private List selectedItems = new ArrayList();

  public ShareInfoAdapter(Context context, ArrayList dataList, boolean selectable) {
    this.context = context;
    this.dataList = dataList;
    this.selectable = selectable;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * The position is looked up again in dataList when the event fires, so the list must not change
   * between binding and the click.
   */
  private void onItemChecked(int position, CompoundButton button, boolean isChecked) {
    if (isChecked) {
      // Add checked item
      selectedItems.add((Data) dataList.get(position));
    } else {
      // Remove unchecked item
      selectedItems.remove(dataList.get(position));
    }
  }

  class ViewHolder {
    TextView nameView;
    CheckBox checkBox;
  }

  @Override
  public int getCount() {
    return dataList.size();
  }

  @Override
  public Object getItem(int position) {
    return dataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = this.inflater.inflate(R.layout.item_shareinterviewinfodata, null);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
      holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    Data data = (Data) this.dataList.get(position);
    // When the item or its sid is null, the text is left unchanged, so a recycled row keeps the
    // previous text.
    if (data != null && data.getSid() != null) {
      holder.nameView.setText(data.getSid());
    }

    if (!this.selectable) {
      holder.checkBox.setVisibility(View.GONE);
    }

    // Checked state of this row's item
    holder.checkBox.setOnCheckedChangeListener(null);
    // The listener was removed first so that this programmatic setChecked does not add or remove
    // items through the previous row's listener.
    holder.checkBox.setChecked(selectedItems.contains(data));

    holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
      onItemChecked(position, button, isChecked);
    });

    return convertView;
  }

  public List getSelectedItems() {
    // Returns the adapter's own list, so later checks and clearSelection change what the caller
    // holds.
    return selectedItems;
  }

  public void clearSelection() {
    selectedItems.clear();
  }
}
