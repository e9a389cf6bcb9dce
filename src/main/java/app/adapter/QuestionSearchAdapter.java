/*
 * Shows question search results as cards, each holding the question text and its section, styled
 * by whether the question already has an answer. Rows are recycled through a holder kept in the
 * view tag, and both texts are set through CommonUtils.setToolTipText rather than directly.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.questionnary.QuestionSearch;

import app.util.CommonUtils;

import java.util.List;

public class QuestionSearchAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private Context context;

    public QuestionSearchAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_question_search, null);
            viewHolder = new QuestionViewHolder();
            viewHolder.section = convertView.findViewById(R.id.tv_section);
            viewHolder.text = convertView.findViewById(R.id.tv_text);
            viewHolder.card = convertView.findViewById(R.id.cardView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (QuestionViewHolder) convertView.getTag();
        QuestionSearch questionSearch = (QuestionSearch) items.get(position);
        CommonUtils.setToolTipText(questionSearch.getQuestionText(), context, viewHolder.text);
        CommonUtils.setToolTipText(questionSearch.getQuestionSection(), context, viewHolder.section);
        // Answered questions get a raised, tinted card with darker text, and unanswered ones a
        // flat white card with grey text. Both branches set the elevation, the background and both
        // text colours, so a recycled card never keeps the look of the other state.
        if (questionSearch.isAnswer()) {
            viewHolder.card.setCardElevation(5f);
            viewHolder.card.setCardBackgroundColor(Color.parseColor("#CBBFDFFF"));
            viewHolder.text.setTextColor(Color.parseColor("#8A000000"));
            viewHolder.section.setTextColor(Color.BLACK);
        } else {
            viewHolder.card.setCardElevation(0f);
            viewHolder.card.setCardBackgroundColor(Color.WHITE);
            viewHolder.text.setTextColor(Color.parseColor("#B4B4B4"));
            viewHolder.section.setTextColor(Color.parseColor("#B4B4B4"));
        }
        return convertView;
    }

    /**
     * View references for one card, created once for each inflated row.
     */
    private class QuestionViewHolder {
        TextView section, text;
        CardView card;
    }
}
