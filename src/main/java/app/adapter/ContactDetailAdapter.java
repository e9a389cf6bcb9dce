/*
 * Feeds a list widget with one row per ContactRecordExtension, showing its question text, its
 * answer value description and an optional remark, each after a fixed label prefix. A row is
 * inflated only when no reusable view is passed in. The holder built at that point is stored as
 * the view's tag and read back when the widget hands the view in again.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.ContactRecordExtension;

import java.util.List;

public class ContactDetailAdapter extends BaseAdapter {

    /**
     * The list is untyped, and getView casts each element to ContactRecordExtension, so an element
     * of any other type throws ClassCastException when its row is drawn.
     */
    private List items;

    private Context context;

    public ContactDetailAdapter(List items, Context context) {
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
        // A null view means there is no reusable row, so the layout is inflated and its three text
        // views are looked up once.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_contact_detail_info, null);
            holder.questionView = (TextView) view.findViewById(R.id.questionText);
            holder.valueView = (TextView) view.findViewById(R.id.questionValue);
            holder.remarkView = (TextView) view.findViewById(R.id.questionRemark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ContactRecordExtension info = (ContactRecordExtension) items.get(i);
        holder.questionView.setText("题干：" + info.getQuestionText());
        holder.valueView.setText("答值：" + info.getValueDesc());
        // A null or empty remark hides the remark view. Visibility is set in both branches because
        // a reused row may still show the previous item's remark.
        if (!TextUtils.isEmpty(info.getRemark())) {
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText("备注：" + info.getRemark());
        } else {
            holder.remarkView.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView questionView;
        TextView valueView;
        TextView remarkView;
    }

}
