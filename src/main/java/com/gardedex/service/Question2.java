/*
 * Holds one question's definition together with its page, table, matrix and time-use data, and
 * copies it through a field-by-field deep clone. Clone, DeepClone and DeepClone2 all build a new
 * Question2 and pass it to DeepClone(Question2). That method fills this class's fields and then
 * hands the target to the superclass DeepClone for the inherited state. ExQuestionsDict keeps
 * further Question2 objects under string keys in insertion order.
 */
package com.gardedex.service;

import com.gardedex.bean.model.TimeUseInfo;

import app.questiontype.SequenceState;
import app.questiontype.Snapshot;
import app.questiontype.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class Question2 extends com.gardedex.service.Question3 implements Serializable {
    private static final long serialVersionUID = 9053185568718484586L;
    private ChoiceQuestion Table;
    public TimeUseInfo TimeUseInfo;
    public BaseNode SyncBlock;
    public Ticket SumBlock;
    public SequenceState TableBlock;
    public String TimeUseIdentify;
    public String Multi;
    public String OtherwiseOption;
    /// <summary>
    /// 默认为非主问题
    /// </summary>
    private boolean IsPrimary = false;
    public boolean getIsPrimary() {
        return IsPrimary;
    }
    public void setIsPrimary(boolean isPrimary) {
        IsPrimary = isPrimary;
    }

    /**
     * Kept as a LinkedHashMap so iteration, including the one in DeepClone, follows insertion
     * order.
     */
    private LinkedHashMap<String, Question2> ExQuestionsDict = new LinkedHashMap<>();

    public LinkedHashMap<String, Question2> getExQuestionsDict() {
        return ExQuestionsDict;
    }
    public void setExQuestionsDict(LinkedHashMap<String, Question2> exQuestionsDict) {
        ExQuestionsDict = exQuestionsDict;
    }
    private List<OtherwiseAnswer> OtherwiseAnswers = new ArrayList<>();
    /// <summary>
    /// 获取题目上的非常规答案
    /// </summary>
    public List<OtherwiseAnswer> getOtherwiseAnswers() {
        return OtherwiseAnswers;
    }

    public void setOtherwiseAnswers(List<OtherwiseAnswer> value) {
        OtherwiseAnswers = value;
    }

    public void setTable(ChoiceQuestion value) {
        Table = value;
    }

    @Override
    public String toString() {
        // Renders the ToText2 text of the data value, or an empty string when there is no data
        // value.
        return getDataValue() == null ? "" : getDataValue().ToText2();
    }

    public Question getSection() {
        return Section;
    }

    public void setSection(Question section) {
        this.Section = section;
    }

    private Question Section;
    private Question2 Previous;
    public Question2 getPrevious() {
        return Previous;
    }

    public void setPrevious(Question2 previous) {
        Previous = previous;
    }

    private Question2 Next;
    public Question2 getNext() {
        return Next;
    }

    public void setNext(Question2 next) {
        Next = next;
    }

    private Snapshot Matrix;
    public Object Clone() {
        return DeepClone2();
    }

    /// <summary>
    /// 当前问题的矩阵信息
    /// </summary>
    public Snapshot getMatrix() {
        return Matrix;
    }

    public final void setMatrix(Snapshot value) {
        Matrix = value;
    }

    public ChoiceQuestion getTable() {
        return Table;
    }

    public Question3 DeepClone() {
        return DeepClone2();
    }


    /// <summary>
    /// 将自身克隆到一个目标实例中。
    /// </summary>
    public void DeepClone(Question2 cloneTarget) {

        // The list is a new ArrayList, so adding to or removing from the clone's list leaves the
        // source list alone, though both hold the same OtherwiseAnswer objects.
        cloneTarget.setOtherwiseAnswers(new ArrayList<OtherwiseAnswer>(getOtherwiseAnswers()));
        // Section, TimeUseInfo and Table are copied through their own copy methods, and a null
        // stays null.
        cloneTarget.setSection(getSection() != null ? getSection().copy() : null);
        cloneTarget.TimeUseInfo = TimeUseInfo != null ? TimeUseInfo.DeepClone() : null;
        cloneTarget.TimeUseIdentify = TimeUseIdentify;
        cloneTarget.setTable(getTable() != null ? ((ChoiceQuestion) getTable().copy()) : null);

		LinkedHashMap<String, Question2> e = new LinkedHashMap<String, Question2>();
        // Each extra question is deep-cloned recursively and inserted in the source's iteration
        // order, so the clone's map keeps the same key order.
        for (java.util.Map.Entry<String, Question2> aQ : getExQuestionsDict().entrySet()) {
            e.put(aQ.getKey(), aQ.getValue().DeepClone2());
        }
        cloneTarget.OtherwiseOption=OtherwiseOption;
        cloneTarget.setExQuestionsDict(e);
        cloneTarget.setPageGuid(getPageGuid());
        cloneTarget.setIsPrimary(getIsPrimary());
        cloneTarget.setMatrix(getMatrix() != null ? getMatrix().copy() : null);
        // TableBlock, Multi, SyncBlock and SumBlock, like PageGuid and the strings above, are
        // shared by reference rather than copied.
        cloneTarget.TableBlock = TableBlock;
        cloneTarget.Multi = Multi;
        cloneTarget.SyncBlock = SyncBlock;
        cloneTarget.SumBlock = SumBlock;
        // Runs last, so the inherited state is copied after this class's fields; this method sets
        // none of Previous, Next or PageHasRule on the target.
        super.DeepClone(cloneTarget);
    }

    private UUID PageGuid;
    public UUID getPageGuid() {
        return PageGuid;
    }

    public final void setPageGuid(UUID value) {
        PageGuid = value;
    }

    private boolean PageHasRule;
    public boolean getPageHasRule() {
        return PageHasRule;
    }

    public final void setPageHasRule(boolean value){
        PageHasRule = value;
    }

    public Question2 DeepClone2(){
        Question2 cloneTarget = new Question2();
        DeepClone(cloneTarget);
        return cloneTarget;
    }
}
