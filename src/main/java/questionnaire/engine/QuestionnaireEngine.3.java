package questionnaire.engine;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.gardedex.bean.ExtendCounter;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.SetValue;
import com.gardedex.datavalue.SortValue;
import com.gardedex.datavalue.ValueFactory;
import com.gardedex.expressions.ExpressionFactory;
import com.gardedex.service.AnswerSpec;
import com.gardedex.service.ConfirmState;
import com.gardedex.service.DataCategory;
import com.gardedex.service.LocalVariable;
import com.gardedex.service.NamedItem;
import com.gardedex.service.OptionSet;
import com.gardedex.service.Question2;
import com.gardedex.service.Question3;
import com.gardedex.service.QuestionGroup;
import com.gardedex.service.QuestionOption;
import com.gardedex.service.RouteAction;
import com.gardedex.service.Section;
import com.gardedex.service.VariableDefinition;
import app.database.QuestionnaireDao2;
import app.device.CacheHelper;
import app.device.DigestUtil;
import app.device.GzipUtils;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import app.model.Answer;
import app.model.ChoiceOption;
import app.model.DateValue2;
import app.model.EnumerationValue2;
import app.model.IntegerValue2;
import app.model.Interval;
import app.model.LimitKind;
import app.model.LimitValue;
import app.model.Precision;
import app.model.PrecisionKind;
import app.model.RealValue2;
import app.model.SetValue2;
import app.model.SortValue2;
import app.model.ValueType;
import app.questiontype.AnswerState;
import app.questiontype.ExecuteStatus;
import app.questiontype.Paging;
import questiontype.Question;
import app.questiontype.ResultCode;
import app.questiontype.SequenceState;
import app.questiontype.Snapshot;
import app.questiontype.TextBlock;
import app.questiontype.Ticket;
import snapshot.AnswerSnapshot;
import snapshot.SnapshotItem;

public class QuestionnaireEngine {

    private Context context;

    // ---- Static symbol tables ----
    public static HashMap questionsByName = new LinkedHashMap();
    /**
     * Static, so this table is shared by every engine instance. Entries are keyed by the expanded
     * name.
     */
    public static HashMap localsByName = new HashMap();

    private String lastQuestionName;
    private ExtendCounter counter = new ExtendCounter();
    private AuditCallback callback;

    private HashMap answerMap = new HashMap();
    private boolean active = true;

    /**
     * Marks that no saved row exists yet. saveData compares currentGuid with it using equals to
     * choose between update and lookup or insert.
     */
    private final UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");

    // GUIDs
    private UUID currentGuid = emptyGuid;

    private final HashMap answered = new HashMap();
    private final List confirmMessages = new ArrayList();

    private SequenceState currentHeader = null;
    private Snapshot currentSection = null;

    // Score
    private BigDecimal score;
    private boolean hasScore;

    // Constants and misc
    static int noMultiplicity = -1;
    /**
     * Bounds are compared as strings, so only the exact text "-1" counts as absent. A multiplicity
     * equal to noMultiplicity leaves precision at its default.
     */
    static String defaultBound = "-1";

    private Map pageStates = new HashMap();
    private Ticket currentPage = null;

    TextBlock paramSet = new TextBlock();

    private Question2 headQuestion;
    private final HashMap questionCache = new HashMap();
    private final HashMap dirtyQuestions = new HashMap();
    private Question2 currentQuestion;
    private String cacheKey = "";
    private String userName;
    private int blockIndex = 0;
    HashMap publicMap = new HashMap();
    private UUID currentGuid2 = emptyGuid;
    private HashMap clonedOptionSets = new HashMap();
    private HashMap originalOptionSets = new HashMap();
    private boolean completed = false;
    private List timeUses = new ArrayList();

    String parameters = "";
    String extraParameters = "";

    // ---- Helpers ----

    /**
     * 在栏目及其上级栏目中按原始名称查找问题的答案
     */
    private DataValue findValueByRawName(Section section, String rawName) {

        // Searches this section's validations by raw name, then climbs through
        // getStatistics().getBelongsSection(). It returns null once the section, its map or its
        // statistics is null. Only the first hit in the map's iteration order is used.
        if (section == null) {
            return null;
        }
        HashMap map = section.getValidations();
        if (map == null) {
            return null;
        }
        Question3 question3 = null;
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Question2) entry.getValue()).getRawName().equals(rawName)) {
                question3 = (Question2) entry.getValue();

                break;
            }
        }
        // 1,问题所属的主问题如果能搜索到，则直接返回被更新的dataValue
        if (question3 != null) {
            return question3.getDataValue();
        }
        // 递归调用
        else {
            if (section.getStatistics() == null) {
                return null;
            }
            return findValueByRawName(section.getStatistics().getBelongsSection(), rawName);
        }
    }

    /**
     * 答案变正确了，则相关计数要回转
     */
    private void revertAnswerCounts(Question2 question) {
        // The guards run in order: attention-type values, questions not currently Erroneous, and
        // OffRoute questions change no counts. Only answers whose source is User are decremented.
        if (question.getDataValue().getDataType() == ValueType.Attention) {
            return;
        }

        if (question.getValidateStatus() != AnswerState.Erroneous) {
            return;
        }
        // 路由状态将要反转的题是无效的
        if (question.getRuntimeCategary() == RouteAction.OffRoute) {
            return;
        }
        if (question.getDataValue().getAnswerSource() == AnswerSource.User) {
            counter.CompletedQuestionCount--;
            if (question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
                counter.SpecialQuestionCount--;
                // The special answer must be non-null when the status is SpecialAnswer, since
                // equals is called on it. A special answer other than the four listed strings
                // lowers only the completed and special counts.
                if (question.getDataValue().getSpecialAnswer().equals("dk")) {

                    counter.DKCount--;
                    QuestionnaireEngine engine = this;
                    runIfZhuguan(question, () -> engine.decrementDkCount());
                }

                else if (question.getDataValue().getSpecialAnswer().equals("rf")) {
                    counter.RFCount--;
                    QuestionnaireEngine engine = this;
                    runIfZhuguan(question, () -> engine.decrementRfCount());
                }

                else if (question.getDataValue().getSpecialAnswer().equals("empty")) {
                    counter.EmptyCount--;
                    QuestionnaireEngine engine = this;
                    runIfZhuguan(question, () -> engine.decrementEmptyCount());
                }
                else if (question.getDataValue().getSpecialAnswer().equals("na")) {
                    counter.NACount--;
                    QuestionnaireEngine engine = this;
                    runIfZhuguan(question, () -> engine.decrementNaCount());
                }

            }

        }
    }

    /**
     * Questions whose type name has no original option set are left alone. The cloned set wins
     * over the original, and the value type is assigned before verifyChoiceAnswer checks the
     * answer.
     */
    private void validateQuestion(Question2 question) {

        OptionSet originalOptionSet = (OptionSet) originalOptionSets
                .get(question.getType().getName());
        if (originalOptionSet == null) {
            return;
        }
        OptionSet clonedOptionSet = (OptionSet) clonedOptionSets.get(question.getType().getName());
        // 优先使用克隆后的选项集
        if (clonedOptionSet == null) {
            assignValueTypeByKind(question, originalOptionSet);

        } else {
            assignValueTypeByKind(question, clonedOptionSet);

        }
        verifyChoiceAnswer(question);
    }

    private Answer buildCardinalityRule(AnswerSpec spec) {
        DateValue2 date = new DateValue2();
        Precision precision = new Precision();
        if (spec.getMultiplicity() != noMultiplicity) {
            precision.setKind(PrecisionKind.Number);
            precision.setDigits(spec.getMultiplicity());
        }
        date.setPrecision(precision);
        return date;
    }

    /**
     * Depth-first search over options and their children. Only the first option whose order
     * matches is removed, at whatever level it sits. The loop returns straight after remove, so
     * the index shift does not matter.
     */
    private boolean removeOptionByOrder(List optionset, int order) {
        if (optionset == null || optionset.size() == 0) {
            return false;
        }
        for (int i = 0; i < optionset.size(); i++) {
            QuestionOption qo = (QuestionOption) optionset.get(i);
            if (qo.getOrder() == order) {
                optionset.remove(i);
                return true;
            }
            if (removeOptionByOrder(qo.getChildOptions(), order)) {
                return true;
            }
        }
        return false;
    }

    private String getCurrentTime() {
        CacheHelper cal = new CacheHelper();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return df.format(cal);
    }

    /**
     * Counts the characters after the first ".". For example, "12.50" gives 2, "5." gives 0, "3"
     * gives 0, and null or empty gives 0.
     */
    private int countDecimalPlaces(String val) {
        if (TextUtils.isEmpty(val)) {
            return 0;
        }
        int pointIndex = val.indexOf(".");
        if (pointIndex < 0) {
            return 0;
        }
        return val.length() - pointIndex - 1;
    }

    /**
     * cacheKey is read from paramSet's label before paramSet's items are cleared. The score is
     * reset to 0 and hasScore to false.
     */
    private void resetState() {
        lastQuestionName = "";
        resetCounters();
        // 重置分栏目计数
        resetSectionCounters();
        headQuestion = null;
        completed = false;
        currentSection = null;
        currentPage = null;
        currentGuid2 = emptyGuid;
        currentHeader = null;
        active = true;
        cacheKey = paramSet.getLabel() != null ? paramSet.getLabel() : "";
        blockIndex = 0;
        currentQuestion = null;
        paramSet.getItems().clear();
        publicMap.clear();
        timeUses.clear();
        resetAllQuestions(getQuestionnaire());
        clonedOptionSets.clear();
        score = new BigDecimal(0);
        hasScore = false;
        dirtyQuestions.clear();
    }

    /**
     * confirmMessages is cleared first, so buildConfirmResult never shows messages from an earlier
     * page. When trace is true, the checks are skipped and the method passes.
     */
    private boolean validateConfirms(boolean trace, List<Question> questionsCurPage) {
        confirmMessages.clear();
        if (trace) {
            return true;
        }
        for (Question question : questionsCurPage) {
            if (question.getValue().getDataType() == ValueType.Sync) {
                continue;
            }
            Question3 question3 = findQuestion(question.getName());

            DataValue dataValue = (DataValue) answered.get(question3);
            if (question3 != null && question3.ConfirmStatus == ConfirmState.Erroneous && dataValue != null) {
                // Both answers being Empty counts as unchanged, even where Equals alone would not
                // say so. Any other difference adds the question's confirm message.
                if ((dataValue.getAnswerStatusMember() == AnswerStatus.Empty
                        && question3.getDataValue().getAnswerStatusMember() == AnswerStatus.Empty)
                        || dataValue.Equals(question3.getDataValue())) {

                } else {
                    confirmMessages.add(question3.ConfirmMessage);
                }
            }
        }
        if (confirmMessages.size() == 0) {
            return true;
        }
        // 有待确认的题时恢复原答案
        Iterator itr = answered.keySet().iterator();
        while (itr.hasNext()) {
            Question3 question3 = (Question2) itr.next();
            question3.setDataValue((DataValue) answered.get(question3));

        }
        return false;

    }

    /**
     * Recurses into nested extension questions. An item whose source is None is skipped together
     * with everything under it. Each item is given its parent's runtime category, not its own.
     */
    private static void collectExQuestionAnswers(AnswerSnapshot ss, Question2 question) {
        if (question.getExQuestionsDict() == null || question.getExQuestionsDict().size() == 0) {
            return;
        }
        for (Map.Entry<String, Question2> s : question.getExQuestionsDict().entrySet()) {

            Question3 item = (Question3) s.getValue();
            if (item.getDataValue().getAnswerSource() == AnswerSource.None) {
                continue;
            }
            SnapshotItem answerItem = new SnapshotItem();
            answerItem.setDataType(item.getDataValue().getDataType());
            answerItem.setDataValue(item.getDataValue());
            answerItem.setName(item.getName());
            answerItem.setRuntimeCategary(question.getRuntimeCategary());
            ss.getItems().add(answerItem);
            collectExQuestionAnswers(ss, s.getValue());
        }
    }

    /**
     * Works on the static questionsByName table, not on the argument. Questions already OffRoute
     * are skipped, so none of their other fields are reset. Extension questions are only set to
     * OffRoute.
     */
    private synchronized void resetAllQuestions(QuestionGroup questionnaire) {
        Iterator itr = questionsByName.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, Question2> en = (Map.Entry<String, Question2>) itr.next();
            Question2 q = (Question2) en.getValue();

            if (q.getRuntimeCategary() == RouteAction.OffRoute) {
                continue;
            }
            q.setRuntimeCategary(RouteAction.OffRoute);
            q.setValidateStatus(AnswerState.Correct);
            q.setValidateMessage("");
            q.ConfirmStatus = ConfirmState.Correct;
            q.ConfirmMessage = "";
            q.setNext(null);
            q.Score = new BigDecimal(0);
            q.AnswerDesc = "";
            q.CanChangeAnswer = true;
            q.IsAnswerCorrect = null;
            com.gardedex.bean.model.TimeUseInfo = null;
            if (q.getExQuestionsDict().size() > 0) {
                Iterator itr1 = q.getExQuestionsDict().entrySet().iterator();
                while (itr1.hasNext()) {
                    Map.Entry<String, Question2> enEx = (Map.Entry<String, Question2>) itr1.next();

                    enEx.getValue().setRuntimeCategary(RouteAction.OffRoute);

                }
            }
        }

    }

    /**
     * Decimal precision starts at 0 digits. It is raised to the larger decimal count of the two
     * bounds, so lower "0.5" with upper "100.25" gives 2. An interval is added only when both
     * bounds are present and neither equals defaultBound. A non-numeric bound makes the BigDecimal
     * constructor throw.
     */
    private Answer buildRangeRule(AnswerSpec spec) {
        RealValue2 r = new RealValue2();
        Precision digit = new Precision();
        if (spec.getMultiplicity() != noMultiplicity) {
            digit.setKind(PrecisionKind.Number);
            digit.setDigits(spec.getMultiplicity());
        }
        Precision digitDecimal = new Precision();
        digitDecimal.setKind(PrecisionKind.Number);
        digitDecimal.setDigits(0);
        r.setDecimalPrecision(digitDecimal);
        r.setIntegerPrecision(digit);

        if (spec.getUpperbound() != null && !spec.getUpperbound().equals(defaultBound)) {
            if (spec.getLowerbound() != null && !spec.getLowerbound().equals(defaultBound)) {
                LimitValue up = new LimitValue();
                up.setKind(LimitKind.Number);
                up.setValue(new BigDecimal(spec.getUpperbound()));
                LimitValue lower = new LimitValue();
                lower.setKind(LimitKind.Number);
                lower.setValue(new BigDecimal(spec.getLowerbound()));
                Interval inter = new Interval();
                inter.setUpper(up);
                inter.setLower(lower);
                r.getIntervals().add(inter);
                int upper = countDecimalPlaces(spec.getUpperbound());
                int lowerCount = countDecimalPlaces(spec.getLowerbound());
                r.getDecimalPrecision().setDigits(Math.max(upper, lowerCount));

            }
        }
        return r;
    }

    /**
     * Joins confirm messages with CRLF, with no trailing separator.
     */
    private Paging buildConfirmResult() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < confirmMessages.size(); i++) {
            sb.append((String) confirmMessages.get(i));
            if (i != confirmMessages.size() - 1) {
                sb.append("\r\n");
            }
        }
        Paging p = new Paging();
        p.getSession().setCode(ResultCode.QuestionConfirm);
        p.getSession().setMessage(sb.toString());
        p.setEndIndex(counter.TotalQuestionCount);

        p.setTotalCount(counter.CompletedQuestionCount);

        return p;
    }

    /**
     * Logs the full stack trace at info level and returns it as text.
     */
    private String getErrorInfo(Throwable throwable) {
        StringWriter sw = new StringWriter();

        PrintWriter pw = new PrintWriter(sw);

        throwable.printStackTrace(pw);

        pw.close();

        String error = sw.toString();
        Log.i("getErrorInfo", "------" + error);
        return error;

    }

    /**
     * Returns null unless dv is a SetValue and answer is an EnumerationValue2. Options are matched
     * by position and kept in the answer's order.
     */
    private EnumerationValue2 filterSelectedOptions(DataValue dv, Answer answer) {
        EnumerationValue2 set = new EnumerationValue2();
        if (dv instanceof SetValue) {
            SetValue sv = (SetValue) dv;
            if (answer instanceof EnumerationValue2) {
                for (Object coll : ((EnumerationValue2) answer).getItems()) {
                    ChoiceOption option = (ChoiceOption) coll;
                    if (sv.Contains(option.getPosition())) {
                        set.getItems().add(option);
                    }

                }
                return set;
            }
        }
        return null;
    }

    /**
     * Only non-empty parameter values go into parij. Its serialized MD5 becomes extraParameters,
     * which saveData uses to find an existing row. parameters keeps the serialization of the whole
     * params map, empty values included.
     */
    private void fillParameters(HashMap params) throws IOException {
        HashMap parij = new HashMap();
        if (this.getQuestionnaire() != null && this.getQuestionnaire().getParameters() != null) {
            if (!this.getQuestionnaire().getParameters().isEmpty() && params != null) {
                List<VariableDefinition> parYs = new ArrayList();
                Iterator<VariableDefinition> iter = this.getQuestionnaire().getParameters().iterator();

                String ywParamValue;

                while (iter.hasNext()) {
                    VariableDefinition item = iter.next();

                    // 取参数
                    if (params.containsKey(item.getName())) {
                        ywParamValue = (String) params.get(item.getName());
                        if (!TextUtils.isEmpty(ywParamValue)) {
                            parij.put(item.getName(), ywParamValue);
                        }

                    } else {
                        ywParamValue = null;
                    }

                    // 分两种情况一种是循环另外一种是非循环
                    if (item.getType() != null
                            && item.getType().getDataTypeCategary() == DataCategory.Cycle
                            && !TextUtils.isEmpty(item.getType().getCycleLowerbound())
                            && !TextUtils.isEmpty(item.getType().getCycleUpperbound())) {
                        // A cycle parameter's value is split on "-", and piece k goes to index
                        // cycleStart + k. For example, bounds 1..3 with value "a-b" give index 1
                        // "a" and index 2 "b", while index 3 keeps its reset value. For this
                        // reason, single values cannot contain "-".
                        String[] paramValues = null;
                        if (!TextUtils.isEmpty(ywParamValue)) {
                            paramValues = ywParamValue.split("-");
                        }
                        // Bounds are parsed as double and truncated, so "2.9" gives 2. If the
                        // lower bound is above the upper bound, no clones are made.
                        double doubleStart = Double
                                .parseDouble(item.getType().getCycleLowerbound());
                        double doubleEnd = Double
                                .parseDouble(item.getType().getCycleUpperbound());
                        int cycleStart = (int) doubleStart;
                        int cycleEnd = (int) doubleEnd;
                        for (int i = cycleStart; i <= cycleEnd; i++) {
                            VariableDefinition yw = item.DeepClone();
                            yw.setName(
                                    NameGenerator.cycleParameterName(this.getQuestionnaire(), yw.getName(),
                                            true,
                                            i));
                            yw.getType().setDataTypeCategary(DataCategory.Single);
                            resetAnswer(yw);
                            String paramValue = "";
                            // 参数根据-分隔，一个一个对应到循环变量
                            if (paramValues != null && paramValues.length > (i - cycleStart)) {
                                paramValue = paramValues[i - cycleStart];
                            }
                            // 循环变量本身单独设置的值优先
                            String pFillValue = (String) params
                                    .get(toRawName(yw.getName()));
                            if (!TextUtils.isEmpty(pFillValue)) {
                                paramValue = pFillValue;
                            }
                            if (!TextUtils.isEmpty(paramValue)) {
                                assignValue(yw, paramValue, i);

                            }

                            parYs.add(yw);

                        }
                    } else {
                        resetAnswer(item);
                        if (!TextUtils.isEmpty(ywParamValue)) {
                            assignValue(item, ywParamValue, 0);
                        }
                    }

                }

                // The clones are added only after the iterator finishes, since adding them during
                // iteration would break it. The original cycle definition stays in the list next
                // to its clones.
                this.getQuestionnaire().getParameters().addAll(parYs);

            }
        }
        parameters = ProjectDao.serialize(params);
        extraParameters = DigestUtil.md5(ProjectDao.serialize(parij));

    }

    /**
     * Same bound rules as buildRangeRule, but for integers, with no decimal precision.
     */
    private Answer buildLengthRule(AnswerSpec spec) {
        IntegerValue2 iv = new IntegerValue2();
        Precision digit = new Precision();
        if (spec.getMultiplicity() != noMultiplicity) {
            digit.setKind(PrecisionKind.Number);
            digit.setDigits(spec.getMultiplicity());
        }
        iv.setPrecision(digit);
        if (spec.getUpperbound() != null && !spec.getUpperbound().equals(defaultBound)) {
            if (spec.getLowerbound() != null && !spec.getLowerbound().equals(defaultBound)) {
                LimitValue up = new LimitValue();
                up.setKind(LimitKind.Number);
                up.setValue(new BigDecimal(spec.getUpperbound()));
                LimitValue lower = new LimitValue();
                lower.setKind(LimitKind.Number);
                lower.setValue(new BigDecimal(spec.getLowerbound()));
                Interval inter = new Interval();
                inter.setUpper(up);
                inter.setLower(lower);
                iv.getIntervals().add(inter);

            }
        }

        return iv;
    }

    /**
     * Keeps sv's settings but only the options whose position dv contains, in sv's order. Returns
     * null when dv is not a SetValue.
     */
    private SetValue2 filterOptions(DataValue dv, SetValue2 sv) {
        SetValue2 svSet = sv.duplicate();
        svSet.getEnumeration().getItems().clear();
        // 将sv中 dv中已经选中的选项加入到svSet中
        if (dv instanceof SetValue) {
            SetValue dt = (SetValue) dv;
            for (Object coll : sv.getEnumeration().getItems()) {
                ChoiceOption option = (ChoiceOption) coll;
                if (dt.Contains(option.getPosition())) {
                    svSet.getEnumeration().getItems().add(option);
                }

            }
            return svSet;
        }

        return null;
    }

    /**
     * A non-cycle local, or a cycle missing either bound, is registered once under its own name.
     * For a full cycle, only the numbered clones are registered, with bounds truncated to int.
     */
    private void expandLocals(Section section) {
        if (section == null || section.getScope() == null) {
            return;
        }
        for (LocalVariable local : section.getScope().getLocalsItem()) {
            // 循环变量展开，包括题的
            boolean cycle = false;
            int cycleStart = 1;
            int cycleEnd = 1;
            if (local.getType() != null
                    && local.getType().getDataTypeCategary() == DataCategory.Cycle) {
                if (!TextUtils.isEmpty(local.getType().getCycleLowerbound())
                        && !TextUtils.isEmpty(local.getType().getCycleUpperbound())) {
                    cycle = true;
                    double doubleStart = Double
                            .parseDouble(local.getType().getCycleLowerbound());
                    double doubleEnd = Double
                            .parseDouble(local.getType().getCycleUpperbound());
                    cycleStart = (int) doubleStart;
                    cycleEnd = (int) doubleEnd;
                }
            }

            if (!cycle) {
                initLocalItem(local);
                continue;
            }
            // 下面是循环变量的情况
            for (int i = cycleStart; i <= cycleEnd; i++) {
                LocalVariable localx = local.DeepClone();
                localx.setName(
                        NameGenerator.cycleLocalName(section, localx.getName(), cycle, i));
                initLocalItem(localx);
            }

        }

    }

    /**
     * Selected options keep the original list's order, not dv's sort order. Returns null when dv
     * is not a SortValue.
     */
    private SortValue2 sortSelectedOptions(DataValue dv, SortValue2 orignal) {
        SortValue2 sort2 = orignal.duplicate();
        sort2.getEnumeration().getItems().clear();
        // 将sv中 dv中已经选中的选项加入到sort2中

        if (dv instanceof SortValue) {
            SetValue dt = (SortValue) dv;
            for (Object coll : orignal.getEnumeration().getItems()) {
                ChoiceOption option = (ChoiceOption) coll;
                if (dt.Contains(option.getPosition())) {
                    sort2.getEnumeration().getItems().add(option);
                }

            }
            return sort2;
        }

        return null;
    }

    /**
     * The value type must be set before the data value is created from it. A later local with the
     * same name replaces the earlier one in the static table.
     */
    private void initLocalItem(LocalVariable localx) {
        assignValueType(localx);
        localx.setDataValue(ValueFactory.CreateValue(localx.getValueType()));
        localsByName.put(localx.getName(), localx);
    }

    /**
     * Saves the answer content in one of three ways. With a known GUID it updates that row for the
     * current user. Otherwise, when there are key columns, it first looks for an existing row to
     * reuse. If none matches, it inserts a new row with a fresh GUID. The callback must be set,
     * because it is called without a null check whenever a GUID is adopted or created.
     */
    private void saveData(byte[] content) {
        String table = this.getQuestionnaire().getTableName() + "_Data";
        QuestionnaireDao2 dao = new QuestionnaireDao2(context);
        // 如果有guid，更新数据表
        if (!currentGuid.equals(emptyGuid)) {
            // 更新
            ContentValues values = new ContentValues();
            values.put(QuestionColumns.DataColumnName, content);
            values.put(QuestionColumns.LastUpdateTimeColumnName, getCurrentTime());
            values.put(QuestionColumns.UploadStatus, 0);
            values.put(QuestionColumns.Status, ExecuteStatus.Doing.getValue());
            dao.updateRows(table, values, QuestionColumns.GuidColumnName + "=?  and "
                    + QuestionColumns.userName + " = ?",
                    new String[] {
                            currentGuid.toString(), userName
                    });
            return;
        } else if (this.getQuestionnaire().getKeyColumns().size() > 0) {
            // 新答卷是否已经存在同样参数的试卷，并且处于answering状态
            StringBuilder sbWhere = new StringBuilder();
            List<String> whereVal = new ArrayList<>();
            for (NamedItem q : (List<NamedItem>) this.getQuestionnaire().getKeyColumns()) {
                sbWhere.append(q.getName() + " = ? ");
                sbWhere.append(" and ");
                Question3 question3 = (Question2) this.getQuestionnaire()
                        .getQuestions()
                        .get(q.getName());
                whereVal
                        .add(String.valueOf(
                                ExpressionFactory.fromDataValue(question3.getDataValue(), null)
                                        .getValue()));

            }
            sbWhere.append(QuestionColumns.ParametersMD5ColumnName + " =? ");

            whereVal.add(extraParameters);
            sbWhere.append(" and (");
            sbWhere.append(QuestionColumns.Status + " = ?");
            whereVal.add(ExecuteStatus.Doing.getValue() + "");
            sbWhere.append(" or ");
            sbWhere.append(QuestionColumns.Status + " = ? )");
            whereVal.add(ExecuteStatus.Success.getValue() + "");
            String whereClause = sbWhere.toString();
            String guid = dao.queryGuid(table, new String[] {
                    QuestionColumns.GuidColumnName
            }, whereClause,
                    whereVal.toArray(new String[0]),
                    null, null, QuestionColumns.IdColumnName + " desc ", " 1");
            // 完全同样的状态，则更新，不同状态则设置status为failed
            if (!TextUtils.isEmpty(guid)) {
                currentGuid = UUID.fromString(guid);
                this.callback.onMessage(currentGuid.toString());
                // currentGuid is no longer the empty GUID, so this recursive call takes the update
                // branch and returns at once.
                saveData(content);
                return;
            } else {
                // 失败的情况，弱化参数只剩下主参数
                sbWhere = new StringBuilder();
                whereVal = new ArrayList<>();
                for (NamedItem q : (List<NamedItem>) this.getQuestionnaire().getKeyColumns()) {
                    sbWhere.append(q.getName() + " = ? ");
                    sbWhere.append(" and ");
                    Question3 question3 = (Question2) this.getQuestionnaire()
                            .getQuestions()
                            .get(q.getName());
                    whereVal
                            .add(String.valueOf(
                                    ExpressionFactory.fromDataValue(question3.getDataValue(), null)
                                            .getValue()));

                }
                sbWhere.append(QuestionColumns.Status + "=?");
                whereVal.add(ExecuteStatus.Doing.getValue() + "");
                whereClause = sbWhere.toString();
                guid = dao.queryGuid(table, new String[] {
                        QuestionColumns.GuidColumnName
                },
                        whereClause, whereVal.toArray(new String[0]), null, null, null, " 1");
                if (!TextUtils.isEmpty(guid)) {
                    dao.updateStatus(table, QuestionColumns.GuidColumnName,
                            ExecuteStatus.Failed.getValue(),
                            guid);
                    // 更新一遍
                    saveData(content);
                    return;
                }

            }

        }

        // 插入数据库
        ContentValues values = new ContentValues();
        for (NamedItem q : (List<NamedItem>) this.getQuestionnaire().getKeyColumns()) {
            Question3 question3 = (Question2) this.getQuestionnaire()
                    .getQuestions().get(q.getName());
            values.put(q.getName(), String.valueOf(
                    ExpressionFactory.fromDataValue(question3.getDataValue(), null)
                            .getValue()));

        }
        // The full parameter text is stored gzipped. extraParameters, the MD5 of the non-empty
        // values only, is what later lookups match on.
        byte[] pzip = GzipUtils.zipString(parameters);
        values.put(QuestionColumns.ParametersColumnName,
                pzip);
        values.put(QuestionColumns.ParametersMD5ColumnName, extraParameters);
        String now = getCurrentTime();
        UUID guid = UUID.randomUUID();
        values.put(QuestionColumns.GuidColumnName, String.valueOf(guid));
        values.put(QuestionColumns.DataColumnName, content);
        values.put(QuestionColumns.Status, ExecuteStatus.Doing.getValue());
        values.put(QuestionColumns.CreateTimeColumnName, now);
        values.put(QuestionColumns.LastUpdateTimeColumnName, now);
        values.put(QuestionColumns.isExistOnServer, 0);
        values.put(QuestionColumns.UploadStatus, 0);
        values.put(QuestionColumns.userName, userName);
        dao.insertRow(table, values);
        currentGuid = guid;
        this.callback.onMessage(currentGuid.toString());

    }

}
