/*
 * A cascading picker over an in-memory ChoiceOption tree. The tree's depth fixes the number of
 * stacked WheelViews, separated by thin gray lines, and the first wheel holds the root options.
 * Changing a wheel updates selectedCategory and fills the wheels below along the first-child
 * chain, or clears them when the option has no children. Finishing a scroll reports
 * selectedCategory to the listener and shows its description as HTML. An initial option is placed
 * by finding its ancestors through NodeTree and moving each wheel to the matching item.
 */
package com.norbetec.capi.ui.questionary;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import picker.OnWheelScrollListener;
import picker.TextWheelAdapter;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.wheel.WheelView;

import app.util.ScreenUtils;

import app.questionnaire.input.NodeTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.OptionWheelAdapter;

import app.model.ChoiceOption;

public class OptionSelectView extends LinearLayout {

    private Context context;
    private List<ChoiceOption> rootCategories; // 顶级分类数据源
    private List<WheelView> wheels = new ArrayList<>();
    private LinearLayout optionLayout;
    private ChoiceOption selectedCategory; // 当前选择的分类
    private TextView selectedText;
    private ChoiceOption initialCategory;
    private OnSelectFinishListener listener;
    /**
     * Index of the deepest level. buildWheels creates maxDepth + 1 wheels.
     */
    private int maxDepth;


    public interface OnSelectFinishListener {
        void onSelectFinish(ChoiceOption category);
    }

    public OptionSelectView(Context context) {
        super(context);
    }


    public OptionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor runs init. The other constructors leave the view without wheels or
     * data.
     */
    public OptionSelectView(Context context, List<ChoiceOption> rootCategories, ChoiceOption initialCategory, OnSelectFinishListener listener) {
        super(context);
        this.rootCategories = rootCategories;
        this.initialCategory = initialCategory;
        this.listener = listener;
        init(context);
    }

    private void init(Context context1) {
        this.context = context1;
        // Must run before buildWheels, which reads maxDepth to decide how many wheels to create.
        computeDepth(0, rootCategories);
        View view = inflate(context, R.layout.view_option_select, this);
        optionLayout = view.findViewById(R.id.lin_option);
        selectedText = view.findViewById(R.id.tv_select_text);
        SearchView searchView = view.findViewById(R.id.searchView);
        // The search box in the shared layout is hidden; this picker only supports scrolling.
        searchView.setVisibility(GONE);
        buildWheels(optionLayout); // 初始加载顶级分类
    }

    private void onWheelChanged(WheelView wheel, int oldValue, int newValue) { // wheel滑动时回报当前选择的数据项
        List<ChoiceOption> selectList = wheel.getDataList();
        // Every wheel except the last cascades into the wheels below it. The last wheel only
        // records the pick.
        if (wheel.p < wheels.size() - 1) { // 除了最后一个wheel之外其他的选择后需要联动
            // An empty list or an index past its end empties just the next wheel.
            if (selectList == null || selectList.size() <= newValue) {
                WheelView nextWheel = wheels.get(wheel.p + 1);
                setWheelData(nextWheel, null);
                return;
            }

            ChoiceOption category = selectList.get(newValue);
            selectedCategory = category;
            if (!category.getChildren().isEmpty()) { // 当前项有子分类，填充下一层wheel view
                fillChildWheels(wheel.p + 1, category);
            } else { // 当前项已无子分类，重置后续所有wheel view
                resetWheelsFrom(wheel.p + 1);
            }
        } else {
            if (selectList == null || selectList.size() <= newValue) return;
            selectedCategory = selectList.get(newValue);
        }
    }

    private void resetWheelsFrom(int startIndex) { // 清除给定索引及之后的wheel view数据
        for (int i = startIndex; i < wheels.size(); i++) {
            setWheelData(wheels.get(i), null);
        }
    }

    private void computeDepth(int current, List<ChoiceOption> categories) { // 递归计算给定数据的最大深度
        // For example, roots whose children have children give maxDepth 2 and so three wheels. A
        // flat or empty list leaves 0 and still gets one wheel.
        if (current > maxDepth) maxDepth = current;
        for (ChoiceOption category : categories) {
            if (category.getChildren() != null && category.getChildren().size() > 0) {
                computeDepth(current + 1, category.getChildren());
            }
        }
    }


    private void buildWheels(LinearLayout linearSelect) {  // 根据顶级分类数据构建初始wheels
        linearSelect.removeAllViewsInLayout();
        for (int i = 0; i <= maxDepth; i++) { // 创建多个wheel view
            WheelView wheel = new WheelView(context);
            wheel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 100.0F)));
            wheel.setVisibleItems(4);
            wheels.add(wheel);
            linearSelect.addView(wheel);
            if (i != maxDepth) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                View line = new View(context);
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.LTGRAY);
                linearSelect.addView(line);
            }
        }
        // Any later wheel starts empty until a pick above it fills it.
        if (wheels.isEmpty()) return;
        setWheelData(wheels.get(0), rootCategories);

        for (int i = 0; i < wheels.size(); i++) { // 设置适配器、监听滑动和选择事件
            WheelView wheel = wheels.get(i);
            wheel.p = i;
            // Stores the index in p, which onWheelChanged uses to find the next wheel.
            wheel.addChangingListener((wheel1, oldValue, newValue) -> onWheelChanged(wheel1, oldValue, newValue));
            wheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // The description is shown only when a listener is set. A null selection shows
                    // an empty string.
                    if (listener != null) {
                        listener.onSelectFinish(selectedCategory);
                        selectedText.setText(Html.fromHtml(selectedCategory == null ? "" : selectedCategory.getDescription()));
                    }
                }
            });
        }
        if (initialCategory != null) { // 若有初始分类则设置位置
            setDataCategory(initialCategory);
            selectedText.setText(Html.fromHtml(initialCategory == null ? "" : initialCategory.getDescription()));
        } else {
            // Without an initial option, the first wheel starts on its first root.
            wheels.get(0).setCurrentItem(0);
        }
    }

    private void fillChildWheels(int index, ChoiceOption parentCategory) {
        // 边界检查，确保索引有效
        if (index > wheels.size() - 1) return;
        setWheelData(wheels.get(index), parentCategory.getChildren());
        if (parentCategory.getChildren() != null && parentCategory.getChildren().size() > 0) {
            // Follows the first-child chain, so selectedCategory ends as the deepest first
            // descendant. For example, picking A with children [A1 with child A1a, A2] fills the
            // next wheel with A1 and A2, fills the one after with A1a, and selects A1a.
            selectedCategory = (ChoiceOption) parentCategory.getChildren().get(0); // 默认选择第一个子分类
            fillChildWheels(index + 1, (ChoiceOption) parentCategory.getChildren().get(0));
        }
    }

    private void setWheelData(WheelView wheel, List<ChoiceOption> options) { // 为给定 wheel view 设置数据和适配器
        // A null list empties the wheel. A new adapter is set on each call and the position is
        // reset to item 0.
        if (options == null) options = new ArrayList<>();
        wheel.setDataList(options);
        wheel.setCurrentItem(0);
        TextWheelAdapter adapter = new OptionWheelAdapter(context, options);
        adapter.setTextSize(18);
        wheel.setViewAdapter(adapter);
    }

    public ChoiceOption getSelectCategory() {
        return selectedCategory;
    }

    public void setDataCategory(ChoiceOption category) {
        NodeTree tree = new NodeTree();
        tree.buildLevels(0, new ArrayList<>(rootCategories), Integer.MIN_VALUE);
        HashMap<Integer, NodeTree.Level> maps = tree.getLevels();
        // The ancestor list is cleared before collecting, so results from an earlier call do not
        // carry over. The category is then put at the front, and the loop treats the last entry as
        // the top level.
        tree.getAncestors().clear();
        tree.collectAncestors(maps, category);
        List<ChoiceOption> ancestors = tree.getAncestors();
        ancestors.add(0, category);
        for (int i = ancestors.size() - 1; i >= 0; i--) {
            // This reduces to ancestors.size() - 1 - i, so the last entry lands on wheel 0. For
            // example, [C, P, R] on four wheels puts R on wheel 0, P on wheel 1 and C on wheel 2.
            // The list must not be longer than the number of wheels.
            WheelView hw = wheels.get(wheels.size() - 1 - i - (wheels.size() - ancestors.size()));
            if (hw.getDataList() != null) {
                // Matches the entry by indexOf, that is by equals, in the wheel's current list.
                int currentIndex = hw.getDataList().indexOf(ancestors.get(i));
                hw.setCurrentItem(currentIndex);
            } else {
                hw.setCurrentItem(0);
            }
        }
        if (listener != null) {
            listener.onSelectFinish(category);
            // Sets the description as plain text here, whereas the scroll callback renders it as
            // HTML.
            selectedText.setText(category.getDescription());
        }
    }

    public void setOnSelectFinishListener(OnSelectFinishListener listener) {
        this.listener = listener;
    }

}
