/*
 * Draws a time-use grid in which each cell has a primary half and a secondary half, taken from two
 * lists at the same index. Each half's background shows where its question sits within the group
 * of questions that share its value text, looked up in groupedSamples: alone, first, last or in
 * between. Whether the log is complete, and whether the entry is of type 1, choose among four
 * palettes. A tap on a half reports 1 for primary or 2 for secondary to the ClickListener,
 * together with that half's question.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbetec.capi.R;

import java.util.LinkedHashMap;
import java.util.List;

import app.questiontype.Question;

public class TimeUseGridAdapter extends BaseAdapter {

    // 监听器
    public interface ClickListener {
        /**
         * index is 1 for the primary half and 2 for the secondary half, not a grid position.
         */
        void onItemClick(int index, Question q);
    }

    /**
     * Maps a value text to the ordered list of questions carrying that value; the order decides
     * which cells draw the start and end shapes.
     */
    private LinkedHashMap groupedSamples;
    private Context context;
    /**
     * Parallel to primaryItems: entry i fills the secondary half of cell i, so it must be at least
     * as long.
     */
    private List secondaryItems;
    private List primaryItems;
    private ClickListener clickListener;


    public TimeUseGridAdapter(LinkedHashMap groupedSamples, Context context, List primaryItems, List secondaryItems, ClickListener clickListener) {
        this.groupedSamples = groupedSamples;
        this.context = context;
        this.secondaryItems = secondaryItems;
        this.primaryItems = primaryItems;
        this.clickListener = clickListener;
    }

    private void onPrimaryClick(Question q, View v) {
        clickListener.onItemClick(1, q);
    }

    private void onSecondaryClick(Question q, View v) {
        clickListener.onItemClick(2, q);
    }

    /**
     * 绑定不同背景颜色
     *
     * @param v
     * @param q
     */
    private void applyBackground(View v, Question q) {
        // Empty value text, or a value with no group or an empty group, leaves the background as
        // inflated.
        String data = q.getValue().ToText();
        if (!TextUtils.isEmpty(data)) {
            List<Question> arrays = (List<Question>) groupedSamples.get(data);
            if (arrays == null || arrays.isEmpty())
                return;
            // Complete logs use the solid set and incomplete ones the variant set; plain colors
            // are used only for the middle cells of complete logs.
            if (q.timeUse.IsTimeUseLogComplete) {
                // Type 1 uses the primary palette; any other type uses the secondary one.
                if (q.timeUse.Type == 1) {
                    if (arrays.size() == 1) {
                        v.setBackgroundResource(R.drawable.colorsolid5);
                    } else {
                        // indexOf matches by equals: in a group of 3, index 0 draws the start
                        // shape, 2 the end shape and 1 the middle fill. A question missing from
                        // its group gets -1 and falls to the middle case.
                        int index = arrays.indexOf(q);
                        if (index == 0) {
                            v.setBackgroundResource(R.drawable.colorsolid3);
                        } else if (index == arrays.size() - 1) {
                            v.setBackgroundResource(R.drawable.colorsolid);
                        } else {
                            v.setBackgroundColor(context.getResources().getColor(R.color.timePri));
                        }
                    }
                } else {
                    if (arrays.size() == 1) {
                        v.setBackgroundResource(R.drawable.colorsolid6);
                    } else {
                        int index = arrays.indexOf(q);
                        if (index == 0) {
                            v.setBackgroundResource(R.drawable.colorsolid4);
                        } else if (index == arrays.size() - 1) {
                            v.setBackgroundResource(R.drawable.colorsolid2);
                        } else {
                            v.setBackgroundColor(context.getResources().getColor(R.color.timeSec));
                        }
                    }
                }
            } else {
                if (q.timeUse.Type == 1) {
                    if (arrays.size() == 1) {
                        v.setBackgroundResource(R.drawable.colorsolid5_5);
                    } else {
                        int index = arrays.indexOf(q);
                        if (index == 0) {
                            v.setBackgroundResource(R.drawable.colorsolid3_3);
                        } else if (index == arrays.size() - 1) {
                            v.setBackgroundResource(R.drawable.colorsolid_1);
                        } else {
                            v.setBackgroundResource(R.drawable.colorsolid_7);
                        }
                    }
                } else {
                    if (arrays.size() == 1) {
                        v.setBackgroundResource(R.drawable.colorsolid6_6);
                    } else {
                        int index = arrays.indexOf(q);
                        if (index == 0) {
                            v.setBackgroundResource(R.drawable.colorsolid4_4);
                        } else if (index == arrays.size() - 1) {
                            v.setBackgroundResource(R.drawable.colorsolid2_2);
                        } else {
                            v.setBackgroundResource(R.drawable.colorsolid_8);
                        }
                    }
                }
            }
        }
    }


    @Override
    public int getCount() {
        // The cell count follows primaryItems only.
        return primaryItems.size();
    }

    @Override
    public Object getItem(int i) {
        return primaryItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so each half
        // starts from the layout's default background.
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
        View primary = view1.findViewById(R.id.primary);
        View secondary = view1.findViewById(R.id.secondary);
        Question q1 = (Question) primaryItems.get(i);
        Question q2 = (Question) secondaryItems.get(i);
        applyBackground(primary, q1);
        applyBackground(secondary, q2);
        primary.setOnClickListener(v -> onPrimaryClick(q1, v));
        secondary.setOnClickListener(v -> onSecondaryClick(q2, v));
        return view1;
    }

}
