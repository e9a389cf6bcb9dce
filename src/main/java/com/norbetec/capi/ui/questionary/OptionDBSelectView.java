/*
 * A cascading picker over a hierarchical option table: starting from rootId, each level's rows are
 * read from OptionSelectDao by parent id and dbKind and shown in a WheelView. Scrolling a wheel
 * records the pick in selectMap and then fills or clears the wheels below it. Each filled wheel
 * starts with a placeholder bean whose id is Integer.MIN_VALUE, meaning nothing is chosen at that
 * level. The search box runs a text query on a background thread, rebuilds each hit's path to the
 * top and either moves the wheels to it or offers a dialog of paths. Confirm passes the picks to
 * the listener and is refused while any level holds the placeholder; cancel passes null.
 */
package com.norbetec.capi.ui.questionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.questionnary.OptionSelectDBBean;
import com.norbetec.capi.ui.wheel.WheelView;

import app.device.DeviceUtils;
import app.device.ListUtils;

import app.adapter.DbOptionWheelAdapter;
import picker.TextWheelAdapter;

import app.dao.OptionSelectDao;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class OptionDBSelectView extends LinearLayout {

    /**
     * Keyed by wheel index. As a TreeMap its values() run from the top level down, and confirm,
     * search scoping and the hint all rely on that order.
     */
    private TreeMap<Integer, OptionSelectDBBean> selectMap;
    private SearchView searchView;
    private int rootId;
    private Activity activity;

    private LinearLayout wheelContainer;
    private TextView btnCancel;
    private TextView btnConfirm;
    private OptionSelectDao db;
    /**
     * Wheel index to wheel. Wheels are reused: once created they stay in the container and are
     * only emptied or refilled.
     */
    private LinkedHashMap<Integer, WheelView> wheelViews;
    private ProgressDialog progressDialog;
    /**
     * Prefix for the database file name and the table name built in init.
     */
    private String dbName;
    /**
     * Type filter passed to every DAO query, so only rows of this kind are listed, searched or
     * looked up.
     */
    private int dbKind;

    private OnSearchSelectFinishListener listener;

    /**
     * Receives the picked beans ordered from the top level down, or null on cancel or when a
     * search result is empty.
     */
    public interface OnSearchSelectFinishListener {
        void onSearchSelectFinish(List<OptionSelectDBBean> category);
    }

    /**
     * The View-style constructors do not call init, so the DAO, wheels and search box stay unset;
     * only the Activity constructor yields a working picker.
     */
    public OptionDBSelectView(Context context) {
        super(context);
    }

    public TreeMap<Integer, OptionSelectDBBean> getSelectMap() {
        return selectMap;
    }


    public void setOnSearchSelectFinishListener(OnSearchSelectFinishListener listener) {
        this.listener = listener;
    }

    public OptionDBSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionDBSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * The fields must be set before init, because init opens the DAO from dbName and fills the
     * first wheel using rootId and dbKind.
     */
    public OptionDBSelectView(Activity activity, int dbKind, String dbName, int rootId) {
        super(activity);
        this.activity = activity;
        this.dbKind = dbKind;
        this.dbName = dbName;
        this.rootId = rootId;

        init(activity);
    }

    /**
     * The dialog cannot be dismissed by the user; it stays up while a search runs off the UI
     * thread, and each search outcome dismisses it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条

    }

    private void init(Activity activity) {
        this.activity = activity;
        selectMap = new TreeMap<>();
        initProgressDialog();
        wheelViews = new LinkedHashMap<>();
        db = new OptionSelectDao(activity, dbName + "_OptionDB.db", dbName + "_OptionTable");
        View view = inflate(activity, R.layout.view_option_db_select, this);
        wheelContainer = view.findViewById(R.id.lin_option);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        searchView = view.findViewById(R.id.searchView);
        searchView.setQueryHint("在此搜索所有数据");
        // Opens the search field already expanded instead of as a collapsed icon.
        searchView.onActionViewExpanded();
        searchView.setOnClickListener(this::onSearchClick);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return startSearch(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the widget; only a submit starts a search.
                return false;
            }
        });

        // Wheel 0 lists the children of rootId, with the placeholder in front.
        addWheel(0, db.listByParentAndType(rootId, dbKind));
        btnConfirm.setOnClickListener(this::onConfirmClick);
        btnCancel.setOnClickListener(this::onCancelClick);
    }

    //wheel滑动时回报当前选择的数据项 更新选择结构
    private void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // For example, picking row 2 on wheel 0 stores that bean at key 0, and its children fill
        // wheel 1. If it has no children, wheel 1 and any deeper wheels are emptied.
        List<OptionSelectDBBean> selectList = wheel.getDataList();
        // Reached when the wheel's list is empty or the index is past its end. Only the next wheel
        // is emptied and its pick dropped.
        if (selectList == null || selectList.size() <= newValue) {
            if (wheelViews.size() > wheel.p + 1) {
                setupWheel(wheelViews.get(wheel.p + 1), null);
                selectMap.remove(wheel.p + 1);
            }
            return;
        }
        OptionSelectDBBean bean = selectList.get(newValue);
        // The placeholder is stored too. Its id of Integer.MIN_VALUE is how confirm and the hint
        // tell that the level is still open.
        selectMap.put(wheel.p, bean);
        List<OptionSelectDBBean> queryList = db.listByParentAndType(bean.getId(), dbKind);
        if (queryList.size() > 0) {
            addWheel(wheel.p + 1, queryList);
        } else {
            removeWheelsFrom(wheel.p + 1);
        }
        // Refreshes the hint so it names the current path.
        updateSearchHint();
    }

    // 触发后 读取用户已经选择的数据 并做提示 默认全部数据
    private void onSearchClick(View v) {
        updateSearchHint();
    }

    // 确认选择是判断选择结构 是否为止 并做提示
    private void onConfirmClick(View v) {
        // The loop stops at the first placeholder value. An empty map passes the check and sends
        // an empty list. Nothing happens when no listener is set.
        TreeMap<Integer, OptionSelectDBBean> currentSelect = selectMap;
        List<OptionSelectDBBean> list = new ArrayList<>(currentSelect.values());
        if (listener != null) {
            for (OptionSelectDBBean value : currentSelect.values()) {
                if (value.getId() == Integer.MIN_VALUE) {
                    Toast.makeText(activity, "请完成选择或点击取消按钮", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            listener.onSearchSelectFinish(list);
        }
    }

    // 当前页取消返回 通知外部取消
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onSearchSelectFinish(null);
        }

    }

    private boolean startSearch(String keyword) {
        // Queries of fewer than two characters are rejected with a toast, and returning false
        // leaves the submit to the widget.
        if (keyword.length() < 2) {
            Toast.makeText(activity, "最少输入两个字符", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The query runs on a new thread so the UI stays responsive; runSearch posts every dialog
        // and toast back with runOnUiThread.
        new Thread(() -> runSearch(keyword)).start();
        DeviceUtils.hideKeyboard(activity);
        return true;
    }

    // 收集当前选择结构中的父级 ID 关键字匹配 读取最多50条结果
    private void runSearch(String keyword) {
        try {
            activity.runOnUiThread(this::showProgress);
            // After the loop, currentMaxId holds the id of the deepest real pick, because values()
            // run top level first. useParentFilter is set if any level still holds the
            // placeholder.
            int currentMaxId = Integer.MIN_VALUE;
            boolean useParentFilter = false;
            for (OptionSelectDBBean v : selectMap.values()) {
                if (v.getId() != Integer.MIN_VALUE) {
                    currentMaxId = v.getId();
                } else {
                    useParentFilter = true;
                }
            }

            StringBuilder like = new StringBuilder();
            // Puts % before each character, so "ab" becomes "%a%b". The DAO's text match then gets
            // the characters in order with gaps allowed.
            for (int i = 0; i < keyword.length(); i++) {
                like.append("%").append(keyword.charAt(i));
            }
            List<OptionSelectDBBean> queryList;
            long matchCount = 0;
            // Searches the whole kind when nothing real is picked or when every shown level is
            // picked. Otherwise it searches only under the deepest pick. For example, with wheel 0
            // on id 12 and wheel 1 on the placeholder, only id 12 and its descendants are
            // searched.
            if (currentMaxId == Integer.MIN_VALUE || !useParentFilter) {
                queryList = db.searchByText(dbKind, like.toString());
                // A result of exactly 50 rows means more may match, so the total is counted for
                // the dialog title. Otherwise matchCount stays 0.
                if (queryList.size() == 50) {
                    matchCount = db.countByText(dbKind, like.toString());
                }
            } else {
                List<Integer> parentIds = new ArrayList<>();
                // Seeds the recursion with one quoted id. All descendant ids are gathered before
                // the pick itself is added.
                collectChildIds("'" + currentMaxId + "'", parentIds);
                parentIds.add(currentMaxId);
                List<String> parentStrs = new ArrayList<>();
                for (Integer v : parentIds) {
                    parentStrs.add("'" + v + "'");
                }

                // Produces a list such as '12','30','31' for the DAO's parent filter.
                String idFilter = StringUtils.join(parentStrs, ",");
                queryList = db.searchByParentsAndText(dbKind, like.toString(), idFilter);
                if (queryList.size() == 50) {
                    matchCount = db.countByParentsAndText(dbKind, like.toString(), idFilter);
                }
            }
            List<List<OptionSelectDBBean>> fullList = new ArrayList<>();
            if (queryList.size() > 0) {
                for (OptionSelectDBBean one : queryList) {
                    List<OptionSelectDBBean> temp = new ArrayList<>();
                    temp.add(one);
                    // The hit comes first, followed by its parent chain. Reversing the list puts
                    // the top level first, in the wheel order that applySelection walks.
                    collectAncestors(temp, one, db, dbKind);
                    Collections.reverse(temp);
                    fullList.add(temp);
                }
                // Copied into a final local because the lambda cannot capture matchCount, which is
                // reassigned above.
                long finalMatchCount = matchCount;
                activity.runOnUiThread(() -> showResultDialog(fullList, finalMatchCount));

            } else {
                activity.runOnUiThread(() -> showNoResults(keyword));
            }

        } catch (Exception e) {
            activity.runOnUiThread(() -> showQueryFailed(keyword));
        }
    }

    // 弹窗提示本次查询失败
    private void showQueryFailed(String keyword) {
        progressDialog.dismiss();
        Toast.makeText(activity, "未查询到当前级别下【" + keyword + "】的相关数据", Toast.LENGTH_SHORT).show();
    }

    // 提示已定位到搜索位置
    private void showLocatedTip() {
        progressDialog.dismiss();
        Toast.makeText(activity, "已定位到搜索位置，请继续完成选择", Toast.LENGTH_SHORT).show();
    }

    private void showProgress() {
        progressDialog.show();
    }

    // 显示更多结构供用户选择
    private void showResultDialog(List<List<OptionSelectDBBean>> resultList, long count) {
        progressDialog.dismiss();
        // A single hit is applied at once without a dialog. runSearch never calls this method with
        // an empty list.
        if (resultList.size() == 1) {
            applySelection(resultList.get(0));
        } else if (resultList.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // With 50 rows and a count above 50, the title says only the first 50 are shown and
            // gives the total. With 50 rows and a count of 50 or less, it shows the count.
            // Otherwise it shows the list size.
            builder.setTitle(Html.fromHtml(resultList.size() == 50 ? count > 50 ? "当前只展示搜索到的<font color='#FF0000'>前50条数据</font>,共有<font color='#FF0000'>" + count + "</font>条符合搜索条件的数据，若没有需要的数据,请重新搜索" : "<font color='#FF0000'>已全部展示" + count + "</font>个搜索结果,请选择需要的数据" : "<font color='#FF0000'>已全部展示" + resultList.size() + "</font>个搜索结果,请选择需要的数据"));
            String[] resultArray = new String[resultList.size()];
            for (int i = 0; i < resultList.size(); i++) {
                // Each entry joins the texts along its path with "-->". From API 24 this is done
                // with a stream; on older versions the same string is built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    resultArray[i] = resultList.get(i).stream().map(OptionSelectDBBean::getText).collect(Collectors.joining("-->", "", ""));
                } else {
                    String result = "";
                    for (int d = 0; d < resultList.get(i).size(); d++) {
                        result += resultList.get(i).get(d).getText();
                        if (d != resultList.get(i).size() - 1) {
                            result += "-->";
                        }
                    }
                    resultArray[i] = result;
                }
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, R.layout.view_option_select_item, resultArray);
            // Tapping a row applies that row's path; the negative button closes the dialog.
            builder.setAdapter(arrayAdapter, (dialog, which) -> applySelection(resultList.get(which)));
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    // 弹窗提示查询失败
    private void showNoResults(String keyword) {
        progressDialog.dismiss();
        Toast.makeText(activity, "未查询到当前级别下【" + keyword + "】的相关数据", Toast.LENGTH_SHORT).show();
    }

    // 更新选择结构 定位到选择的位置
    private void applySelection(List<OptionSelectDBBean> list) {
        OptionSelectDBBean first = (OptionSelectDBBean) ListUtils.findFirst(list, null);
        OptionSelectDBBean last = (OptionSelectDBBean) ListUtils.findLast(list, null);
        // If the path ends at a row that has no children, the choice is complete and goes straight
        // to the listener without moving any wheel.
        if (last != null && db.listByParentAndType(last.getId(), dbKind).size() == 0) {
            listener.onSearchSelectFinish(list);
            return;
        }
        if (first != null) {
            for (int i = 0; i < list.size(); i++) {
                OptionSelectDBBean bean = list.get(i);
                // Finds the bean's position among its parent's children. This is the same list, in
                // the same order, that filled wheel i, minus the placeholder.
                List<OptionSelectDBBean> parentChildren = db.listByParentAndType(bean.getPId(), dbKind);
                int currentIndex = -1;
                for (int j = 0; j < parentChildren.size(); j++) {
                    OptionSelectDBBean one = parentChildren.get(j);
                    if (one.getId() == bean.getId()) {
                        currentIndex = j;
                        break;
                    }
                }
                WheelView hw = wheelViews.get(i);
                if (hw != null) {
                    // Adds one to skip the placeholder at index 0. A bean that is not found gives
                    // -1 and so lands on the placeholder. Path steps without an existing wheel are
                    // skipped.
                    hw.setCurrentItem(currentIndex + 1);
                }
            }
            activity.runOnUiThread(this::showLocatedTip);
        } else {
            listener.onSearchSelectFinish(null);
        }
    }

    // 根据选择结构动态更新 当前数据所在路径
    private void updateSearchHint() {
        StringBuilder builder = new StringBuilder();
        boolean em = false;
        // For example, picks A, B and a placeholder produce "A_B_", with em set to true.
        for (OptionSelectDBBean value : selectMap.values()) {
            if (value.getId() == Integer.MIN_VALUE) {
                em = true;
            } else {
                builder.append(value.getText()).append("_");
            }

        }
        String text = "在此搜索所有数据";
        // The hint names a path only while some level is still open. When nothing real is picked,
        // or when every level is picked, it shows the default hint.
        if (builder.length() > 0 && em) {
            text = "在此搜索【" + builder.substring(0, builder.length() - 1) + "】下的数据";
        }
        searchView.setQueryHint(text);
    }

    // 载入当个wheel选项
    private void setupWheel(WheelView wheelView, List<OptionSelectDBBean> list) {
        List<OptionSelectDBBean> currentList;
        // A null list empties the wheel with no placeholder, which onWheelChanged treats as out of
        // range. A non-null list is changed in place: the placeholder is inserted at index 0.
        if (list == null) {
            currentList = new ArrayList<>();
        } else {
            OptionSelectDBBean empty = new OptionSelectDBBean();
            empty.setId(Integer.MIN_VALUE);
            list.add(0, empty);
            currentList = list;
        }
        wheelView.setDataList(currentList);
        TextWheelAdapter _adapter = new DbOptionWheelAdapter(activity, currentList);
        _adapter.setTextSize(18);
        wheelView.setViewAdapter(_adapter);
        wheelView.setCurrentItem(0);
    }

    // 创建选择Wheel view 并绑定对应数据 复用老的view 更新替换数据
    private void addWheel(int index, List<OptionSelectDBBean> list) {
        // Reuses the wheel at this index if one exists. A new wheel is appended to the container,
        // so wheels must be created in index order for the layout order to match the keys.
        WheelView hideWheel = wheelViews.get(index);
        if (hideWheel == null) {
            hideWheel = new WheelView(activity);
            // Full width and wrap-content height (-1 and -2), with 20 px side margins.
            LayoutParams lparams = new LayoutParams(-1, -2);
            lparams.setMargins(20, 0, 20, 0);
            hideWheel.setLayoutParams(lparams);
            hideWheel.setVisibleItems(4);
            wheelContainer.addView(hideWheel);
            hideWheel.p = index;
        }
        // The listener is added only when the wheel has none, so refilling a reused wheel does not
        // stack duplicate callbacks.
        if (hideWheel.getChangingListeners() == null || hideWheel.getChangingListeners().size() == 0) {
            hideWheel.addChangingListener((wheel, oldValue, newValue) -> onWheelChanged(wheel, oldValue, newValue));
        }
        wheelViews.put(index, hideWheel);
        setupWheel(hideWheel, list);
    }

    // 清空指定索引及之后wheel的数据和选择
    private void removeWheelsFrom(int fromIndex) {
        // Wheels stay in the layout and are only emptied, and their picks are removed, so that
        // later levels can reuse them.
        for (int i = fromIndex; i < wheelViews.size(); i++) {
            setupWheel(wheelViews.get(i), null);
            selectMap.remove(i);
        }
    }

    // 递归收集所有ID
    private void collectChildIds(String parentIds, List<Integer> collectedIds) {
        // Walks down one level per call: it fetches the ids whose parent is in the quoted list,
        // then recurses with those ids. It stops when a level returns none. For example, 12 gives
        // 30 and 31, and the next call asks for the children of 30 and 31.
        List<Integer> children = db.listIdsByParents(dbKind, parentIds);
        if (children.size() > 0) {
            collectedIds.addAll(children);
            List<String> childrenStrs = new ArrayList<>();
            for (Integer v : children) {
                childrenStrs.add("'" + v + "'");
            }
            String idFilter = StringUtils.join(childrenStrs, ",");
            collectChildIds(idFilter, collectedIds);
        }
    }

    // 递归收集上级
    private void collectAncestors(List<OptionSelectDBBean> resultList, OptionSelectDBBean currentBean, OptionSelectDao db, int dbKindId) {
        // Looks up the parent by PId and dbKind and appends it, then repeats until no row is
        // found. The list therefore runs from the child upward.
        OptionSelectDBBean parent = db.findOption(currentBean.getPId(), dbKindId);
        if (parent != null) {
            resultList.add(parent);
            collectAncestors(resultList, parent, db, dbKindId);
        }
    }
}
