/*
 * Holds the on-screen parts belonging to one question: the question view and its parent view, a
 * MyHorizontalScrollView, a BaseAdapter for a list, a number TextView and a list of attach id
 * strings. It has no behaviour of its own: every setter stores the reference it is given, and
 * every getter returns that reference. Callers fill the fields one by one after the no-argument
 * constructor, so any getter whose setter has not yet run returns null.
 */
package com.norbetec.capi.bean.questionnary;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetec.capi.ui.MyHorizontalScrollView;

import java.util.List;

public class QuestionAllValue2 {
    private View questionView;
    private MyHorizontalScrollView scrollView;//滑动组件
    private BaseAdapter adapter;//列表adapter
    private View questionParentView;
    private TextView tvNum;
    /**
     * The list is stored by reference, so if a caller changes the list after calling
     * setAttachIdList, the change shows up here as well.
     */
    private List<String> attachIdList;

    /**
     * The constructor sets nothing, which leaves every field null until the matching setter is
     * called.
     */
    public QuestionAllValue2() {
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public List<String> getAttachIdList() {
        return attachIdList;
    }

    public View getQuestionParentView() {
        return questionParentView;
    }

    public View getQuestionView() {
        return questionView;
    }

    public MyHorizontalScrollView getScrollView() {
        return scrollView;
    }

    public TextView getTvNum() {
        return tvNum;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAttachIdList(List<String> attachIdList) {
        this.attachIdList = attachIdList;
    }

    public void setQuestionParentView(View questionParentView) {
        this.questionParentView = questionParentView;
    }

    public void setQuestionView(View questionView) {
        this.questionView = questionView;
    }

    public void setScrollView(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setTvNum(TextView tvNum) {
        this.tvNum = tvNum;
    }
}
