/*
 * Shows a list of BuildingsDetailInfo households in a RecyclerView, with one extra cell at the end
 * for adding. Each household cell shows its number and is coloured by its isEmpty code. In select
 * mode, a tap toggles that cell's entry in selectedStates (1 selected, 0 not) and reports a
 * DragBean through OnDragActionListener. The DragBean carries the household, the group position
 * and whether the cell is the first one. Outside select mode, a tap opens a detail dialog. Its
 * confirm button saves the edited remark and status through BuildingsDao, then rebinds the list.
 * The trailing cell calls onAddClick.
 */
package com.norbetec.capi.draw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.DragBean;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;
import com.norbetec.capi.draw.ui.PressedCardView;

import util.DbConfigProvider;

import app.dao2.BuildingsDao;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class DragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;


    private OnDragActionListener listener;


    /**
     * Changed only through setSelectMode, which does not rebind; the caller must notify the
     * adapter for check icons to appear or hide.
     */
    private boolean selectMode = false;
    /**
     * Held by reference, not copied; every element is cast to BuildingsDetailInfo when bound or
     * used.
     */
    private List items;

    private int groupPosition;

    private Context context;

    /**
     * Holds one Integer per item. It is sized to items at construction and by resetSelection, and
     * bind checks position against its size before reading it.
     */
    private List selectedStates;

    private boolean pendingLoad;

    private BuildingsDao drawDao;

    public boolean isSelectMode() {
        return selectMode;
    }

    public interface OnDragActionListener {
        void onItemSelected(DragBean dragBean);

        void onItemUnselected(DragBean dragBean);

        void onAddClick();

    }

    @Override
    public int getItemCount() {
        // One extra slot for the trailing add cell, so an empty list still shows that cell.
        return items.size() + 1;
    }


    public DragAdapter(Context context, List items, int groupPosition) {

        this.inflater = LayoutInflater.from(context);
        DbManager.DaoConfig config = DbConfigProvider.capiConfig();
        drawDao = new BuildingsDao(config, context);
        this.items = items;
        this.groupPosition = groupPosition;
        this.context = context;
        selectedStates = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            selectedStates.add(0);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The position just past the last item is the add cell. For example, with 3 items,
        // position 3 is type 2 and positions 0 to 2 are type 1.
        if (items.size() == position) {
            return 2;
        } else {
            return 1;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.item_image, parent, false);
            return new DragAdapter.ImageViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_drag, parent, false);
            return new DragAdapter.DragViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DragAdapter.DragViewHolder) {
            DragViewHolder dragViewHolder = ((DragViewHolder) holder);

            dragViewHolder.titleView.setText(String.valueOf(((BuildingsDetailInfo) items.get(position)).getHouseholdNo()));
            if (pendingLoad) {
                pendingLoad = false;
                drawDao.updateNo((BuildingsDetailInfo) items.get(position));
            }
            // The isEmpty code picks the card colour. Any other value sets no background, so a
            // recycled view keeps the colour it was last bound with.
            if (((BuildingsDetailInfo) items.get(position)).getIsEmpty() == 1) {
                dragViewHolder.cardView.setBackgroundResource(R.color.yellow1);
            } else if (((BuildingsDetailInfo) items.get(position)).getIsEmpty() == 0) {
                dragViewHolder.cardView.setBackgroundResource(R.color.white);
            } else if (((BuildingsDetailInfo) items.get(position)).getIsEmpty() == 2) {
                dragViewHolder.cardView.setBackgroundResource(R.color.bg_red);
            } else if (((BuildingsDetailInfo) items.get(position)).getIsEmpty() == 3) {
                dragViewHolder.cardView.setBackgroundResource(R.color.bright_red);
            }

            // Counts down from the end; for example, with 5 items, position 0 gets 5 and position
            // 4 gets 1. The view is then hidden.
            dragViewHolder.countView.setText(String.valueOf(items.size() - position));
            dragViewHolder.countView.setVisibility(View.GONE);
            // Tag 1 means the next tap selects and tag 2 means it unselects; it is set from
            // selectedStates on every bind.
            dragViewHolder.checkView.setTag(position < selectedStates.size() && (int) selectedStates.get(position) == 1 ? 2 : 1);
            // The lambda captures the bind-time position and is replaced on every rebind.
            dragViewHolder.cardView.setOnClickListener(v -> toggleSelection(position, dragViewHolder, v));
            if (selectMode) {
                dragViewHolder.checkView.setImageResource(R.drawable.no_choice);
                dragViewHolder.checkView.setVisibility(View.VISIBLE);
                if (position < selectedStates.size() && (int) selectedStates.get(position) == 1) {
                    dragViewHolder.checkView.setImageResource(R.drawable.choice);
                } else if (position < selectedStates.size() && (int) selectedStates.get(position) == 0) {
                    dragViewHolder.checkView.setImageResource(R.drawable.no_choice);
                }

            } else {
                dragViewHolder.checkView.setVisibility(View.GONE);
            }

        } else {
            ImageViewHolder localHolder = ((ImageViewHolder) holder);
            // The add cell only forwards taps, and only when a listener is set.
            localHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }

                }
            });
        }

    }

    /**
     * Returns the live list, so callers see later toggles until resetSelection replaces it.
     */
    public List getSelectedStates() {
        return selectedStates;
    }

    /**
     * In select mode, flips the cell's tag, icon and state entry and reports a DragBean; otherwise
     * it opens the detail dialog. first is true only for position 0.
     */
    private void toggleSelection(int position, DragViewHolder holder, View v) {
        boolean first = false;
        if (position==0) {
            first=true;
        }
        if (selectMode) {
            if (((Integer) holder.checkView.getTag()) == 1) {

                DragBean dragBean = new DragBean();
                dragBean.setBuildingsDetailInfo((BuildingsDetailInfo) items.get(position));
                dragBean.setGroupPosition(groupPosition);
                dragBean.setFirst(first);
                holder.checkView.setImageResource(R.drawable.choice);
                if (listener != null) {
                    listener.onItemSelected(dragBean);
                }
                holder.checkView.setTag(2);
                // The entry is updated after the listener call, so during onItemSelected the list
                // still holds the old value 0.
                selectedStates.set(position, 1);
            } else {

                DragBean dragBean = new DragBean();
                dragBean.setBuildingsDetailInfo((BuildingsDetailInfo) items.get(position));
                dragBean.setGroupPosition(groupPosition);
                dragBean.setFirst(first);
                listener.onItemUnselected(dragBean);
                holder.checkView.setImageResource(R.drawable.no_choice);
                holder.checkView.setTag(1);
                selectedStates.set(position, 0);
            }

        } else {
            showDetailDialog((BuildingsDetailInfo) items.get(position));
        }

    }

    private void showDetailDialog(BuildingsDetailInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_drag, null);
        // For example, floor 3 and household 12 give "当前楼层:3,住户编号：12".
        String title = "当前楼层:" + info.getFloorNo() + ",住户编号：" + info.getHouseholdNo();
        builder.setTitle(title);
        builder.setView(view);
        TextView tv_element = (TextView) view.findViewById(R.id.tv_element);
        TextView tv_adress = (TextView) view.findViewById(R.id.tv_building_adress);
        TextView tv_floor = (TextView) view.findViewById(R.id.tv_building_floor);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_isempty);
        TextView tv_element_name = (TextView) view.findViewById(R.id.tv_element_name);
        TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        TextView tv_building_num = (TextView) view.findViewById(R.id.tv_building_num);
        if (!TextUtils.isEmpty(info.getRemark())) {
            tv_remark.setText(info.getRemark());
        }
        // The unit row shows only for a positive unit number; 0 or a negative number hides both
        // the label and the value.
        if (info.getCurrentUnit() > 0) {
            tv_element.setText(String.valueOf(info.getCurrentUnit()));
            tv_element_name.setVisibility(View.VISIBLE);
            tv_element.setVisibility(View.VISIBLE);
        } else {
            tv_element.setVisibility(View.GONE);
            tv_element_name.setVisibility(View.GONE);
        }
        tv_adress.setText(info.getAddress());
        tv_floor.setText(info.getFloorNo());
        // Uses the same isEmpty codes as the card colours, mapped here to text labels; any other
        // code leaves the layout's default text.
        if (info.getIsEmpty() == 0) {
            tv_empty.setText("住户");
        } else if (info.getIsEmpty() == 1) {
            tv_empty.setText("空户");
        } else if (info.getIsEmpty() == 2) {
            tv_empty.setText("非住户");
        } else if (info.getIsEmpty() == 3) {
            tv_empty.setText("追踪样本");
        }
        tv_building_num.setText(info.getBuildingsNo());
        builder.setNegativeButton("取消", (dialog, i) -> {
        });
        builder.setPositiveButton("确定", (dialog, i) -> {
            // The remark is read back from the dialog view at confirm time, so any edit made there
            // becomes the saved remark.
            String context = tv_remark.getText().toString();
            // An uploaded, unchanged record or a deleted one keeps its status; anything else is marked as changed.
            if ((info.getUploadStatus() != EmUploadStatus.Upload.value
                    || info.getStatus() != EmDrawSampleStatus.normal.getValue())
                    && info.getStatus() != EmDrawSampleStatus.Delete.getValue()) {
                // For example, a normal record that is not yet uploaded becomes ChangeData, while
                // a normal record that is already uploaded stays normal.
                info.setStatus(EmDrawSampleStatus.ChangeData.getValue());
            }
            info.setRemark(context);
            // Must come after the status check above, because that check reads the old upload
            // status.
            info.setUploadStatus(EmUploadStatus.Upload.value);

            drawDao.updateDetail(info);
            // Rebinds every cell, so a changed household shows its new state.
            notifyDataSetChanged();
        });
        builder.show();
    }

    class DragViewHolder extends RecyclerView.ViewHolder {
        PressedCardView cardView;
        TextView titleView;
        ImageView checkView;
        private TextView countView;

        public DragViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv);
            checkView = (ImageView) view.findViewById(R.id.iv_choice);
            cardView = (PressedCardView) view.findViewById(R.id.pressedCardView);
            countView = (TextView) view.findViewById(R.id.tv_num);
        }
    }
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imgview);
        }
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getSelectedStates
     * keeps its old values. Nothing is rebound here.
     */
    public void resetSelection() {
        selectedStates = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            selectedStates.add(0);
        }
    }


    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setListener(OnDragActionListener listener) {
        this.listener = listener;
    }
}
