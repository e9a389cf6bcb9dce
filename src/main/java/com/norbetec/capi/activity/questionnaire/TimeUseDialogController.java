/*
 * Drives the interactive flow of a time-use grid in which each cell is a ten-minute slot. bindData
 * builds the grid view from the question list, and the add buttons, grid taps and a per-activity
 * popup menu lead the user through confirmation dialogs. Choosing a range is a two-phase state
 * machine kept in clickType, canSelectStart and canSelectEnd: a mode is set first, the first
 * tapped slot becomes the start and the second the end, and confirming hands the ordered slot
 * indices to the callback. Every handler is wired inside bindData, which also stores the grid
 * view, root view and list that they read.
 */
package com.norbetec.capi.activity.questionnaire;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.MyScrollView;
import com.norbetec.capi.ui.questionary.TimeUseGridView;
import com.gardedex.datavalue.AnswerStatus;

import app.util.CommonUtils;
import app.util.ScreenUtils;
import app.util.StatusBarTint;

import app.adapter.TimeUseGridAdapter;

import app.questiontype.Question;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Dialog controller for the time-use grid.
 * Shows the time-use dialogs and popup menus; data operations are delegated to
 * {@link TimeUseCallback}.
 */
public class TimeUseDialogController implements TimeUseGridAdapter.ClickListener {

    private final Context context;
    /**
     * Receives all data changes; this class only reads the question list and never edits it.
     */
    private final TimeUseCallback callback;

    /**
     * Start and end flags of the two-phase range pick. Every assignment sets them as an opposite
     * pair, so exactly one is true at any time.
     */
    private boolean         canSelectStart = true;   //是否可以选择开始时间
    private boolean         canSelectEnd   = false;  //是否可以选择结束时间
    /**
     * Values of clickType; typePrimary and typeSecond match timeUse.Type 1 and 2, which bindData
     * uses to split the list.
     */
    private final int       typeNone    = 0;
    private final int       typePrimary = 1; //主要活动	1
    private final int       typeSecond  = 2; //次要活动	2
    /** 编辑模式 0:无操作,1:主要活动,2:次要活动 */
    private int             clickType;
    /**
     * Null when a range is added through an add button, or the existing answer text once the
     * menu's re-range option is confirmed. It is passed unchanged to saveTimeRange.
     */
    private String          answerJson;
    private TimeUseGridView timeUseGridView;
    /**
     * Set only in bindData. submitRange reads the GUID from its first element, so the list must be
     * non-empty when a range is confirmed.
     */
    private List            dataList;
    /**
     * Grid slot indices of the pending range. The end phase swaps them so that startTime <=
     * endTime before they reach the callback.
     */
    private int             startTime;
    private int             endTime;
    // 他是否已经点击了主要活动
    private boolean         isClickPrimary     = false;
    // 记录第一个为空value的索引
    private int             firstDataNotEmpty = 0;
    // 菜单弹窗
    private PopupWindow     popupWindow;
    /**
     * Root of the inflated time-use layout. Besides being added to the main view, it is the anchor
     * for the popup menu in showItemMenu.
     */
    private View            view;

    public TimeUseDialogController(Context context, TimeUseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Called by TimeUseGridAdapter when an activity cell is tapped. An id of 1 leads to the
     * primary-activity menu; any other value leads to the secondary one.
     */
    @Override
    public void onItemClick(int id, Question itemValue) {
        showItemMenu(view, id, itemValue);
    }

    /**
     * Grid taps are ignored until an add button or the re-range menu has set a mode, so browsing
     * the grid never starts a selection.
     */
    private void onTimeSlotClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (clickType != typeNone)
            onTimeSlotSelected(index);
    }

    /**
     * Starts adding a primary activity. Clearing answerJson marks the range as new, and clearing
     * isClickPrimary re-enables the rule that a new primary must begin at firstDataNotEmpty.
     */
    private void onAddPrimary(View v) {
        clickType = typePrimary;
        timeUseGridView.setClickType(clickType);
        answerJson = null; //没有就添加、有就修改
        isClickPrimary = false;
        showStartPositionDialog();
    }

    /**
     * Unlike onAddPrimary, this leaves isClickPrimary unchanged; the start-slot rule only applies
     * in primary mode, so the flag has no effect here.
     */
    private void onAddSecond(View v) {
        clickType = typeSecond;
        timeUseGridView.setClickType(typeSecond);
        answerJson = null;
        showStartPositionDialog();
    }

    private void cancelTypeSelect(DialogInterface dialog, int which) {
        clickType = typeNone;
        timeUseGridView.setClickType(typeNone);
    }

    /**
     * Enters re-range mode for an existing activity. The menu id becomes the mode, and the
     * activity's current text is kept so that saveTimeRange receives it.
     */
    private void applyActivityType(int which, Question itemValue, DialogInterface dialog, int which1) {
        clickType = which;
        timeUseGridView.setClickType(which);
        answerJson = itemValue.getValue().ToText();
    }

    /**
     * Forwards the activity's answer text, its GUID and the menu id (1 for primary) to the
     * callback.
     */
    private void deleteActivity(Question itemValue, int id, DialogInterface dialog, int which) {
        callback.deleteTimeUse(itemValue.getValue().ToText(), itemValue.timeUse.TimeUseGuid, id);
    }

    /**
     * Dismisses first, then compares. Example: a stored remark "a" and typed "a" returns without a
     * call. If the stored remark is null, even an empty input is unequal and is sent.
     */
    private void saveRemark(AlertDialog alertDialog, EditText remark, Question itemValue, int id, View v) {
        alertDialog.dismiss();

        // 如果原回答文本与当前文本相同，不做任何操作
        if (remark.getText().toString().equals(itemValue.getValue().getRemark()))
            return;
        else {
            // 将用户输入的备注信息传递出去
            callback.saveTimeUseRemark(id, itemValue.timeUse.TimeUseGuid, itemValue.getValue().ToText(), remark.getText().toString());
        }
    }

    /**
     * Builds the action menu for an activity and shows it at the bottom centre of the window
     * holding view1. The PopupWindow is created once and reused, so its content view is replaced
     * on every call.
     */
    private void showItemMenu(View view1, int id, Question itemValue) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.lv_menu_popwindow, null);// 内容，此处是个listview
        ListView listView = (ListView) contentView.findViewById(R.id.lv_pop);
        List dataList = buildMenuItems(id, itemValue);

        // The list is empty when the activity's answer status is not Response, so no popup appears
        // for unanswered activities.
        if (dataList.isEmpty())
            return;
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.item_adapter_chat_msg, R.id.tv_sampleType, dataList);
        listView.setAdapter(arrayAdapter);
        // The listener captures this call's id and itemValue, so each popup acts on the activity
        // that opened it.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            onPopupItemClick(itemValue, id, adapterView, view, i, l);
        });

        // 创建PopupWindow实例,MATCH_PARENT,WRAP_CONTENT分别是宽度和高度
        if (popupWindow == null)
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置可以获取焦点
        popupWindow.setContentView(contentView);
        // Focus lets the list receive item clicks; together with outside-touchable and a
        // background drawable, a tap outside closes the popup.
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(view1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Labels depend only on id (1 for primary, otherwise secondary) and on the answer status.
     * Their order is fixed because onPopupItemClick dispatches by positions 0 to 3.
     */
    private static List buildMenuItems(int id, Question itemValue) {
        List dataList = new ArrayList();
        AnswerStatus answerStatus = itemValue.getValue().getAnswerStatus();
        if (id == 1) {
            if (answerStatus == AnswerStatus.Response) {
                dataList.add("进入主要活动");
                dataList.add("修改主要区间");
                dataList.add("删除主要活动");
                dataList.add("修改主要活动备注");
            }
        } else {
            if (answerStatus == AnswerStatus.Response) {
                dataList.add("进入次要活动");
                dataList.add("修改次要区间");
                dataList.add("删除次要活动");
                dataList.add("修改次要活动备注");
            }
        }
        return dataList;
    }

    /**
     * 菜单点击事件
     */
    private void onPopupItemClick(Question itemValue, int id, AdapterView<?> parent,
                                  View view, int position, long l) {
        // 菜单消失
        if (popupWindow != null)
            popupWindow.dismiss();
        String content;
        //进入 修改 删除 备注
        if (position == 0) {
            // 进入活动
            callback.enterTimeUse(itemValue.timeUse.TimeUseGuid, itemValue.getValue().ToText(), id, false, false);
        } else if (position == 1) {
            // 修改区间

            // 重新选择时间段起点
            content = "";
            // For a primary activity, isClickPrimary is set so that onTimeSlotSelected skips the
            // start-slot rule and any slot may begin the new range. For a secondary activity, the
            // label is filled in only when the current mode is already secondary; otherwise the
            // prompt names no activity type.
            if (id == 1) {
                //若为主要活动,则将已选择主要活动标志改为true
                isClickPrimary = true;
                content = "主要活动";
            } else {
                if (clickType == 2) {
                    content = "次要活动";
                }
            }

            // Confirming switches into re-range mode through applyActivityType; cancelling resets
            // the mode to none.
            this.buildAlert(context, "提示", "请重新选择该" + content + "的时间段\n【请开始选择起点】")
                    .setNegativeButton("取消", (dialog, which) -> cancelTypeSelect(dialog, which))
                    .setPositiveButton("确定", (dialog, which) -> applyActivityType(id, itemValue,
                            dialog, which)).create().show();

        } else if (position == 2) {
            // 删除活动
            this.buildAlert(context, "提示：", "确认删除改时间段的活动吗？")
                    .setNeutralButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> deleteActivity(itemValue, id, dialog,
                            which)).create().show();
        } else if (position == 3) {
            // 备注说明
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setTitle("备注说明");
            builder1.setCancelable(true);
            // The remark editor is prefilled with the stored remark when one exists.
            View view2 = LayoutInflater.from(context).inflate(R.layout.view_check, null);
            final EditText remark = (EditText) view2.findViewById(R.id.remark);

            if (!TextUtils.isEmpty(itemValue.getValue().getRemark()))
                remark.setText(itemValue.getValue().getRemark());
            builder1.setView(view2);

            final AlertDialog alertDialog = builder1.setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .setCancelable(false).create();
            // getButton is only called after show() because AlertDialog creates its buttons when
            // the dialog is shown, and returns null before that.
            alertDialog.show();

            // 使之不自动关闭
            Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener((v) -> {
                saveRemark(alertDialog, remark, itemValue, id, v);
            });
        }

    }

    /**
     * Every prompt goes through Html.fromHtml so the font-colour spans in the selection prompts
     * render as coloured text. The dialogs are non-cancelable, so only a button closes them.
     */
    private AlertDialog.Builder buildAlert(Context context, CharSequence title,
                                           String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Html.fromHtml(content)).setTitle(title).setCancelable(false);

        return builder;
    }


    /**
     * First step of an add. It names the activity type from clickType; confirming puts the
     * selection in the start phase, and cancelling drops back to no mode.
     */
    private void showStartPositionDialog() {
        String content = "";
        if (clickType == typePrimary) {
            content = "主要活动";
        } else if (clickType == typeSecond) {
            content = "次要活动";
        }
        this.buildAlert(context, "提示：", "请选择该" + content + "的起始位置")
                .setNegativeButton("取消", (dialog, which) -> cancelStartPosition(dialog, which))
                .setPositiveButton("确定", (dialog, which) -> resetSelection(dialog, which)).create().show();
    }

    private void cancelStartPosition(DialogInterface dialog, int which) {
        clickType = typeNone;
        timeUseGridView.setClickType(typeNone);
    }

    /**
     * Puts the state machine in the start phase. It does not touch clickType, which the add button
     * has already set.
     */
    private void resetSelection(DialogInterface dialog, int which) {
        canSelectStart = true;
        canSelectEnd = false;
    }

    /**
     * Records the tapped slot as the start and moves to the end phase, so the next grid tap is
     * treated as the end.
     */
    private void confirmStart(int index, DialogInterface dialog, int which) {
        startTime = index;
        canSelectStart = false;
        canSelectEnd = true;
    }

    private void cancelEnd(DialogInterface dialog, int which) {
        clickType = typeNone;
        timeUseGridView.setClickType(typeNone);
    }

    /**
     * Sends the ordered inclusive range together with the mode and answerJson. The GUID comes from
     * the first question in dataList, not from a tapped activity. Afterwards the mode returns to
     * none, so further grid taps are ignored.
     */
    private void submitRange(DialogInterface dialog, int which) {
        callback.saveTimeRange(startTime, endTime, clickType, answerJson, ((Question) dataList.get(0)).timeUse.TimeUseGuid);
        //回调数据的变化，得到了新的dataList
        //回答完成后、置为初始值0
        clickType = typeNone;
        timeUseGridView.setClickType(typeNone);
    }

    /**
     * typeText is the tapped grid index. In the start phase, a new primary activity
     * (isClickPrimary false) must begin exactly at firstDataNotEmpty. Example: with
     * firstDataNotEmpty 6, tapping slot 8 shows the warning with start time 5:00 and stays in the
     * start phase, while tapping slot 6 asks for the end.
     */
    private void onTimeSlotSelected(int typeText) {
        if (canSelectStart) {
            String content = "";
            if (clickType == typePrimary) {
                content = "主要活动";
            } else if (clickType == typeSecond) {
                content = "次要活动";
            }
            // 如果是主要活动
            if (typeText != firstDataNotEmpty && clickType == typePrimary && !isClickPrimary) {
                String title;
                // An index of 0 gets the wording for the earliest slot; any other index is
                // described as the slot right after the previous activity's end.
                if (firstDataNotEmpty == 0)
                    title = "请从最开始时间选择（开始时间：" + formatTime(firstDataNotEmpty, true) + "）";
                else
                    title = "请选择上次活动结束时间的下一个位置（开始时间：" + formatTime(firstDataNotEmpty, true) + "）";
                buildAlert(context, "提示", title).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        canSelectStart = true;
                        canSelectEnd = false;
                        clickType = typePrimary;
                    }
                }).create().show();

            } else {
                this.buildAlert(context, "提示：",
                        "当前时间： <font color='#33b6ea'>" + "(" + formatTime(typeText, true) + ")</font>"
                                + "\n请再次选择该" + content + "的结束位置")
                        .setNegativeButton("取消", (dialog, which) -> cancelEnd(dialog, which))
                        .setPositiveButton("确定", (dialog, which) -> confirmStart(typeText, dialog, which)).create().show();
            }
        } else if (canSelectEnd) {
            // End phase. The flags flip back first, so cancelling the summary still leaves the
            // next tap in the start phase. Example: start 10 then a tap on 4 is swapped to 4..10,
            // shown as 4:40-5:50 with 7 slots, 1 小时 10 分钟.
            canSelectStart = true;
            canSelectEnd = false;
            endTime = typeText;
            // 交换开始结束
            if (startTime > typeText) {
                int temp = startTime;
                startTime = typeText;
                endTime = temp;
            }
            this.buildAlert(context, "提示：", "当前选择的时间段为"
                    + "<font color='#33b6ea'>" + "(" + formatTime(startTime, true) + "-"
                    + formatTime(endTime, false) + ")</font>"
                    + "，选择时间段时长为" + "(" + "<font color='#33b6ea'>"
                    + formatDuration(endTime - startTime + 1) + "</font>" + ")")
                    .setNegativeButton("取消", (dialog, which) -> cancelRange(dialog, which))
                    .setPositiveButton("确定", (dialog, which) -> submitRange(dialog, which)).create().show();
        }
    }

    private void cancelRange(DialogInterface dialog, int which) {
        clickType = typeNone;
        timeUseGridView.setClickType(typeNone);
    }

    /**
     * Converts a slot count to hours and minutes at ten minutes per slot. Example: 13 slots give
     * 130 minutes, shown as 2 小时 10 分钟.
     */
    private String formatDuration(int typeText) {
        int value = typeText * 10;
        return value / 60 + " 小时 " + value % 60 + " 分钟";
    }

    /**
     * Maps slot index id to a clock label, with slot 0 at 4:00. With type = id + 1, a remainder of
     * 0 marks the last slot of an hour, so the hour offset is +3 and the minute is 50 for a start
     * or 59 for an end. Otherwise the offset is +4, the start minute is (remainder - 1) * 10 and
     * the end minute is remainder * 10. Example: id 5 gives 4:50 or 4:59, and id 6 gives 5:00 or
     * 5:10. Hours of 24 or more get the 次日 prefix, so id 143 starts at 次日3:50.
     */
    private String formatTime(int id, boolean isStart) {
        int type = id + 1;

        int hour = type / 6;
        int minute = type % 6;
        String h;
        int m;
        if (minute == 0) {
            hour += 3;
            h = String.valueOf(hour);
            if (Integer.parseInt(h) >= 24)
                h = "次日" + (Integer.parseInt(h) - 24);
            if (isStart)
                m = 50;
            else
                m = 59;
        } else {
            hour += 4;
            h = String.valueOf(hour);
            if (Integer.parseInt(h) >= 24)
                h = "次日" + (Integer.parseInt(h) - 24);
            if (isStart)
                m = minute * 10 - 10;
            else
                m = minute * 10;
        }
        // Only a minute of 0 needs padding; every other value produced here already has two
        // digits.
        return h + ":" + (m == 0 ? "00" : m);
    }

    /**
     * Builds the grid only when the list holds both primary (Type 1) and secondary (Type 2)
     * questions. Otherwise no view is created, no handlers are wired, and only dataList is
     * updated.
     */
    public void bindData(List dataList) {
        this.dataList = dataList;
        List<Question> primaryList = new ArrayList<>();
        List<Question> secondList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            Question itemValue = (Question) dataList.get(i);
            //1:主要活动 2:次要活动
            if (itemValue.timeUse.Type == 1) primaryList.add(itemValue);
            if (itemValue.timeUse.Type == 2) secondList.add(itemValue);
        }
        // 如果主要活动和次要活动有一栏为空也不显示该view
        if (!primaryList.isEmpty() && !secondList.isEmpty()) {
            view = View.inflate(context, R.layout.view_question_timeuse, null);
            TextView tv_time_title = (TextView) view.findViewById(R.id.tv_time_title);
            // 格式化问题标题
            CommonUtils.setToolTipText(primaryList.get(0).getTitle(),
                    context, tv_time_title);
            Button btnAddPrimary = (Button) view.findViewById(R.id.btnAddPrimary);
            Button btnAddSecond = (Button) view.findViewById(R.id.btnAddSecond);
            LinearLayout lin_Table = (LinearLayout) view.findViewById(R.id.lin_Table);
            timeUseGridView = (TimeUseGridView) view.findViewById(R.id.gd_timeuse);
            MyScrollView scrool_time = (MyScrollView) view.findViewById(R.id.scoll_time);
            // The scroll area height is the screen height minus 215dp, a further 110, the status
            // bar and the navigation bar. It is applied as a ConstraintLayout height constrained
            // below lin_timeSpan.
            int slh = ScreenUtils.screenHeight()
                    - ScreenUtils.dpToPx(context, 215) - 110 - StatusBarTint.getStatusBarHeight(context)
                    - StatusBarTint.getNavigationBarHeight(context);

            ConstraintLayout.LayoutParams layoutParams =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT
                            , slh);
            layoutParams.leftToLeft = R.id.time_cons;
            layoutParams.rightToRight = R.id.time_cons;
            layoutParams.topToBottom = R.id.lin_timeSpan;
            layoutParams.bottomToBottom = R.id.time_cons;
            scrool_time.setLayoutParams(layoutParams);
            // Hour labels run from 4 to 23 and then 0 to 3, 24 rows in all, matching formatTime
            // where slot 0 is 4:00.
            List hourList = new ArrayList();
            for (int i = 4; i <= 23; i++) {
                hourList.add(i);
            }
            hourList.add(0);
            hourList.add(1);
            hourList.add(2);
            hourList.add(3);

            for (int i = 0; i < hourList.size(); i++) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_hour_timeuse, null);
                TextView tv_timeuse_hour = (TextView) view1.findViewById(R.id.tv_timeuse_hour);
                tv_timeuse_hour.setText(String.valueOf(hourList.get(i)));
                lin_Table.addView(view1);
            }

            // Groups every question by its answer text in first-seen order; questions with a null
            // value share the empty-string key. The adapter receives this map together with the
            // two type lists.
            LinkedHashMap<String, List<Question>> mapValue = new LinkedHashMap<String, List<Question>>();
            for (int i = 0; i < dataList.size(); i++) {
                Question itemValue = (Question) dataList.get(i);
                if (itemValue.getValue() != null) {
                    List<Question> data = mapValue.get(itemValue.getValue().ToText());
                    if (data != null) {
                        data.add(itemValue);
                    } else {
                        data = new ArrayList<Question>();
                        data.add(itemValue);
                        mapValue.put(itemValue.getValue().ToText(), data);
                    }
                } else {
                    List<Question> data = mapValue.get("");
                    if (data != null) {
                        data.add(itemValue);
                    } else {
                        data = new ArrayList<Question>();
                        data.add(itemValue);
                        mapValue.put("", data);
                    }
                }
            }

            // Stores the index, within primaryList, of the first primary question with empty
            // answer text. If none is empty, the field keeps its previous value (0 on a fresh
            // controller). onTimeSlotSelected compares it directly with the tapped grid index.
            for (int i = 0; i < primaryList.size(); i++) {
                // 如果主要活动数据列表的value值为空，则记录其索引
                if (TextUtils.isEmpty(primaryList.get(i).getValue().ToText())) {
                    firstDataNotEmpty = i;
                    break;
                }
            }

            // The controller passes itself as the adapter's ClickListener, which is how activity
            // taps reach onItemClick.
            TimeUseGridAdapter itemAdapter =
                    new TimeUseGridAdapter(mapValue, context, primaryList, secondList, this);
            timeUseGridView.setAdapter(itemAdapter);
            callback.mainViewAddView(view);

            // 设置“主要活动”模式
            btnAddPrimary.setOnClickListener((v) -> onAddPrimary(v));

            // 设置“次要活动”模式
            btnAddSecond.setOnClickListener((v) -> onAddSecond(v));

            //时间网络中10分钟为一个格子
            timeUseGridView.setOnItemClickListener((adapterView, view, index, id) -> {
                onTimeSlotClick(adapterView, view, index, id);
            });
        }
    }
}
