/*
 * Adapts a flat list of table cells to list rows: String cells are rendered as HTML, and Question
 * cells show their answer's display text from AnswerUtils. Callers mark a selected and a pressed
 * position through the setters, and getView picks each row's background from those and the styling
 * mode. The setters do not notify the list, so the rows must be redrawn, for example with
 * notifyDataSetChanged, before a change shows.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;

import java.util.List;

import app.questionnaire.input.AnswerUtils;
import app.questiontype.Question;

public class TableAdapter extends BaseAdapter {
    private List items;
    private Context context;
    /**
     * -1 means no row, because positions start at 0; this applies to both the selected and the
     * pressed position.
     */
    private int selectedPosition = -1;// 选中的位置
    private int pressedPosition = -1;
    private boolean alternateStyle;
    private int topRowCount;

    public TableAdapter(List items, Context context,
                        boolean alternateStyle, int topRowCount) {
        this.items = items;
        this.context = context;
        this.alternateStyle = alternateStyle;
        this.topRowCount = topRowCount;
    }

    public void setPressedPosition(int pressedPosition) {
        this.pressedPosition = pressedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = view;
        TableHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_table, null);
            holder = new TableHolder();
            holder.textView = (TextView) v.findViewById(R.id.item_text);
            v.setTag(holder);
        } else {
            holder = (TableHolder) v.getTag();
        }
        Object cell = this.items.get(position);
        if (cell instanceof String) {
            holder.textView.setText(Html.fromHtml((String) this.items.get(position)));
        } else if (cell instanceof Question) {
            Question child = (Question) cell;
            holder.textView.setText(AnswerUtils.getDisplayText(
                    child.getLayout(), child.getValue(), context));
        }

        // The selected position wins over the pressed one, which wins over the styling mode: with
        // both set to 2, row 2 gets the selected background.
        if (selectedPosition == position) {
            v.setBackgroundResource(R.drawable.table_list_item_background2);
        } else if (pressedPosition== position) {
            v.setBackgroundResource(R.drawable.table_list_item_background3);
        } else if (alternateStyle) {
            // In alternate mode the first topRowCount rows get table_list_item_background and all
            // later rows get table_list_item_background5; with topRowCount 2 that means rows 0 and
            // 1. A topRowCount of 0 gives every row background5.
            if (position <= topRowCount - 1) {
                v.setBackgroundResource(R.drawable.table_list_item_background);
            } else {
                v.setBackgroundResource(R.drawable.table_list_item_background5);
            }
        } else

        {
            // Without alternate style only row 0 differs: it gets background5, and every other row
            // gets the plain background.
            if (position != 0) {
                v.setBackgroundResource(R.drawable.table_list_item_background);
            } else {
                v.setBackgroundResource(R.drawable.table_list_item_background5);
            }
        }

        return v;
    }

    class TableHolder {
        TextView textView;
    }
}
