package questionnaire.engine;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.gardedex.audit.AuditRecord;
import com.gardedex.bean.ExtendCounter;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.bean.SectionExtend;
import com.gardedex.bean.model.TimeUseInfo;
import com.gardedex.bean.model.TimeUsePara;
import com.gardedex.bean.model.TimeUseSetting;
import com.gardedex.bean.questionData;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.ValueFactory;
import com.gardedex.expressions.DataType;
import com.gardedex.expressions.ExpressionFactory;
import com.gardedex.expressions.ExpressionStatus;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.service.AnswerSink;
import com.gardedex.service.NamedItem;
import com.gardedex.service.OptionSet;
import com.gardedex.service.OtherwiseAnswer;
import com.gardedex.service.Question;
import com.gardedex.service.Question2;
import com.gardedex.service.Question3;
import com.gardedex.service.RouteAction;
import com.gardedex.service.SurveyStatistic;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParserException;

import app.database.QuestionnaireDao2;
import app.model.Answer;
import app.model.ChoiceOption;
import app.model.EnumerationValue2;
import app.model.IntegerValue2;
import app.model.LimitKind;
import app.model.RealValue2;
import app.model.SetValue2;
import app.model.SortValue2;
import app.model.TextValue;
import model.ValueType;
import app.questiontype.Bracket;
import app.questiontype.Cell2;
import app.questiontype.ConditionBlock;
import app.questiontype.ExecuteStatus;
import app.questiontype.Interval;
import questiontype.PageState;
import app.questiontype.Paging;
import app.questiontype.PriceBand;
import app.questiontype.PriceRange;
import questiontype.QuestionItem;
import app.questiontype.QuestionType;
import app.questiontype.Score;
import questiontype.ValidateStatus;
import snapshot.AnswerItem;
import snapshot.AnswerSnapshot;
import app.device.GzipUtils;
import app.device.ListUtils;

public class QuestionnaireEngine {

    private String currentKey;
    private AnswerSink answerSink;
    private Question2 currentQuestion;
    private String userName;
    private BigDecimal score;
    /**
     * Holds time-use keys of the form identifier_grid that have already been counted.
     */
    private HashSet<String> changedQuestions = new HashSet<>();
    private List answerList = new ArrayList<>();
    private ExtendCounter counter = new ExtendCounter();
    public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();
    private long lastActiveMillis = 0L;
    /**
     * Replaced by the guid of the saved record when one is loaded.
     */
    private UUID currentGuid = emptyGuid;
    private final HashMap answerCache = new HashMap<>();
    private final List itemList = new ArrayList<>();
    private Map<String, PageState> pageStates = new HashMap<>();
    Paging paging = new Paging();
    /**
     * Section statistics keyed by section remark. They are filled by recordSectionStats.
     */
    private final HashMap<String, SectionExtend> questionCache = new HashMap<>();
    private final Map<String, OptionSet> otherwiseOptions = new HashMap<>();
    private HashMap<String, OptionSet> clonedOptionSets = new HashMap<>();
    String extraParameters = "";
    private Context context;
    private AuditCallback callback;

    /**
     * Walks up the section chain through getStatistics().getBelongsSection(), so each answered
     * question is counted in its own section and in every ancestor. It returns the depth of the
     * section it was given. A null section, or one whose statistics name no parent, records
     * nothing and returns 0.
     */
    private int recordSectionStats(Question2 question, Question section,
                                   boolean complete, String specialType) {
        if (section == null || (section.getStatistics() != null && section.getStatistics().getBelongsSection() == null)) {
            return 0;
        }
        // Entries are keyed by the section remark, so sections that share a remark share one
        // SectionExtend.
        SectionExtend extend = questionCache.get(section.getRemark());
        Question parent = null;
        if(extend!=null){
            extend.TotalQuestionCount++;
            // A cached section keeps its depth. Only its count grows, and the same question is
            // still passed up to the ancestors.
            recordSectionStats(question, section.getStatistics()!=null
                    ?section.getStatistics().getBelongsSection():parent, complete, specialType);
        }else{
            extend = new SectionExtend();
            extend.QuestionName = getQuestionnaire().getName();
            extend.Name = section.getRemark();
            extend.Text = ExpressionHelper.evaluateString(section.getRule(), section, this.initInfo);

            Question sectionParent = section.getStatistics() == null ? null : section.getStatistics().getBelongsSection();
            extend.ParentName =
                    !(sectionParent == null) && !(sectionParent.getRemark() == null) ? sectionParent.getRemark() : "";
            extend.TotalQuestionCount = 1;
            extend.DBGuid = currentGuid.toString();
            extend.Deep = 1;
            questionCache.put(section.getRemark(), extend);
            // A new entry's depth is one more than its parent's. If section S has parent P, and P
            // has no statistics, the call for P returns 1 + 0 = 1, so S gets Deep 2.
            extend.Deep += recordSectionStats(question, section.getStatistics()!=null
                    ?section.getStatistics().getBelongsSection():parent, complete, specialType);
        }

        // The completion flag and special type go up unchanged, so each level gets the same
        // DK/RF/empty/NA increments. An empty specialType adds to none of them.
        if (complete) {
            extend.CompletedQuestionCount++;
            if (specialType.equals("dk")) {
                extend.DKCount++;
                if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN))
                    extend.ZGDKCount++;
            } else if (specialType.equals("rf")) {
                extend.RFCount++;
                if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN))
                    extend.ZGRFCount++;
            } else if (specialType.equals("empty")) {
                extend.EmptyCount++;
                if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN))
                    extend.ZGEmptyCount++;
            } else if (specialType.equals("na")) {
                extend.NACount++;
                if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN))
                    extend.ZGNACount++;
            }
        }
        return extend.Deep;
    }

    /**
     * The placeholders and params must be added in the same order. The order is: the key
     * questions' current values, the parameters MD5, the user name, then a status of Doing or
     * Success.
     */
    @SuppressWarnings("unchecked")
    private void loadSavedAnswers() throws XmlPullParserException {
        String dataSourceName =
                getQuestionnaire().getName() + "_Data";
        StringBuilder condition = new StringBuilder();
        List<String> params = new ArrayList<>();
        for (NamedItem item :
                (List<NamedItem>) getQuestionnaire().getKeys()) {
            condition.append(item.getName() + " = ?");
            condition.append(" and ");

            params.add(String.valueOf(ExpressionFactory.fromDataValue(((Question2) getQuestionnaire().getQuestions()
                    .get(item.getName()))
                    .getDataValue(), null).getValue2()));
        }
        condition.append(" " + QuestionColumns.ParametersMD5ColumnName + " = ?").append(" and ");
        params.add(extraParameters);

        condition.append(" " + QuestionColumns.userName + " =? ").append("  and  (");
        params.add(userName);

        condition.append(QuestionColumns.Status + " = ?");
        params.add(String.valueOf(ExecuteStatus.Doing.getValue()));

        condition.append(" or ").append(QuestionColumns.Status + " = ? )");
        params.add(String.valueOf(ExecuteStatus.Success.getValue()));

        QuestionnaireDao2 dao = new QuestionnaireDao2(context);
        questionData
                data = dao.queryQuestionData(dataSourceName,
                new String[]{QuestionColumns.GuidColumnName, QuestionColumns.DataColumnName},
                condition.toString(), params.toArray(new String[0]),
                null, null, QuestionColumns.IdColumnName + " desc ", " 2");
        if (data != null) {
            // The stored guid and the callback message are applied before the XML is parsed. The
            // answer cache is cleared only when a snapshot actually parses.
            currentGuid = UUID.fromString(data.getGuid());
            callback.onMessage(currentGuid.toString());
            String xml = GzipUtils.unzipToString(data.getData());
            DataRecordCodec codec = new DataRecordCodec();
            AnswerSnapshot dataRecord = codec.parseDataRecord(xml);
            if (dataRecord != null) {
                answerCache.clear();
                loadPageData(getQuestionnaire(), dataRecord);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private QuestionItem buildQuestionItem(Question2 question) {
        Cell2 cell = question.getMatrix() != null ? new Cell2() : null;
        if (cell != null) {
            cell.setName(question.getMatrix().getTitle());
            cell.setRowIndex(question.getMatrix().getIndex());
            cell.setColIndex(question.getMatrix().getCount());
            cell.value = question.getMatrix().getUuid();
        }
        QuestionItem item = new QuestionItem();
        item.setName(question.getName());
        item.setLabel(question.getTextString());
        item.setDescription(question.getDescriptionString());
        item.setUuid(question.getPageGuid());
        item.setPosition(cell);
        item.setDescription2(question.Multi);
        item.setDepth(question.getLocation());
        item.setLayout(question.getValueType());
        item.renderer = question.OtherwiseType;
        item.required = question.CanChangeAnswer;
        item.hint = question.AnswerDesc;
        item.weight = app.questiontype.Score;
        item.visible = question.IsExam;
        if (question.NeedDisplayAnswer) {
            item.enabled = question.IsAnswerCorrect;
        }
        item.hidden = question.NeedDisplayAnswer;
        if (question.SumBlock != null) {
            Score sc = new Score();
            sc.label = question.SumBlock.label.toString();
            sc.value = question.SumBlock.value;
            item.stats = sc;
        }
        if (question.TableBlock != null) {
            SurveyStatistic st = new SurveyStatistic();
            st.label = question.TableBlock.uuid;
            st.mean = question.TableBlock.min;
            st.variance = question.TableBlock.max;
            st.total = question.TableBlock.sequence;
            st.count = question.TableBlock.repeatCount;
            st.valid = question.TableBlock.looping;

            item.rule = st;
            if (question.TableBlock.history != null && question.TableBlock.history.size() > 0) {
                item.rule.values = new ArrayList<>();
                for (Interval i : (List<Interval>) question.TableBlock.history) {
                    Bracket b = new Bracket();
                    b.label = i.label;
                    b.lower = i.lower;
                    b.upper = i.upper;
                    item.rule.values.add(b);
                }
            }
            if (question.TableBlock.pending != null && question.TableBlock.pending.size() > 0) {
                item.rule.groups = new ArrayList<>();
                for (PriceRange r : (List<PriceRange>) question.TableBlock.pending) {
                    PriceBand p = new PriceBand();
                    p.label = r.label;
                    p.minIndex = r.minIndex;
                    p.low = r.low;
                    p.maxIndex = r.maxIndex;
                    p.high = r.high;
                    item.rule.groups.add(p);
                }
            }
        }

        if (com.gardedex.bean.model.TimeUseInfo != null) {
            TimeUsePara para = new TimeUsePara();
            para.IsTimeUse = true;
            para.TimeUseGuid = com.gardedex.bean.model.TimeUseInfo.TimeUseGuid;
            para.Type = com.gardedex.bean.model.TimeUseInfo.TimeUseType;
            para.TimeUseIndex = com.gardedex.bean.model.TimeUseInfo.TimeUseIndex;
            para.IsTimeUseLogComplete = com.gardedex.bean.model.TimeUseInfo.IsTimeUseLogComplete;
            para.IdentifyName = question.TimeUseIdentify;
            para.Inteval = question.getBelongsSection().Score;
            item.timeUse = para;
            // Time-use index 0 gets no grid value, start or end from the settings.
            if (com.gardedex.bean.model.TimeUseInfo.TimeUseIndex != 0) {
                TimeUseSetting setting = findTimeUseSetting(para.TimeUseGuid,
                        com.gardedex.bean.model.TimeUseInfo.GridValue, com.gardedex.bean.model.TimeUseInfo.TimeUseType);
                item.timeUse.GridValue = setting.GridValue;
                item.timeUse.Start = setting.Start;
                item.timeUse.End = setting.End;
            }
        }

        // For private answers the item gets a fresh empty value of the same type and is marked
        // answered, so the stored answer does not reach the item.
        if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.PRIVATE)
                && question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
            //设置私密答案
            item.setValue(ValueFactory.CreateValue(question.getValueType()));
            item.setAnswered(true);
        } else {
            if(question.getDataValue()==null){
                item.setValue(null);
            }else{
                item.setValue((DataValue) question.getDataValue().DeepClone());
            }
            item.setAnswered(false);
        }

        if (question.getDataValue() != null && !TextUtils.isEmpty(question.getDataValue().getRemark())) {
            item.setSubtitle(question.getDataValue().getRemark());
        }
        item.setChoices(question.getOtherwiseAnswers());
        item.setLocked(question.getIsPrimary());
        item.setStatus(question.getValidateStatus());
        item.setCode(question.getValidateMessage());
        if (question.getBelongsTable() != null) {
            Question table = question.getBelongsTable();
            ConditionBlock block = new ConditionBlock();
            block.setName(question.getName());
            // The raw rule value is the fallback. It is replaced below only when the rule
            // evaluates, without error, to a string.
            block.setCompareValue(table.getRule().getValue());
            block.setExpression(table.getHint() == null ? null : table.getHint().getValue());
            block.setOperator(table.getRemark());
            block.setOperand(table.getStatistics().getTextString());
            TypedExpression expr = ExpressionHelper.createExpression(table.getRule(), question.getBelongsTable(), initInfo);
            if (expr instanceof StringExpression
                    && expr.getStatus() == ExpressionStatus.Correct
                    && expr.getDataType() == DataType.String) {
                block.setCompareValue((String) ((StringExpression) expr).getStoredValue());
            }
            item.setKey(table.getRemark());
            if (table.getStatistics() != null && table.getStatistics().getBelongsSection() != null
                    && table.getStatistics().getBelongsSection().getStatistics() != null) {
                item.setParent(buildQuestionItem(table.getStatistics().getBelongsSection().getStatistics()));
            }

            // Only questions listed in the table's child code block become branch items. A child
            // whose text does not evaluate to a correct string keeps no label.
            for (Question3 bi : question.getBelongsTable().getLayout().getQuestionsItem()) {
                Question2 q = (Question2) bi;
                if (!containsQuestionNamed(question.getBelongsTable().getStyle().getChildCodeBlock(), q.getName()))
                    continue;
                QuestionItem childItem = new QuestionItem();
                childItem.setName(q.getName());
                TypedExpression stringValue = ExpressionHelper.createExpression(q.getText(), question.getBelongsTable(), initInfo);
                if (stringValue.getStatus() == ExpressionStatus.Correct
                        && stringValue.getDataType() == DataType.String) {
                    childItem.setLabel((String) ((StringExpression) stringValue).getStoredValue());
                }
                block.getItems().add(childItem);
            }
            item.setBranch(block);
            item.setJumpTarget(question.getBelongsTable().getRemark());
        } else if (question.getBelongsSection() != null) {
            Question section = question.getBelongsSection();
            item.setKey(section.getRemark());
            if (section.getStatistics() != null) {
                item.setParent(buildQuestionItem(section.getStatistics()));
            }
        }

        for (Map.Entry<String, Question2> pair : question.getExQuestionsDict().entrySet()) {
            QuestionItem exItem = buildQuestionItem(pair.getValue());
            exItem.setOrder(pair.getValue().getBelongsCategory());
            item.getItems().add(exItem);
        }

        // A restricted free-choice question takes its options from another answer in the same
        // section. Only Radio, Set and Sort layouts are narrowed, and nothing changes when that
        // answer is not found.
        if (question.getType() != null && !TextUtils.isEmpty(question.getType().getRefOtherQuestionAnswers())) {//受限自由选择题
            DataValue refValue = findValueByRawName(question.getBelongsSection(), question.getType().getRefOtherQuestionAnswers());
            if (question.getType().getTypeName() == QuestionType.Radio && refValue != null) {
                EnumerationValue2 value = filterSelectedOptions(refValue, item.getLayout());
                item.setLayout(value);
            }
            if (question.getType().getTypeName() == QuestionType.Set && refValue != null) {
                SetValue2 value = filterOptions(refValue, (SetValue2) item.getLayout());
                item.setLayout(value);
            }
            if (question.getType().getTypeName() == QuestionType.Sort && refValue != null) {
                SortValue2 value = sortSelectedOptions(refValue, (SortValue2) item.getLayout());
                item.setLayout(value);
            }
        }
        // This needs pageStates to hold an entry for currentKey. Parent items and extra questions
        // are built by recursion before this line, so the name left behind is the outermost
        // non-primary question, not a section or table.
        if (!question.getIsPrimary() && question.getType() != null && question.getType().getTypeName() != QuestionType.Section
                && question.getType().getTypeName() != QuestionType.Table) {
            (pageStates.get(currentKey)).name = question.getName();
        }
        // The correction runs last so it sees every field set above.
        answerSink.applyCorrection(item);
        return item;
    }

    private ContentValues buildAuditContentValues(AuditRecord record) {
        ContentValues value = new ContentValues();
        value.put("SessionId", record.getName());
        value.put("DBGuid", record.getDate());
        // Event time is stored as epoch milliseconds.
        value.put("EventTime", Long.valueOf(record.getTimestamp().getTime()));
        value.put("LastedSeconds", Long.valueOf(record.getExtra()));
        value.put("QuestionName", record.getAnswer());
        value.put("EventKind", record.getState().name());
        value.put("AdtType", Integer.valueOf(record.getStatus()));
        value.put(QuestionColumns.OldValue, record.getComment());
        value.put(QuestionColumns.NewValue, record.getSummary());
        value.put(QuestionColumns.OldRemark, record.getLabel());
        value.put("GridValue", record.note);
        value.put(QuestionColumns.NewRemark, record.getTag());
        value.put(QuestionColumns.AdtTable_AnswerValidateStatus, record.getValue());
        // Every new audit row starts as not on the server and not uploaded.
        value.put(QuestionColumns.isExistOnServer, 0);
        value.put(QuestionColumns.UploadStatus, 0);
        value.put(QuestionColumns.userName, userName);
        value.put("OldEx", record.detail);
        value.put("NewEx", record.memo);
        return value;
    }

    /**
     * The action runs only when it is non-null and the question carries ZHUGUAN.
     */
    private void runIfZhuguan(Question2 question, Action action) {
        if (action == null || !question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN)) {
            return;
        }
        action.execute();
    }

    /**
     * A question that owns a nested section stands for that section, so only the nested section's
     * questions are added.
     */
    @SuppressWarnings("unchecked")
    private void fillAnswerSnapshot(Question section, AnswerSnapshot snapshot) {
        snapshot.score = score;
        for (Iterator it = section.getValidations().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Question2> pair = (Map.Entry) it.next();
            Question2 question = pair.getValue();
            if (question.getSection() != null) {
                fillAnswerSnapshot(question.getSection(), snapshot);
                continue;
            }
            // Off-route questions are dropped only when empty. Answered off-route questions are
            // kept with their category.
            if(question.getRuntimeCategary()== RouteAction.OffRoute && question.getDataValue().getAnswerStatus()==AnswerStatus.Empty){
                continue;
            }
            AnswerItem item = new AnswerItem();
            item.setDataType(question.getDataValue().getDataType());
            item.setValue(question.getDataValue());
            item.setName(question.getName());
            item.setCategory(question.getRuntimeCategary());
            item.correct = question.IsAnswerCorrect != null && question.IsAnswerCorrect;
            item.score = app.questiontype.Score;
            // Primary questions are always recorded as Keep, whatever their runtime category.
            if (question.getIsPrimary()) {
                item.setCategory(RouteAction.Keep);
            }
            snapshot.getAnswers().add(item);
            if(question.getExQuestionsDict().size()==0)continue;
            collectExQuestionAnswers(snapshot,question);
        }
        // This is set at every recursion level, always to the same list.
        snapshot.answerList = this.answerList;
    }

    @SuppressWarnings("unchecked")
    private void recordQuestionStats(Question2 question) {
        // Attention values are never counted in the totals or the section statistics.
        if (question.getDataValue().getDataType() == ValueType.Attention) {
            return;
        }
        if (com.gardedex.bean.model.TimeUseInfo != null) {
            //时间序列: 序号为0的不计, 同一标识与格值只计1题.
            if (com.gardedex.bean.model.TimeUseInfo.TimeUseIndex == 0) return;
            // Only one question is counted per time-use identifier and grid value. For example,
            // identifier "A" with grid 3 gives the key "A_3". The key is stored before the
            // otherwise-empty check, so an otherwise-empty question still takes the key, and a
            // later question with the same key is skipped.
            String key = question.TimeUseIdentify + "_" + com.gardedex.bean.model.TimeUseInfo.GridValue;
            if (changedQuestions.contains(key)) return;
            changedQuestions.add(key);
            if (isOtherwiseEmpty(question)) return;
        }
        counter.TotalQuestionCount++;
        // A question counts toward the special total if it has an otherwise type or allows EMPTY.
        // The DK and RF totals count matching option values, so two "dk" items add 2.
        if (question.OtherwiseType != null
                || question.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) {
            counter.SpecialTotalQuestionCount++;
        }
        for (OtherwiseAnswer ea : question.getOtherwiseAnswers()) {
            if (ea == OtherwiseAnswer.EMPTY) {
                counter.EmptyTotalCount++;
            }
        }
        if (question.OtherwiseType != null) {

            for (ChoiceOption iv : (List<ChoiceOption>) question.OtherwiseType.getItems()) {
                if (iv.getValue().equals("dk")) {
                    counter.DKTotalCount++;
                } else if (iv.getValue().equals("rf")) {
                    counter.RFTotalCount++;
                }
            }
        }
        String specialType = "";
        boolean fromUser = question.getDataValue().getAnswerSource() == AnswerSource.User;
        // Only answers that come from the user and are not empty count as completed. specialType
        // stays "" unless the status is SpecialAnswer.
        if (fromUser && question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
            counter.CompletedQuestionCount++;
            if (question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
                counter.SpecialQuestionCount++;
                specialType = question.getDataValue().getSpecialAnswer();
                if (question.getDataValue().getSpecialAnswer().equals("dk")) {
                    counter.DKCount++;
                    runIfZhuguan(question, () -> counter.ZGDKCount++);
                } else if (question.getDataValue().getSpecialAnswer().equals("rf")) {
                    counter.RFCount++;
                    runIfZhuguan(question, () -> counter.ZGRFCount++);
                } else if (question.getDataValue().getSpecialAnswer().equals("empty")) {
                    counter.EmptyCount++;
                    runIfZhuguan(question, () -> counter.ZGEmptyCount++);
                } else if (question.getDataValue().getSpecialAnswer().equals("na")) {
                    counter.NACount++;
                    runIfZhuguan(question, () -> counter.ZGNACount++);
                }
            }
        }
        else{
            Log.d("RecordCounter","RecordCounter: 1");
        }
        // Sections receive fromUser as their completion flag.
        recordSectionStats(question, question.getBelongsSection(), fromUser, specialType);
    }

    /**
     * Bounds apply only when their kind is Number. Types other than String, Real and Integer are
     * returned unchanged.
     */
    private String formatAnswerValue(Answer value, String text) {
        switch (value.getType()) {
            case String:
                TextValue textValue = value instanceof TextValue ? ((TextValue) value) : null;
                // Text longer than the limit is cut. With a limit of 5, "abcdefg" becomes "abcde".
                if (textValue.getPrecision().isLimited() && textValue.getPrecision().getLimit() < text.length()) {
                    text = text.substring(0, textValue.getPrecision().getLimit());
                }
                break;
            case Real:
                RealValue2 realValue = value instanceof RealValue2 ? (RealValue2) value : null;
                BigDecimal realVal
                        = realValue.parse(text);
                if (realValue.getUpperBound().getKind() == LimitKind.Number && realVal
                        .compareTo(realValue.getUpperBound().getValue()) > 0) {
                    realVal
                            = realValue.getUpperBound().getValue();
                }
                if (realValue.getLowerBound().getKind() == LimitKind.Number && realVal
                        .compareTo(realValue.getLowerBound().getValue()) < 0) {
                    realVal
                            = realValue.getLowerBound().getValue();
                }
                text = realValue.format(realVal);
                break;
            case Integer:
                IntegerValue2 intValue = value instanceof IntegerValue2 ? ((IntegerValue2) value) : null;
                // Without an IntegerValue2 the text is returned as given.
                if (intValue == null) {
                    break;
                }
                // The value is rounded half-up before clamping. With bounds 0 to 10, "12.4"
                // becomes 12 and is then clamped to 10, and "2.5" becomes 3. Non-numeric text
                // makes the BigDecimal constructor throw NumberFormatException.
                BigDecimal val = new BigDecimal(text).setScale(0, BigDecimal.ROUND_HALF_UP);
                if (intValue.getUpperBound().getKind() == LimitKind.Number && val
                        .compareTo(intValue.getUpperBound().getValue()) > 0) {
                    val
                            = intValue.getUpperBound().getValue();
                }
                if (intValue.getLowerBound().getKind() == LimitKind.Number && val
                        .compareTo(intValue.getLowerBound().getValue()) < 0) {
                    val
                            = intValue.getLowerBound().getValue();
                }
                text = intValue.format(val);
                break;
        }
        return text;
    }

    private void applyOtherwiseOption(Question2 question) {
        if (TextUtils.isEmpty(question.OtherwiseOption)) {
            return;
        }
        // The trimmed name is written back to the question even if no option set matches it.
        question.OtherwiseOption = question.OtherwiseOption.trim();
        OptionSet optionDefinition = otherwiseOptions.get(question.OtherwiseOption);
        if (optionDefinition == null) {
            return;
        }
        OptionSet optionSet = clonedOptionSets.get(question.OtherwiseOption);
        // A cloned option set takes precedence over the shared definition of the same name.
        optionSet = optionSet != null ? optionSet : optionDefinition;
        applyOptions(question, optionSet, question.OtherwiseType);
        if (question.getValidateStatus() == ValidateStatus.Erroneous) {
            return;
        }
        // NeedVerify is set only when all of these hold: the question is not erroneous, it has a
        // special answer, it is not already NeedVerify, and every otherwise item passes
        // isOtherwiseChoice.
        if (question.getDataValue().getAnswerStatus() != AnswerStatus.SpecialAnswer) {
            return;
        }
        if (question.getValidateStatus() == ValidateStatus.NeedVerify) {
            return;
        }
        if (!ListUtils.allMatch(question.OtherwiseType.getItems(), ex -> isOtherwiseChoice(question, ((ChoiceOption) ex)))) {
            return;
        }
        // An "empty" special answer on a question that allows EMPTY is left as it is.
        if (question.getDataValue().getSpecialAnswer().equals("empty")
                && question.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) {
            return;
        }
        question.setValidateStatus(ValidateStatus.NeedVerify);
    }
}
