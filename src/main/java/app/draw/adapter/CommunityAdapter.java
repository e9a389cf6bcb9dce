/*
 * Shows community records in a swipeable list whose hidden actions (pin, change request, draw,
 * check, sync and strategy) appear according to the record's step bit flags and the showStrategy
 * switch. The swipe base class calls generateView to inflate a row and fillValues to bind it, and
 * fillValues delegates to bindView. Binding reads two DAOs built in the constructor to show counts
 * of stored buildings and of household checks, so each bind may query the database. Every action
 * is forwarded to one OnItemActionListener together with the tapped view, the record and its
 * position.
 */
package app.draw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.enumm.EmCommunityType;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import app.dao2.BuildingsDao;
import app.dao2.FamilyInfoDao;
import util.DbConfigProvider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class CommunityAdapter extends BaseSwipeAdapter {
    private Context context;
    private List items;
    private OnItemActionListener listener;
    /**
     * The row at this index gets a grey background. It starts at 0, so the first row is
     * highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;// 选中的位置
    private BuildingsDao householdDao;
    private FamilyInfoDao checkDao;
    /**
     * When true, the strategy button is shown on every row and draw-stage rows also get the
     * change-request button. When false, both stay hidden.
     */
    private boolean showStrategy;

    public CommunityAdapter(List items, Context context, OnItemActionListener listener, boolean showStrategy) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        DbManager.DaoConfig config = DbConfigProvider.capiConfig();
        this.householdDao = new BuildingsDao(config, context);
        this.checkDao = new FamilyInfoDao(config, context);
        this.showStrategy = showStrategy;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.adapter_draw_info, null);
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        bindView(position, convertView);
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

    private void bindView(final int position, View v) {
        final CommunityInfo communityInfo = (CommunityInfo) items.get(position);
        // A null entry returns before anything is bound, so the row keeps the values from its
        // previous bind.
        if (communityInfo == null) return;
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
        final RelativeLayout linear = (RelativeLayout) v.findViewById(R.id.linear);
        if (selectedPosition == position) {
            linear.setBackgroundColor(Color.parseColor("#ffe0e0e0"));
        } else {
            linear.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        swipeLayout.setDragDistance(10);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);//小区名称
        TextView tv_address = (TextView) v.findViewById(R.id.tv_address);//行政区域
        TextView tv_type = (TextView) v.findViewById(R.id.tv_type);//小区类型
        TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
        TextView tv_draw_type = (TextView) v.findViewById(R.id.tv_draw_type);

        CommunityInfo mo = (CommunityInfo) items.get(position);

        // Rows are numbered from one, so position 0 is shown as "1." before the name.
        tv_name.setText((position + 1) + "." + mo.getCommunityName());
        StringBuilder builder = new StringBuilder();
        builder.append("地区：");
        // Empty region parts are skipped along with their separator. For example, a province and a
        // district with no municipality give "地区：province/district".
        if (!TextUtils.isEmpty(mo.getProvinceName())) {
            builder.append(mo.getProvinceName());
        }
        if (!TextUtils.isEmpty(mo.getMunicipalityName())) {
            builder.append("/");
            builder.append(mo.getMunicipalityName());
        }
        if (!TextUtils.isEmpty(mo.getDistrictName())) {
            builder.append("/");
            builder.append(mo.getDistrictName());
        }
        tv_address.setText(builder.toString());
        // Community type 0 is labelled a residents' committee, and any other value a village
        // committee.
        if (mo.getCommunityType() == 0) {
            tv_type.setText("类型：居委会");
        } else {
            tv_type.setText("类型：村委会");
        }
        if (mo.getDrawType() == 1) {
            tv_draw_type.setVisibility(View.VISIBLE);
            tv_draw_type.setText("方式：电绘");
        } else if (mo.getDrawType() == 2) {
            tv_draw_type.setVisibility(View.VISIBLE);
            tv_draw_type.setText("方式：手绘");
        } else {
            tv_draw_type.setVisibility(View.GONE);
        }
        v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        //置顶
        TextView stick = (TextView) v.findViewById(R.id.tv_stick);
        //删除
        TextView delete = (TextView) v.findViewById(R.id.tv_delete);
        //绘制
        TextView draw = (TextView) v.findViewById(R.id.tv_draw);

        TextView stickView = (TextView) v.findViewById(R.id.stickView);
        // An order value of 0 means not pinned. Any other value shows the pinned marker and offers
        // to unpin.
        if (mo.getOrderBy() == 0) {
            stick.setText("置顶");
            stickView.setVisibility(View.GONE);
        } else {
            stick.setText("取消置顶");
            stickView.setVisibility(View.VISIBLE);
        }
        // 核户
        TextView check = (TextView) v.findViewById(R.id.tv_check);
        // 同步按钮
        TextView sync = (TextView) v.findViewById(R.id.tv_sync);
        int step = mo.getStep();

        // The mask test holds only when every bit of the Check value is set in step. A record in
        // the check stage shows the check button and hides sync and the household count. Otherwise
        // sync appears only when the Draw bits are set.
        if ((step & EmCommunityType.Check.getValue()) == EmCommunityType.Check.getValue()) {
            check.setVisibility(View.VISIBLE);
            sync.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);

        } else {
            check.setVisibility(View.GONE);
            int step2 = mo.getStep();
            if ((step2 & EmCommunityType.Draw.getValue()) == EmCommunityType.Draw.getValue()) {
                sync.setVisibility(View.VISIBLE);

            } else {
                sync.setVisibility(View.GONE);
            }
        }
        TextView strategy = (TextView) v.findViewById(R.id.tv_strategy);
        int stepStatus = mo.getStep();
        // The draw stage shows the draw button. The change-request button then depends on
        // showStrategy, and its label switches to revoke when isChange is 1.
        if ((stepStatus & EmCommunityType.Draw.getValue()) == EmCommunityType.Draw.getValue()) {
            draw.setVisibility(View.VISIBLE);
            if (!showStrategy) {
                delete.setVisibility(View.GONE);
                strategy.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
                if (mo.getIsChange() == 1) {
                    delete.setText("撤销申请");
                } else {
                    delete.setText("申请换样");
                }
                strategy.setVisibility(View.VISIBLE);
            }
        } else {
            draw.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        // This overrides the strategy visibility set above, so strategy ends up following
        // showStrategy alone, whatever the step.
        if (showStrategy) {
            strategy.setVisibility(View.VISIBLE);
        } else {
            strategy.setVisibility(View.GONE);
        }

        // The household count is decided here from the draw button's final state, so it can
        // reappear even after the check branch hid it. With a target of 20 and 12 buildings stored
        // for the community, it reads "户数：12户/20户". A target of 0 hides it.
        if (draw.getVisibility() == View.VISIBLE) {

            if (mo.getTotalNum() > 0) {
                tv_num.setVisibility(View.VISIBLE);
                long cnt = householdDao.countByCommunity(mo.getCommunityId());
                tv_num.setText("户数：" + cnt + "户/" + mo.getTotalNum() + "户");
            } else {
                tv_num.setVisibility(View.GONE);
            }

        } else {
            tv_num.setVisibility(View.GONE);
        }
        TextView tv_check_num = (TextView) v.findViewById(R.id.tv_check_num);
        // In the check stage the draw-mode label is hidden and check progress is shown as in-use
        // records over all records. For example, 3 of 10 gives "核户量：3/10". The in-use query runs
        // only when records exist, and a null result counts as zero.
        if (check.getVisibility() == View.VISIBLE) {
            tv_draw_type.setVisibility(View.GONE);
            tv_check_num.setVisibility(View.VISIBLE);

            List list = checkDao.findByCommunity(mo.getCommunityId());
            if (list.size() > 0) {
                List inuses = checkDao.findInUseByCommunity(mo.getCommunityId());
                if (inuses == null) {
                    inuses = new ArrayList();
                }
                tv_check_num.setText("核户量：" + inuses.size() + "/" + list.size());
            } else {
                tv_check_num.setText("核户量：0/0");
            }
        } else {
            tv_check_num.setVisibility(View.GONE);
        }
        // Each button passes its own view to the listener, which is how the single callback tells
        // the actions apart.
        strategy.setOnClickListener(v12 -> onStrategyClick(mo, position, v12));
        draw.setOnClickListener(v1 -> onDrawClick(mo, position, v1));
        stick.setOnClickListener(v15 -> onStickClick(position, swipeLayout, mo, v15));
        sync.setOnClickListener(v14 -> onSyncClick(position, swipeLayout, mo,v14));
        check.setOnClickListener(v13 -> onCheckClick(position, swipeLayout, mo, v13));
        delete.setOnClickListener(v14 -> onDeleteClick(position, swipeLayout, mo, v14));
    }


    private void onStrategyClick(final CommunityInfo com, int position, View v) {
        listener.onAction(v, com, position);
    }


    private void onDrawClick(final CommunityInfo com, int position, View v) {
        listener.onAction(v, com, position);
    }


    /**
     * An open or half-dragged swipe row is closed before the action is reported. The sync, check
     * and delete handlers below follow the same pattern.
     */
    private void onStickClick(int position, SwipeLayout swipeLayout, final CommunityInfo com, View v) {
        if (isOpen(position) || swipeLayout.getOpenStatus() == SwipeLayout.Status.Open
                || swipeLayout.getOpenStatus() == SwipeLayout.Status.Middle) {
            swipeLayout.close();
        }
        listener.onAction(v, com, position);
    }

    private void onSyncClick(int position, SwipeLayout swipeLayout, final CommunityInfo com, View v) {
        if (isOpen(position) || swipeLayout.getOpenStatus() == SwipeLayout.Status.Open
                || swipeLayout.getOpenStatus() == SwipeLayout.Status.Middle) {
            swipeLayout.close();
        }
        listener.onAction(v, com, position);
    }

    private void onCheckClick(int position, SwipeLayout swipeLayout, final CommunityInfo com, View v) {
        if (isOpen(position) || swipeLayout.getOpenStatus() == SwipeLayout.Status.Open
                || swipeLayout.getOpenStatus() == SwipeLayout.Status.Middle) {
            swipeLayout.close();
        }
        listener.onAction(v, com, position);
    }

    private void onDeleteClick(int position, SwipeLayout swipeLayout, final CommunityInfo com, View v) {
        if (isOpen(position) || swipeLayout.getOpenStatus() == SwipeLayout.Status.Open
                || swipeLayout.getOpenStatus() == SwipeLayout.Status.Middle) {
            swipeLayout.close();
        }
        listener.onAction(v, com, position);
    }

    /**
     * Receives every row action. The record and position come from the bind that set the click
     * listener.
     */
    public interface OnItemActionListener {
        void onAction(View view, final CommunityInfo com, int position);
    }

    // 设置选中的position
    public void setSelectedPosition(int position) {
        // Only the index is stored. Backgrounds are set only in bindView, so the highlight moves
        // once the list is refreshed and its rows are rebound.
        selectedPosition = position;
    }
}
