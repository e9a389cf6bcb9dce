/*
 * Builds list rows that summarise answered questions, one row per QuestionOverviewBean. Each row
 * shows the question text rendered from HTML, the answer value and an optional remark line. Rows
 * are recycled through a holder stored in the view's tag, so the three view lookups run only when
 * a row is first inflated.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.questionnary.QuestionOverviewBean;

import java.util.List;

public class QuestionOverviewAdapter extends BaseAdapter {
    private List questions;
    private Context context;

    public QuestionOverviewAdapter(List questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so an id does not stay with its question if the list
        // is reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        QuestionOverviewHolder holder;
        View v = view;
        if (v == null) {
            holder = new QuestionOverviewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.adapter_contact_detail_info, null);
            holder.questionText = (TextView) v.findViewById(R.id.questionText);
            holder.valueText = (TextView) v.findViewById(R.id.questionValue);
            holder.remarkText = (TextView) v.findViewById(R.id.questionRemark);
            v.setTag(holder);
        } else {
            holder = (QuestionOverviewHolder) view.getTag();
        }
        QuestionOverviewBean overviewBean = (QuestionOverviewBean) questions.get(position);
        holder.questionText.setText(Html.fromHtml(overviewBean.getqText()));
        holder.valueText.setText(overviewBean.getqValue());
        // The remark line is hidden when the remark is null or empty and otherwise shown with a
        // fixed prefix; both branches set visibility because a recycled row may still carry the
        // previous question's state.
        if (!TextUtils.isEmpty(overviewBean.getqRemark())) {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText("备注：" + overviewBean.getqRemark());
        } else {
            holder.remarkText.setVisibility(View.GONE);
        }

        return v;
    }

    class QuestionOverviewHolder {
        TextView questionText;
        TextView valueText;
        TextView remarkText;
    }
}
