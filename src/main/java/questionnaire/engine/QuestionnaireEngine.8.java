package questionnaire.engine;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.gardedex.audit.ADTSession;
import com.gardedex.audit.AuditRecord;
import com.gardedex.audit.HasUuid;
import com.gardedex.audit.SessionState;
import com.gardedex.audit.SessionToken;
import com.gardedex.bean.AuditQuestion;
import com.gardedex.bean.DataExtend;
import com.gardedex.bean.ExtendCounter;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.bean.model.AnswerItem;
import com.gardedex.bean.model.AnswerValues;
import com.gardedex.bean.model.EmTimeUseType;
import com.gardedex.bean.model.TimeUse;
import com.gardedex.bean.model.TimeUseBound;
import com.gardedex.bean.model.TimeUseSetting;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.StringValue;
import com.gardedex.datavalue.ValueFactory;
import com.gardedex.expressions.DataValueSource;
import com.gardedex.expressions.ExpressionValue;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.NumberExpression;
import com.gardedex.expressions.SetExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.ValueExpression;
import com.gardedex.service.QuestionGroup;
import com.gardedex.service.ChoiceQuestion;
import com.gardedex.service.OptionSet;
import com.gardedex.service.QuestionItem;
import com.gardedex.service.ElementType2;
import com.gardedex.service.OtherwiseAnswer;
import com.gardedex.service.Question2;
import com.gardedex.service.Question3;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import app.questiontype.QuestionType;
import app.questiontype.Paging;
import app.questiontype.Ticket;
import app.questiontype.ExecuteStatus;
import app.questiontype.ResultCode;
import app.questiontype.Feedback;
import app.questiontype.ParamSet;

import app.database.PagesStatusRecorder;
import app.database.QuestionnaireDao;
import app.database.SectionExtendDao;

import app.model.EnumerationValue2;
import app.model.SetValue2;
import app.model.Precision;
import app.model.PrecisionKind;
import app.model.ValueType;
import app.model.ChoiceOption;

import app.device.GzipUtils;
import app.device.ListUtils;
import app.device.KeyValueMapper;
import app.device.ElementMapper;

import app.snapshot.AnswerSnapshot;

public class QuestionnaireEngine {
    private QuestionnaireParser definition;
    private Context context;
    private com.gardedex.service.Comparison controller;
    /**
     * Static, and therefore shared by all engine instances. The linked map keeps questions in load
     * order.
     */
    public static HashMap questionsByName = new LinkedHashMap();
    public static HashMap localsByName = new HashMap();
    private List resultList;
    private HasUuid auditor;
    public DataExtend dataExtend;
    private EmTimeUseType timeUseType;
    private String currentAnswerText;
    private TimeUse currentTimeUse;
    private HashSet changedQuestions = new HashSet();
    private List sectionIds = new ArrayList();
    private int currentIndex = -1;
    private SectionExtendDao dataSource2;
    private final Object lock = new Object();
    private List answerList = new ArrayList();
    private ExtendCounter counter = new ExtendCounter();
    private List outputNames = new ArrayList();
    private com.gardedex.service.AnswerValidator answerSink;
    private HashMap answerCache2 = new HashMap();
    private boolean active = true;
    private Question2 currentQuestion;
    public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();

    private long lastActiveMillis = 0;
    private int countLimit = 0;
    private UUID currentGuid = emptyGuid;
    private Map pageStates = new HashMap();
    boolean loaded = false;
    private Ticket currentPage = null;
    private AuditCallback callback;
    private List auditQuestions = new ArrayList();
    private UUID currentGuid2 = emptyGuid;
    private String cacheKey = "";
    private int blockIndex = 0;
    private List timeUses = new ArrayList();
    private int nestingLevel = 0;
    /**
     * -1 is the sentinel for "no multiplicity" in buildValueType.
     */
    static int noMultiplicity = -1;
    static String defaultBound = "-1";
    String parameters = "";
    String extraParameters = "";
    int questionCounter = 0;
    Random random = new Random();

    public interface AuditCallback {
        void onAuditItems(List items, SessionState state);

        void onPageChanged(String name, int index, String text, Paging paging);

        void showMessage(String message);
    }

    /**
     * Runs one time-use block. It does nothing unless section.Score is set. It points
     * currentTimeUse, timeUseType and nestingLevel at this block, runs the child code blocks, then
     * resets them to null, 0 and "". Code running after the block therefore never sees stale
     * time-use state.
     */
    private void startTimeUse(QuestionItem item, com.gardedex.service.Question section) {
        if (section.Score == null) {
            return;
        }
        Iterator iterator = section.getValidations().entrySet().iterator();
        String name = "";
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Bracketed indices are stripped so every cycle copy shares one identify name: "Q1[3]"
            // and "Q1[]" both become "Q1". Only the first validation entry is read; an empty map
            // leaves the name "".
            name = ((String) entry.getKey()).replaceAll("\\[[0-9]*\\]", "");
        }
        TimeUse timeUse = null;
        for (Object candidate : this.timeUses) {
            TimeUse t = (TimeUse) candidate;
            if (image.loader.IdentifyName.equals(name)) {
                timeUse = t;
                break;
            }
        }
        // When no TimeUse was picked from timeUses, a new one is registered. Its PreName is the
        // question current before the block, or null if there is none.
        if (timeUse == null) {
            timeUse = new TimeUse();
            timeUse.Section = section;
            timeUse.IdentifyName = name;
            timeUse.PreName = this.currentQuestion == null ? null : this.currentQuestion.getName();
            this.timeUses.add(timeUse);
        }
        this.currentTimeUse = timeUse;
        this.timeUseType = item.Type;
        this.nestingLevel = 0;
        this.processCategory(item.Question, section);
        // processCategory must leave currentQuestion non-null, or this line throws. A null text
        // becomes "".
        this.currentAnswerText = this.currentQuestion.getDataValue().ToText() == null ? "" : this.currentQuestion.getDataValue().ToText();
        TimeUseBound timeUseBound = new TimeUseBound();
        // Bounds are kept in a static list per time-use type. The list is created on first use and
        // only ever appended to here, so it accumulates across calls and across engine instances.
        List<TimeUseBound> current = com.gardedex.bean.model.TimeUseBound.get(item.Type);
        if (current == null) {
            current = new ArrayList<>();
            com.gardedex.bean.model.TimeUseBound.put(item.Type, current);
        }

        current.add(timeUseBound);
        // Question is captured before the child blocks run and EndQuestion after them, so the
        // bound spans the questions those blocks moved through.
        timeUseBound.Question = this.currentQuestion;
        timeUseBound.Type = item.Type;
        this.runCodeBlocks(item.getChildCodeBlock(), section);
        timeUseBound.EndQuestion = this.currentQuestion;
        this.currentTimeUse = null;
        this.nestingLevel = 0;
        this.currentAnswerText = "";
    }

    /**
     * Rows go to the table "<questionnaire name>_ADT". A negative insert result is turned into an
     * exception that carries the table name, so callers never get a failed row id back.
     */
    private long insertAdtRecord(AuditRecord record) {
        QuestionnaireDao dao = new QuestionnaireDao(context);
        String tableName = getQuestionnaire().getName() + "_ADT";
        ContentValues values = buildAuditContentValues(record);
        long result = dao.insertRow(tableName, values);
        if (result < 0) {
            throw new RuntimeException("插入数据失败==" + tableName);
        }
        return result;
    }

    /**
     * Copies question2's answer into entries Start..End, inclusive, of the list stored under its
     * TimeUseIdentify. For example, Start 2 and End 4 overwrites three questions. A special answer
     * copies its special text; a response copies its text. Any other status leaves the targets
     * cleared with a null remark. A missing list makes this a no-op. End must be below the list
     * size.
     */
    private static void applyTimeUseSetting(Question2 question2, TimeUseSetting setting, TimeUse timeUse) {
        String s1 = question2.getDataValue().getRemark();
        AnswerStatus status = AnswerStatus.Empty;
        String spec = "";
        if (question2.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            spec = question2.getDataValue().getSpecialAnswer();
            status = AnswerStatus.SpecialAnswer;
        }
        else if (question2.getDataValue().getAnswerStatus() == AnswerStatus.Response) {
            spec = question2.getDataValue().ToText();
            status = AnswerStatus.Response;
        }
        List<Question2> dic = timeUse.QuestionDic.get(question2.TimeUseIdentify);
        if (dic != null) {
            for (int i = setting.Start; i <= setting.End; i++) {
                Question2 question = dic.get(i);
                question.getDataValue().Clear();
                question.getDataValue().setRemark(null);
                if (status != AnswerStatus.Empty) {
                    question.getDataValue().Assign(spec);
                    question.getDataValue().setAnswerStatus(status);
                    question.getDataValue().setAnswerSource(AnswerSource.User);
                    question.getDataValue().setRemark(s1);
                }
                // Extra questions are copied pairwise by their position in the two dictionaries.
                if (question.getExQuestionsDict().size() != 0 && question.getExQuestionsDict().size() == question2.getExQuestionsDict().size()) {
                    // k is the position of the current source extra question. The inner loop walks
                    // the target dictionary up to the k-th entry and copies into it only when that
                    // entry has a data value.
                    int k = 0;
                    int counter = 0;
                    for (Map.Entry<String,Question2> kvp : question2.getExQuestionsDict().entrySet()) {
                        Question3 question3 = kvp.getValue();
                        if (question3 != null && question3.getDataValue() != null) {
                            counter = 0;
                            for (Map.Entry<String,Question2> kvp2 : question.getExQuestionsDict().entrySet()) {
                                if (k != counter) {
                                    counter++;
                                    continue;
                                }
                                Question3 question4 = kvp2.getValue();
                                if (question4 != null && question4.getDataValue() != null) {
                                    if (question3.getDataValue() != null && question3.getDataValue().getAnswerStatus() == AnswerStatus.Empty) {
                                        question4.getDataValue().Clear();
                                    }
                                    else if (question3.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
                                        question4.getDataValue().Assign(question3.getDataValue().getSpecialAnswer());
                                        question4.getDataValue().setAnswerSource(AnswerSource.User);
                                    }
                                    else {
                                        question4.getDataValue().Assign(question3.getDataValue().ToText());
                                        question4.getDataValue().setAnswerStatus(AnswerStatus.Response);
                                        question4.getDataValue().setAnswerSource(AnswerSource.User);
                                    }
                                }
                                break;
                            }
                            k++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only Question2 receives options, and a null option set is a no-op. handleOptionSet runs
     * before the option list is built. Otherwise answers are appended, so calling this twice adds
     * them twice.
     */
    private void applyOptions(Question3 question, OptionSet optionSet, EnumerationValue2 enumerationValue) {
        if (optionSet == null) {
            return;
        }
        if (!(question instanceof Question2)){
            return;
        }
        Question2 question2 = (Question2) question;
        handleOptionSet(optionSet);
        enumerationValue.setItems(buildOptionList(question2, orderOptions(optionSet.getOptions())));
        enumerationValue.setSelectedIndex(question.getType().getShowType());
        if (optionSet.getOtherwiseAnswers().size() == 0){
            return;
        }
        question2.getOtherwiseAnswers().addAll(optionSet.getOtherwiseAnswers());
    }

    private static String newUuidString() {
        return java.util.UUID.randomUUID().toString();
    }

    private boolean isAddressSet(Question2 question2){
        // The cast is reached only when the lookup is Set. The separator holds the option set name
        // (see buildValueType), so this tests that name's prefix.
        return question2.getValueType().getLookup() == ValueType.Set && ((SetValue2)question2.getValueType()).getSeparator().startsWith("address");
    }

    /**
     * Always produces a SetValue2. The separator is the option set name when one exists. Precision
     * is added unless multiplicity is the -1 sentinel; multiplicity 3 gives Number precision with
     * 3 digits.
     */
    private void buildValueType(Question3 question) {
        SetValue2 setValue = new SetValue2();
        EnumerationValue2 enumerationValue = new EnumerationValue2();
        OptionSet set = (OptionSet) definition.getOptions().get(question.getType().getName());
        if (set != null) {
            applyOptions(question, set, enumerationValue);
            setValue.setSeparator(set.getName());
        }
        if (question.getType().getMultiplicity() != noMultiplicity){
            Precision precision = new Precision();
            precision.setKind(PrecisionKind.Number);
            precision.setDigits(question.getType().getMultiplicity());
            setValue.setPrecision(precision);
        }
        setValue.setEnumeration(enumerationValue);
        question.setValueType(setValue);
    }

    /**
     * Recursively expands a section into named question copies. A cycle type makes one clone per
     * index from lower to upper inclusive. The bounds are parsed as doubles and truncated, so
     * "2.0".."5.9" gives indices 2..5. If lower is above upper, no copies are made.
     */
    private void loadQuestions(com.gardedex.service.Question section) {
        Question2 questionTemp;
        expandLocals(section);
        try {
            for(Question2 question: section.getLayout().getQuestionsItem()) {
                int lower = 1;
                int upper = 1;
                boolean hasCycle = false;
                if (question.getType() != null && question.getType().getDataTypeCategary() == com.gardedex.service.DataCategory.Cycle){
                    // If either bound is empty, the question is loaded once, unindexed, as if it
                    // had no cycle.
                    if (!TextUtils.isEmpty(question.getType().getCycleLowerbound()) && !TextUtils.isEmpty(question.getType().getCycleUpperbound())) {
                        lower = (int)Double.parseDouble(question.getType().getCycleLowerbound()) ;
                        upper = (int)Double.parseDouble(question.getType().getCycleUpperbound());
                        hasCycle = true;
                    }
                }
                for (int i = lower; i <= upper; i++) {
                    String name = QuestionNaming.fullName(section, question.getName(), hasCycle, i);
                    // Names already registered are skipped, so loading a section twice does not
                    // duplicate its questions.
                    if (section.getValidations().containsKey(name)) {
                        continue;
                    }
                    // Each instance is cloned so that every copy gets its own data value.
                    Object element2 = question.Clone();
                    if (element2 instanceof Question2) {
                        questionTemp = (Question2) element2;


                        questionTemp.setRawName(questionTemp.getName());
                        questionTemp.setName(name);
                        questionTemp.setBelongsSection(section);
                        if (section instanceof ChoiceQuestion) {
                            questionTemp.setBelongsTable((ChoiceQuestion) section);
                        }
                        if (this.containsQuestionName(questionTemp)) {
                            questionTemp.setIsPrimary(true);
                        } else {
                            questionTemp.setIsPrimary(false);
                        }
                        section.getValidations().put(questionTemp.getName(), questionTemp);
                        // questionsByName is static, so entries from earlier loads stay visible to
                        // every engine instance.
                        questionsByName.put(questionTemp.getName(), questionTemp);
                        resolveTimeUseIdentify(questionTemp);
                        if (questionTemp.getOtherwiseAnswers().contains(OtherwiseAnswer.OUTPUT)) {
                            outputNames.add(questionTemp.getName());
                        }
                        // Table and section questions get no value of their own. They are linked
                        // to the referenced definition, recorded in the section's parameters, and
                        // the referenced definition is loaded recursively. Only plain questions
                        // get a value type and a fresh data value.
                        if (questionTemp.getType() != null && questionTemp.getType().getTypeName() == QuestionType.Table) {
                            if (section instanceof QuestionGroup) {
                                ChoiceQuestion table = (ChoiceQuestion) ((ChoiceQuestion) this.definition.getTables().get(questionTemp.getType().getName())).getQuestion();
                                questionTemp.setSection(table);
                                questionTemp.getSection().addChild(questionTemp);
                                questionTemp.setTable(table);
                                questionTemp.getTable().addChild(questionTemp);
                                section.getParameters().put(questionTemp.getName(), questionTemp);
                                this.loadQuestions(table);
                            }
                        } else if (questionTemp.getType() != null && questionTemp.getType().getTypeName() == QuestionType.Section) {
                            com.gardedex.service.Question s = ((QuestionGroup) this.definition.getSections().get(questionTemp.getType().getName())).getQuestion();
                            if (!(s instanceof QuestionGroup)) {
                                s = null;
                            }
                            QuestionGroup element = (QuestionGroup) s;
                            questionTemp.setSection(element);
                            questionTemp.getSection().addChild(questionTemp);
                            section.getParameters().put(questionTemp.getName(), questionTemp);
                            this.loadQuestions(element);
                        } else {
                            assignQuestionValueType(questionTemp);
                            applyOtherwise(questionTemp);
                            questionTemp.setDataValue(ValueFactory.CreateValue(questionTemp.getValueType()));
                        }
                    }
                }
            }
            // Built after every question of this section is registered. Keys are property paths
            // resolved against this section.
            section.ExtraInfo = ListUtils.toMap(section.Answers.AnswerItems, new KeyValueMapper<AnswerItem, String, AnswerItem>() {
                @Override
                public String getKey(AnswerItem item) {
                    return ExpressionHelper.buildPropertyPath(item.Name, section, QuestionnaireEngine.this.initInfo);
                }

                @Override
                public AnswerItem getValue(AnswerItem item) {
                    return item;
                }
            });
        }
        catch (Exception element2) {
            // Any failure during loading, including in nested sections, surfaces as one exception
            // prefixed "GetQuestions".
            throw new RuntimeException("GetQuestions" + this.getErrorInfo(element2));
        }
    }

    // Counts options anywhere in the tree whose code is one of the given codes;
    // true once as many matches as codes were counted.
    private boolean matchesAllCodes(List options, int[] codes, int[] matchedCount) {
        boolean matched = false;
        if (options == null) {
            return false;
        }
        for (ChoiceOption option : (List<ChoiceOption>) options) {
            for (int code : codes) {
                if (code == option.getCode()) {
                    // The break counts each option at most once, even if its code is listed twice.
                    // The count lives in a shared one-element array, so callers must pass a fresh
                    // {0}.
                    matchedCount[0]++;
                    break;
                }
            }
            matchesAllCodes(option.getChildren(), codes, matchedCount);
        }
        // Matching needs equality, not "at least". With codes {1,2} and options 1, 2, 1 the count
        // reaches 3 and the result is false.
        return matchedCount[0] == codes.length ? true : matched;
    }

    /**
     * values.Values must be non-empty, because the first expression is always read.
     */
    public boolean matchesAnswer(Question2 question, AnswerValues values, com.gardedex.service.Question section) {
        DataValue dataValue = question.getDataValue();
        List list = ListUtils.map(values.Values, new ElementMapper<com.gardedex.service.Expression, ExpressionValue>() {
            @Override
            public ExpressionValue map(com.gardedex.service.Expression expression) {
                return ExpressionHelper.toExpressionValue(expression, section, QuestionnaireEngine.this.initInfo);
            }
        });
        boolean matched = false;
        ExpressionValue expressionValue = (ExpressionValue) list.get(0);
        // Several expressions are merged into one set of integer codes. Numbers are truncated, so
        // 2.7 becomes 2, and expression kinds other than set, number and integer are dropped.
        if (list.size() > 1) {
            List codes = new ArrayList<>();
            for (ExpressionValue item : (List<ExpressionValue>) list) {
                if (item instanceof SetExpression) {
                    codes.addAll(Arrays.asList((Integer[]) ((SetExpression) item).getValue()));
                    continue;
                }
                if (item instanceof NumberExpression) {
                    codes.add(Integer.valueOf(((BigDecimal) ((NumberExpression) item).getValue()).intValue()));
                    continue;
                }
                if (item instanceof IntegerExpression) {
                    codes.add((Integer) ((IntegerExpression) item).getValue());
                }
            }
            Integer[] integers = (Integer[]) codes.toArray(new Integer[0]);
            expressionValue = new SetExpression(integers, new ArrayList<>());
        }
        DataValue value = (DataValue) ((DataValueSource) expressionValue).toDataValue();
        // For an otherwise-answer string, only a current special answer can match, and its text
        // must be equal.
        if (values.Values.get(0).getValueType() == ElementType2.Otherwise && expressionValue instanceof StringExpression) {
            ValueExpression stringExpression = (StringExpression) expressionValue;
            AnswerStatus status = AnswerStatus.SpecialAnswer;
            value.setAnswerStatus(status);
            value.setSpecialAnswer(expressionValue.getResult().toString());
            if (dataValue.getAnswerStatus() == status) {
                return dataValue.getSpecialAnswer().equals(stringExpression.getValue());
            }
            return false;
        }
        // Pattern.matches requires the whole answer to match, not just a substring.
        if (values.UseRegex && dataValue instanceof StringValue && expressionValue instanceof StringExpression) {
            ValueExpression regexExpression = (StringExpression) expressionValue;
            return Pattern.matches(((CharSequence) regexExpression.getValue()).toString(), ((StringValue) dataValue).getValue());
        }
        // When the data types differ, the answer matches only if both the answer status and the
        // text agree.
        if (dataValue.getDataType() != value.getDataType()) {
            return dataValue.getAnswerStatus() == value.getAnswerStatus() && dataValue.ToText().equals(value.ToText())
                    ? true : matched;
        }
        return dataValue.Equals(value);
    }

    /**
     * The row in "<name>_Data" is found by the current GUID. blockIndex 0 records Success; any
     * other value records AbnormalEnd.
     */
    public void insertDataStatus() {
        new PagesStatusRecorder(context).updateStatusByField(getQuestionnaire().getName() + "_Data",
                (blockIndex == 0 ? ExecuteStatus.Success : ExecuteStatus.AbnormalEnd).getValue(),
                QuestionColumns.GuidColumnName, currentGuid.toString());
    }

    public com.gardedex.service.Comparison getController() {
        return this.controller;
    }

    /**
     * Refuses to finish while total and completed counts differ. Otherwise endSession runs before
     * resetAndLoad. An exception from either still returns End. The message is cacheKey, or null
     * when it is empty.
     */
    public Feedback finish() {
        Feedback route = new Feedback();
        try {
            if (this.dataExtend.getTotalQuestionCount() != this.dataExtend.getCompletedQuestionCount()) {
                route.setResult(ResultCode.Failure);
                route.setMessage("存在未完成的问题，请点击确定后再到本题提交");
                return route;
            }
            this.endSession();
            this.resetAndLoad();
            route.setResult(ResultCode.End);
            if (!TextUtils.isEmpty(this.cacheKey)) {
                route.setMessage(this.cacheKey);
            } else {
                route.setMessage(null);
            }
        }
        catch (Exception ex) {
            route.setResult(ResultCode.End);
            if (!TextUtils.isEmpty(this.cacheKey)) {
                route.setMessage(this.cacheKey);
            } else {
                route.setMessage(null);
            }
        }
        return route;
    }

    /**
     * A new SimpleDateFormat is made per call because that class is not thread-safe. The default
     * time zone applies.
     */
    public String formatDate(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(calendar.getTime());
    }

    public UUID getGuid() {
        return this.currentGuid;
    }

    /**
     * Returns the new row id. Status 3 and the current GUID match the other audit records.
     */
    public long saveAuditRecord(List answerItems, Date date, long timestamp, SessionState state) {
        AuditRecord record = new AuditRecord();
        record.setName(getAuditor().getUuid().toString());
        record.setDate(date);
        record.setStatus(3);
        record.setValue(this.currentGuid.toString());
        record.setTimestamp(timestamp);
        record.setState(state);
        buildIdentifierList(answerItems, record);
        long result = this.insertAdtRecord(record);
        return result;
    }

    public long insertSession() {
        ADTSession adt = new ADTSession();
        adt.setAdtSessionTable_SessionId(getAuditor().getUuid().toString());
        adt.setAdtSessionTable_DBGuid(currentGuid.toString());
        adt.setAdtSessionTable_Parameters(parameters);
        return saveAdtSession(adt);
    }

    public HashMap getAnswerMap() {
        return this.answerCache2;
    }

    public void logInit(Date date, long timestamp) {
        AuditRecord record = new AuditRecord();

        // Reads the field directly rather than via getAuditor, so the token must already exist.
        record.setName(auditor.getUuid().toString());
        record.setDate(date);
        record.setStatus(3);
        record.setValue(currentGuid.toString());
        record.setState(SessionState.Init);
        record.setTimestamp(timestamp);
        insertAdtRecord(record);
    }

    /**
     * Synchronized so concurrent saves cannot interleave. pageStates must hold an entry for
     * defaultPageKey(). Data is written before progress, and the log entry comes last. Any failure
     * is rethrown with error info.
     */
    public synchronized void save(boolean isLog){
        try {
            AnswerSnapshot snapshot = new AnswerSnapshot();
            snapshot.paramName = ((ParamSet) pageStates.get(defaultPageKey())).name;
            fillAnswerSnapshot(getQuestionnaire(), snapshot);
            String xml = DataRecordCodec.toXml(snapshot);
            byte[] data = GzipUtils.zipString(xml);
            saveData(data);
            saveProgress();
            if (isLog) {
                logSaveData();
            }
        }
        catch (Exception ex){
            throw new RuntimeException(getErrorInfo(ex));
        }
    }

    /**
     * Lazily created once per engine and not synchronized.
     */
    public HasUuid getAuditor(){
        if (this.auditor == null) {
            this.auditor = new SessionToken(getQuestionnaire().getName());
        }
        return this.auditor;
    }

    /**
     * Every column is a comma-joined list in auditQuestions order, with one slot per question even
     * when a value is empty, so positions line up. Two questions where the second has no old value
     * give "Q1,Q2" and "a,". OldEx and NewEx are joined with "|" inside their slot. note keeps the
     * last non-empty GridValue. An empty list yields empty strings.
     */
    public void logSaveData() {
        AuditRecord record = new AuditRecord();
        record.setName(getAuditor().getUuid().toString());
        record.setDate(new Date());
        record.setStatus(3);
        record.setValue(currentGuid.toString());
        record.setState(SessionState.SaveData);
        StringBuilder sb_var = new StringBuilder();
        StringBuilder sb_label = new StringBuilder();
        StringBuilder sb_tag = new StringBuilder();
        StringBuilder sb_extra = new StringBuilder();
        StringBuilder sb_summary = new StringBuilder();
        StringBuilder sb_answer = new StringBuilder();
        StringBuilder sb_detail = new StringBuilder();
        StringBuilder sb_memo = new StringBuilder();
        String note = "";
        for(int i=0;i<auditQuestions.size();i++) {
            AuditQuestion q = (AuditQuestion)auditQuestions.get(i);
            sb_var.append(q.getQuestionName());
            if (!TextUtils.isEmpty(q.GridValue)) {
                note = q.GridValue;
            }
            sb_label.append(TextUtils.isEmpty(q.getOld())?"":q.getOld());
            sb_tag.append(TextUtils.isEmpty(q.getNew())?"":q.getNew());
            sb_extra.append(TextUtils.isEmpty(q.getOldR())?"":q.getOldR());
            sb_summary.append(TextUtils.isEmpty(q.getNewR())?"":q.getNewR());
            sb_answer.append(TextUtils.isEmpty(q.getAnswerValidateStatus())? "":q.getAnswerValidateStatus());
            sb_detail.append(StringUtils.join(q.OldEx,"|"));
            sb_memo.append(StringUtils.join(q.NewEx,"|")) ;
            if (i<auditQuestions.size()-1) {
                sb_var.append(",");
                sb_label.append(",");
                sb_tag.append(",");
                sb_extra.append(",");
                sb_summary.append(",");
                sb_answer.append(",");
                sb_detail.append(",");
                sb_memo.append(",");
            }
        }
        record.note = note;
        record.setComment(sb_var.toString());
        record.setLabel(sb_label.toString());
        record.setExtra(sb_extra.toString());
        record.setTag(sb_tag.toString());
        record.setSummary(sb_summary.toString());
        record.setAnswer(sb_answer.toString());
        record.detail = sb_detail.toString();
        record.memo = sb_memo.toString();
        this.insertAdtRecord(record);
    }

    public int getCompletionStatus() {
        return this.blockIndex;
    }

    public String getEndMessage() {
        return this.cacheKey;
    }

}
