/*
 * Handles the confirm button of the delete dialog. Every selected DragBean is checked first, and a
 * single one whose isFirst() is false cancels the whole batch before anything is removed.
 * Otherwise each bean goes to deleteDraggedBean. Both outcomes end the same way: every adapter in
 * adapterMap leaves select mode, the marking buttons are hidden and selectedBeans is cleared.
 */
package com.norbetec.capi.draw.activity;

import android.content.DialogInterface;
import android.view.View;

import com.norbetec.capi.draw.adapter.DragAdapter;
import com.norbetec.capi.draw.been.DragBean;

import app.device.ToastUtils;

import java.util.List;

/**
 * ClassName:      DeleteSelectedListener
 * <p>
 * Description:    确认删除选中住户；只要有一个不是编号最大的住户，就取消删除并退出选择模式
 */
/*package*/ class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final ExcelBuildingsActivity activity;

    DeleteSelectedListener(ExcelBuildingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The check finishes over the whole selection before any deletion, so a rejected batch
        // leaves every floor list unchanged.
        for (DragBean selectedBean : (List<DragBean>) activity.selectedBeans) {
            if (!selectedBean.isFirst()) {
                ToastUtils.showToast(activity.context, "只能删除最大编号");
                for (Object adapter : activity.adapterMap.values()) {
                    ((DragAdapter) adapter).setSelectMode(false);
                    ((DragAdapter) adapter).notifyDataSetChanged();
                }
                activity.binding.choiceButton.setText("编辑");
                activity.binding.deleteButton.setVisibility(View.GONE);
                activity.binding.emptyButton.setVisibility(View.GONE);
                activity.binding.noButton.setVisibility(View.GONE);
                activity.binding.trackButton.setVisibility(View.GONE);
                activity.binding.noEmptyButton.setVisibility(View.GONE);
                activity.selectedBeans.clear();
                return;
            }
        }
        // Beans are only removed from the floor lists here; the adapters redraw in the loop that
        // follows, once all removals are done.
        for (DragBean bean : (List<DragBean>) activity.selectedBeans) {
            activity.deleteDraggedBean(bean);
        }
        for (Object adapter : activity.adapterMap.values()) {
            ((DragAdapter) adapter).setSelectMode(false);
            ((DragAdapter) adapter).notifyDataSetChanged();
        }
        activity.binding.choiceButton.setText("编辑");
        activity.binding.deleteButton.setVisibility(View.GONE);
        activity.binding.emptyButton.setVisibility(View.GONE);
        activity.binding.noButton.setVisibility(View.GONE);
        activity.binding.trackButton.setVisibility(View.GONE);
        activity.binding.noEmptyButton.setVisibility(View.GONE);
        activity.selectedBeans.clear();
    }
}
