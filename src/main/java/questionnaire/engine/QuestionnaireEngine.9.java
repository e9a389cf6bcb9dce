package questionnaire.engine;

import android.content.Context;
import android.text.TextUtils;
import com.gardedex.audit.AuditRecord;
import com.gardedex.audit.SessionState;
import com.gardedex.bean.AuditQuestion;
import com.gardedex.bean.DataExtend;
import com.gardedex.bean.DataOutPut;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.bean.model.EmTimeUseType;
import com.gardedex.bean.model.FunResult;
import com.gardedex.bean.model.TimeUse;
import com.gardedex.bean.model.TimeUseBound;
import com.gardedex.bean.model.TimeUseInfo;
import com.gardedex.bean.model.TimeUseSetting;
import com.gardedex.bean.other.PageReq;
import com.gardedex.bean.other.TempRefQuestion;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.DataValue;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.service.AnswerValidator;
import com.gardedex.service.Comparison;
import com.gardedex.service.ContentElement;
import com.gardedex.service.Expression;
import com.gardedex.service.QuestionNode;
import com.gardedex.service.SectionContent;
import app.questiontype.AnswerState;
import app.questiontype.Block;
import app.questiontype.Feedback;
import app.questiontype.Paging;
import app.questiontype.ParamSet;
import questiontype.Position;
import questiontype.Question;
import app.questiontype.ResultCode;
import app.questiontype.TextBlock;
import app.database.DataExtendDao;
import app.database.DataOutputDao;
import database.QuestionnaireDao;
import app.database.SectionExtendDao;
import adt.keys.AdtKeys;
import question.db.QuestionTableCreator;
import app.device.DeviceUtils;
import app.device.GzipUtils;
import app.device.ListUtils;
import device.Mapper;
import app.device.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;

public class QuestionnaireEngine
{
    public static HashMap sharedLocals = new HashMap<>();
    static int selectedIndex = -1;
    static String selectedId = "-1";
    private SectionContent questionnaire;
    private QuestionnaireParser definition;
    private String currentKey;
    private AnswerValidator answerSink;
    private QuestionNode headQuestion;
    Stack history;
    private DataExtendDao dataSource;
    private Comparison controller;
    private List resultList;
    public DataExtend dataExtend;
    private String userName;
    private BigDecimal score;
    private HashSet changedQuestions = new HashSet<>();
    private List answerList = new ArrayList<>();
    private HashMap answerMap = new HashMap<>();
    public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();
    private long lastActiveMillis = 0L;
    private int countLimit = 0;
    private final UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
    private UUID currentGuid = emptyGuid;
    private final HashMap answered = new HashMap<>();
    private final HashMap answerCache = new HashMap<>();
    private Map pageStates = new HashMap<>();
    boolean loaded = false;
    TextBlock paramSet = new TextBlock();
    private final HashMap nameMap = new HashMap<>();
    private List auditQuestions = new ArrayList<>();
    private UUID currentPageId = emptyGuid;
    private String jumpName = "";
    private String cacheKey = "";
    private int blockIndex = 0;
    private List timeUses = new ArrayList<>();
    private int nestingLevel = 0;
    /**
     * Guards timeUses and auditQuestions in the grid methods.
     */
    private final Object lock = new Object();
    String parameters = "";
    String extraParameters = "";
    ArrayList backStack = new ArrayList<>();
    Random random = new Random();
    private Context context;
    private String questionnaireId;
    private SectionExtendDao sectionExtendDao;
    private final String sid;
    private UUID sessionGuid;
    private AuditCallback callback;

    public void saveAnswers()
    {
        List questions = collectAnsweredQuestions();
        if (questions.size() == 0)
            return;
        ArrayList records = new ArrayList(questions.size());
        Iterator iterator = questions.iterator();
        while (iterator.hasNext())
        {
            QuestionNode question = (QuestionNode)iterator.next();
            DataOutPut record = new DataOutPut();
            record.setDBGuid(this.currentGuid.toString());
            record.setQuestionName(getQuestionnaire().getName());
            record.setTag(question.getRawName());
            record.setSid(this.sid);
            record.setStringValue(question.getDataValue().ToText());
            records.add(record);
        }
        DataOutputDao dao = new DataOutputDao(this.context);
        // Delete before saving so the table holds only the current answers for this sid and
        // questionnaire. The early return above skips both steps, so with no collected answers the
        // old rows stay.
        dao.deleteByQuestionName(this.sid, getQuestionnaire().getName());
        dao.saveAll(records);
    }

    public SectionContent getQuestionnaire()
    {
        if (this.questionnaire == null)
        {
            // Missing file throws IllegalAccessError, which is an Error, so the catch (Exception)
            // blocks in the paging methods do not catch it.
            File file = new File(this.questionnaireId);
            if (!file.exists())
                throw new IllegalAccessError("xml 找不到" + this.questionnaireId);
            this.definition = new QuestionnaireParser();
            try
            {
                this.controller = this.definition.loadQuestionnaire(file);
                // sharedLocals is static, so every engine merges its parsed locals into one map,
                // and a later load overwrites keys of the same name.
                sharedLocals.putAll(this.definition.locals);
                this.questionnaire = (SectionContent)this.controller.getItems().get(0);
            }
            catch (Exception e)
            {
                ToastUtils.showToast(this.context, "解析xml异常:" + e);
            }
        }
        return this.questionnaire;
    }

    /**
     * guid2 picks the TimeUse, guid picks the grid whose range is cleared, and count selects the
     * Main bounds only when it equals the Main value; any other count selects Minor.
     */
    public Paging auditByGuid(String guid, String guid2, int count)
    {
        synchronized (this.lock)
        {
            TimeUse timeUse = (TimeUse)ListUtils.findFirst(this.timeUses, new Mapper() {
                @Override
                public Object apply(Object o) {
                    return guidMatches((TimeUse)o);
                }

                public Boolean guidMatches(TimeUse timeUse)
                {
                    return timeUse.Guid.equals(guid2);
                }
            });
            // count selects the Main bounds only when it equals the Main value.
            List timeUseBounds = null;
            if (timeUse != null)
                timeUseBounds = com.gardedex.bean.model.TimeUseBound.get(count != EmTimeUseType.Main.getValue() ? EmTimeUseType.Minor : EmTimeUseType.Main);
            if (timeUse == null || timeUseBounds == null || timeUseBounds.size() == 0)
            {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到24小时栅格");
                result.setSession(feedback);
                return result;
            }
            TimeUseSetting setting = buildTimeUseSetting(timeUseBounds, guid);
            // Start greater than End means no cell holds that grid value, which is reported as a
            // failure.
            if (setting.End >= setting.Start)
            {
                this.auditQuestions.clear();
                for (int i = setting.Start; i <= setting.End; ++i)
                {
                    TimeUseBound bound = (TimeUseBound)timeUseBounds.get(i);
                    QuestionNode question = bound.Question;
                    AuditQuestion auditQuestion = new AuditQuestion();
                    auditQuestion.setQuestionName(question.getName());
                    auditQuestion.Old = question.getDataValue().ToText();
                    auditQuestion.New = "";
                    auditQuestion.OldR = question.getDataValue().getRemark();
                    auditQuestion.NewR = null;
                    com.gardedex.datavalue.AnswerValidateStatus = "0";
                    this.auditQuestions.add(auditQuestion);
                    question.getDataValue().Clear();
                    question.getDataValue().setRemark(null);
                    // Only for the first cleared cell, following nodes that carry a non-zero
                    // TimeUseIndex are cleared too, stopping at the first node without time-use
                    // info or with index 0.
                    if (i == setting.Start)
                    {
                        QuestionNode next = question.getNext();
                        while (next != null)
                        {
                            TimeUseInfo info = next.TimeUseInfo;
                            if (info == null || info.TimeUseIndex == 0)
                                break;
                            clearTimeUseRange(next, setting, null, timeUse);
                            next = next.getNext();
                        }
                    }
                }
                resetAndLoad();
                // The page is rebuilt from bound 0, not from Start, so the reply always shows the
                // grid from its first cell.
                List pageQuestions = getPageQuestions(((TimeUseBound)timeUseBounds.get(0)).Question);
                return buildResultFromQuestions(pageQuestions, SessionState.NoHand);
            }
            Paging result = new Paging();
            Feedback feedback = new Feedback();
            feedback.setResult(ResultCode.Failure);
            feedback.setMessage("未找到该栅格数据");
            result.setSession(feedback);
            return result;
        }
    }

    /**
     * Synchronizes on the engine instance, while the grid methods synchronize on lock, so the two
     * groups do not exclude each other.
     */
    public synchronized Paging moveNext(Paging page, PageReq req, int count, Boolean flag, boolean flag2)
    {
        setCurrentPage(req.ChildSessionId);
        try
        {
            if (!finishSubmission(page, flag2))
            {
                Paging result = buildConfirmResult();
                // Action code 1 tells the callback the confirm came from moveNext; movePrevious
                // sends 2 and gotoQuestion sends 3 with the target name.
                this.callback.onResult(result.getSession().getMessage(), 1, "", page);
                return result;
            }
            ArrayList questions = new ArrayList();
            List questionList = null;
            QuestionNode question = (QuestionNode)ListUtils.findLast(this.backStack, null);
            QuestionNode question2 = null;
            // While currentGuid still equals the emptyGuid sentinel that startSession sets,
            // questions are collected after the last backStack entry. If that yields null, the
            // normal next-question search below runs instead.
            if (this.currentGuid.equals(this.emptyGuid))
            {
                if (question != null)
                    question2 = question;
                question2 = collectQuestion(questions, question == null ? null : question2.getName());
                questionList = new ArrayList();
                questionList.add(question2);
            }
            if (question2 == null)
            {
                TempRefQuestion next = findNextQuestion(req, question, flag);
                questionList = resolveNextQuestions(next.item, req, next.skipAnsered);
                Iterator i = questionList.iterator();
                while (i.hasNext())
                {
                    QuestionNode question3 = (QuestionNode)i.next();
                    Question item2 = buildQuestionItem(question3);
                    questions.add(item2);
                }

            }
            return buildResult(SessionState.GetNext, questions, questionList, paging -> handleNextPage(this, (Paging)paging));
        }
        catch (Exception e)
        {
            Paging result = new Paging();
            result.getSession().setResult(ResultCode.ServerErr);
            result.getSession().setMessage("服务端错误" + getErrorInfo(e));
            return result;
        }
    }

    /**
     * guid and guid2 are the inclusive start and end cell indexes, guid4 picks the TimeUse and
     * guid3 is an existing grid value. An empty guid3 fills a new grid. For example, guid=3 and
     * guid2=5 writes one fresh UUID into cells 3, 4 and 5 and adds three audit entries with an
     * empty Old value.
     */
    public Paging fillGrid(int guid, int guid2, int count, String guid3, String guid4)
    {
        synchronized (this.lock)
        {
            TimeUse timeUse = (TimeUse)ListUtils.findFirst(this.timeUses, item -> matchesGuid(guid4, (TimeUse)item));
            List timeUseBounds = null;
            if (timeUse != null)
                timeUseBounds = com.gardedex.bean.model.TimeUseBound.get(count != EmTimeUseType.Main.getValue() ? EmTimeUseType.Minor : EmTimeUseType.Main);
            if (timeUse == null || timeUseBounds == null || timeUseBounds.size() < guid2)
            {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到24小时栅格");
                result.setSession(feedback);
                return result;
            }
            if (TextUtils.isEmpty(guid3))
            {
                String uuid = newUuidString();
                TimeUseSetting setting = new TimeUseSetting();
                setting.GridValue = uuid;
                setting.Start = guid;
                setting.End = guid2;
                // A conflict returns the checker's page before any cell or the audit list is
                // touched.
                FunResult result2 = checkGridConflict(setting, timeUseBounds);
                if (result2.value)
                    return result2.questionnairePageEntity;

                this.auditQuestions.clear();
                while (guid <= guid2)
                {
                    QuestionNode question = ((TimeUseBound)timeUseBounds.get(guid)).Question;
                    question.getDataValue().Assign(uuid);
                    question.getDataValue().setAnswerSource(AnswerSource.User);
                    AuditQuestion auditQuestion = new AuditQuestion();
                    auditQuestion.setQuestionName(question.getName());
                    auditQuestion.Old = "";
                    auditQuestion.New = uuid;
                    auditQuestion.OldR = "";
                    auditQuestion.NewR = "";
                    com.gardedex.datavalue.AnswerValidateStatus = "0";
                    this.auditQuestions.add(auditQuestion);
                    ++guid;
                }
                return buildTimeUseStep(setting, timeUseBounds, false);
            }
            return applyTimeUseRange(guid, guid2, guid3, timeUse, timeUseBounds);
        }
    }

    /**
     * guid is the type selector compared with the Main value, guid2 picks the TimeUse and guid3
     * the grid. Only remarks change: Old and New carry the same value text.
     */
    public Paging markRemarks(int guid, String guid2, String guid3, String text) {
        synchronized (this.lock) {
            TimeUse timeUse = (TimeUse)ListUtils.findFirst(this.timeUses, new Mapper() {
                @Override
                public Object apply(Object o) {
                    return guidMatches((TimeUse)o);
                }

                public Boolean guidMatches(TimeUse timeUse) {
                    return timeUse.Guid.equals(guid2);
                }
            });
            List timeUseBounds = null;
            if (timeUse != null)
                timeUseBounds = com.gardedex.bean.model.TimeUseBound.get(guid != EmTimeUseType.Main.getValue() ? EmTimeUseType.Minor : EmTimeUseType.Main);
            if (timeUse == null || timeUseBounds == null) {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到24小时栅格");
                result.setSession(feedback);
                return result;
            }
            else {
                TimeUseSetting setting = buildTimeUseSetting(timeUseBounds, guid3);
                if (setting.Start > setting.End) {
                    Paging result = new Paging();
                    Feedback feedback = new Feedback();
                    feedback.setResult(ResultCode.Failure);
                    feedback.setMessage("未找到24小时栅格");
                    result.setSession(feedback);
                    return result;
                }
                else {
                    this.auditQuestions.clear();
                    for (int i = setting.Start; i <= setting.End; ++i) {
                        QuestionNode question = ((TimeUseBound)timeUseBounds.get(i)).Question;
                        AuditQuestion auditQuestion = new AuditQuestion();
                        auditQuestion.setQuestionName(question.getName());
                        auditQuestion.Old = question.getDataValue().ToText();
                        auditQuestion.New = question.getDataValue().ToText();
                        auditQuestion.OldR = question.getDataValue().getRemark();
                        auditQuestion.NewR = text;
                        com.gardedex.datavalue.AnswerValidateStatus = "0";
                        question.getDataValue().setRemark(text);
                        this.auditQuestions.add(auditQuestion);
                    }
                    List pageQuestions = getPageQuestions(((TimeUseBound)timeUseBounds.get(0)).Question);
                    return buildResultFromQuestions(pageQuestions, SessionState.NoHand);
                }
            }
        }
    }

    public void endSession()
    {
        // The callback is told the session ended, with an empty list, before the return state is
        // written.
        this.callback.onAudit(new ArrayList(), SessionState.End);
        QuestionnaireDao dao = new QuestionnaireDao(this.context);
        String name = getQuestionnaire().getName() + "_Data";
        // The row is keyed by currentGuid in the "_Data" table, and cacheKey is the label captured
        // in startSession.
        dao.updateReturnState(name, this.blockIndex, this.cacheKey, QuestionColumns.GuidColumnName, this.currentGuid.toString());
    }

    /**
     * guid picks the TimeUse and guid2 the grid; the audit list is cleared before the step is
     * built.
     */
    public Paging auditTimeUse(String guid, String guid2, int count, boolean flag, boolean flag2)
    {
        synchronized (this.lock)
        {
            TimeUse timeUse = (TimeUse)ListUtils.findFirst(this.timeUses, new Mapper() {
                @Override
                public Object apply(Object o) {
                    return guidMatches((TimeUse)o);
                }

                public Boolean guidMatches(TimeUse timeUse)
                {
                    return timeUse.Guid.equals(guid);
                }
            });
            List timeUseBounds = null;
            if (timeUse != null)
                timeUseBounds = com.gardedex.bean.model.TimeUseBound.get(count != EmTimeUseType.Main.getValue() ? EmTimeUseType.Minor : EmTimeUseType.Main);
            if (timeUse == null || timeUseBounds == null || timeUseBounds.size() == 0)
            {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到24小时栅格");
                result.setSession(feedback);
                return result;
            }
            this.auditQuestions.clear();
            TimeUseSetting setting = buildTimeUseSetting(timeUseBounds, guid2);
            return buildTimeUseStep(setting, timeUseBounds, flag);
        }
    }

    public Paging movePrevious(Paging page, int count, boolean flag)
    {
        try
        {
            if (!finishSubmission(page, flag))
            {
                Paging result = buildConfirmResult();
                this.callback.onResult(result.getSession().getMessage(), 2, "", page);
                return result;
            }
            ArrayList questions = new ArrayList();
            // moveNext reads backStack with findLast, while this reads it with findFirst.
            QuestionNode question = (QuestionNode)ListUtils.findFirst(this.backStack, null);
            List questionList = getPrecedingQuestions(question);
            Iterator i = questionList.iterator();
            while (i.hasNext())
            {
                QuestionNode question2 = (QuestionNode)i.next();
                Question item = buildQuestionItem(question2);
                questions.add(item);
            }
            // The callback marks the result as First.
            return buildResult(SessionState.GetPrevious, questions, questionList, new PagingCallback() {
                @Override
                public void accept(Object o) {
                    setFirstResult((Paging)o);
                }

                public void setFirstResult(Paging paging) {
                    paging.getSession().setResult(ResultCode.First);
                }
            });
        }
        catch (Exception e)
        {
            Paging result = new Paging();
            result.getSession().setResult(ResultCode.ServerErr);
            result.getSession().setMessage("服务端错误" + getErrorInfo(e));
            return result;
        }
    }

    /**
     * Recurses into nested blocks, and an item with its own block gets no name. Optional blocks
     * are skipped whole. Only a non-empty mapped name replaces the item's position.
     */
    public void applyNames(Block block) {
        if (block == null || block.getItems() == null || block.optional)
            return;
        Iterator iterator = block.getItems().iterator();
        while (iterator.hasNext()) {
            Question item = (Question)iterator.next();
            if (item.getBlock() != null) {
                applyNames(item.getBlock());
                continue;
            }
            String name = (String)this.nameMap.get(item.getName());
            if (!TextUtils.isEmpty(name)) {
                Position position = new Position();
                position.name = name;
                item.position = position;
            }
        }
    }

    QuestionNode findQuestion(String name) {
        return QuestionLocator.locate(this.getQuestionnaire(), name);
    }

    public QuestionNode getQuestion(String name) {
        return this.findQuestion(name);
    }

    public TextBlock collectRecords(String name) {
        TextBlock result = new TextBlock();
        result.setData(this.paramSet.getData());
        ArrayList names = new ArrayList();
        this.applyNames(this.paramSet);
        Iterator<Question> items = this.paramSet.getItems().iterator();
        while (items.hasNext()) {
            Question item = items.next();
            // The dirty flag survives only for items whose status is Correct. The items are shared
            // with paramSet, so this also changes paramSet.
            item.dirty = item.dirty && item.getStatus() == AnswerState.Correct;
            // For items with optional blocks, only the first item per raw question name is kept
            // and later ones are dropped; other items are always added.
            if (item.getBlock() != null && item.getBlock().optional) {
                QuestionNode question2 = this.findQuestion(item.getName());
                if (names.contains(question2.getRawName()))
                    continue;
                names.add(question2.getRawName());
            }
            result.getItems().add(item);
        }
        return result;
    }

    public synchronized void saveEntry(HashMap record) {
        QuestionnaireDao dao = new QuestionnaireDao(this.context);
        // Uses the questionnaire field directly, so getQuestionnaire must already have loaded it,
        // as startSession does before calling this.
        String name = AdtKeys.dataKey(this.questionnaire.getName());
        // Updates happen only when the data table already has rows and the record has a "Sid"; the
        // parameters are stored gzipped.
        if (dao.countRows(name) != 0) {
            String guid = (String)record.get("Sid");
            if (guid != null)
                dao.updateParameters(guid, name, this.extraParameters, GzipUtils.zipString(this.parameters));
        }
    }

    public long getTimeOf(int count)
    {
        return updateAdtSession(count);
    }

    protected void runChildCodeBlock(ContentElement element)
    {
        this.runCodeBlocks(element.getStyle().getChildCodeBlock(), element);
    }

    /**
     * Returns null when no question has that name.
     */
    public DataValue getQuestionValue(String name)
    {
        QuestionNode question = findQuestion(name);
        if (question != null) {
            return question.getDataValue();
        }
        return null;
    }

    public Paging gotoQuestion(Paging paging, String name, int mode, boolean flag, int flag2)
    {
        try
        {
            if (!finishSubmission(paging, flag))
            {
                Paging result = buildConfirmResult();
                this.callback.onResult(result.getSession().getMessage(), 3, name, paging);
                return result;
            }
            // An empty or unknown name returns null rather than a Paging, after the submission
            // step has already run, so callers must handle null.
            if (TextUtils.isEmpty(name))
                return null;
            QuestionNode question = findQuestion(name);
            if (question == null)
                return null;
            ArrayList questions = new ArrayList();
            List questionList;
            if (flag2 == 1)
            {
                questionList = getPageQuestions(question);
            }
            else
            {
                // Walk forward from the head while answers are complete user answers, stopping at the target
                QuestionNode question2 = this.headQuestion;
                // Walk from the head while each answer is Correct, user-sourced, not Empty and not
                // the special answer "na". The walk stops at the target or at the first question
                // that fails, so a jump past an incomplete answer lands on that incomplete
                // question instead.
                while (question2 != null && (question2.getValidateStatus() == AnswerState.Correct &&
                        question2.getDataValue().getAnswerSource() == AnswerSource.User &&
                        question2.getDataValue().getAnswerStatus() != AnswerStatus.Empty) &&
                        ((question2.getDataValue().getAnswerStatus() != AnswerStatus.SpecialAnswer) ||
                                !question2.getDataValue().getSpecialAnswer().equals("na"))
                )
                {
                    if (question2 == question)
                        break;
                    question2 = question2.getNext();
                }
                // In mode 2, once the target is reached, the page is resolved forward from the
                // node before it rather than taken from the target itself.
                if (flag2 == 2 && question2 == question)
                    questionList = resolveNextQuestions(question2.getPrevious(), new PageReq(), false);
                else
                    questionList = getPageQuestions(question2);
            }
            for (final Object question2 : questionList) {
                Question item = buildQuestionItem((QuestionNode)question2);
                questions.add(item);
            }
            return buildResult(SessionState.GotoQuestion, questions, questionList, new PagingCallback() {
                @Override
                public void accept(Object o) {
                    setFirstResult((Paging)o);
                }

                public void setFirstResult(Paging paging) {
                    paging.getSession().setResult(ResultCode.First);
                }
            });
        }
        catch (Exception e)
        {
            Paging result = new Paging();
            result.getSession().setResult(ResultCode.ServerErr);
            result.getSession().setMessage("服务端错误" + getErrorInfo(e));
            return result;
        }
    }

    /**
     * The caches are cleared even when result or its history is null. Only history items with a
     * value are replayed.
     */
    public void resetAudit(Paging result) {
        this.auditQuestions.clear();
        this.answered.clear();
        this.answerCache.clear();
        this.answerMap.clear();
        if (result == null || result.getHistory() == null)
            return;
        for (Question item : (ArrayList<Question>)result.getHistory()) {
            if (item.getValue() != null)
                this.applyAnswer(item);
        }
    }

    /**
     * initExtend runs first so dataExtend exists. Every call increments the enter count and sets
     * the upload status back to 0. score must be non-null here.
     */
    public void saveExtend() {
        this.initExtend();
        DataExtend info = this.dataExtend;
        if (info != null) {
            info.setIMEI(DeviceUtils.getDeviceId(this.context));
            info.setLastUpdateTime(System.currentTimeMillis());
            info.setQuestionnaireName(this.getQuestionnaire().getName());
            info.setEnterCount(info.getEnterCount() + 1);
            info.setUploadStatus(0);
            info.Score = this.score.doubleValue();
            this.dataSource.save(info);
        }
    }

    /**
     * Runs once: after dataExtend is set, later calls do nothing even if currentGuid changes. An
     * existing row for currentGuid is reused; otherwise a new one is saved with equal create and
     * update times.
     */
    public void initExtend() {
        if (this.dataExtend != null)
            return;
        if (this.dataSource == null)
            this.dataSource = new DataExtendDao(this.context);
        this.dataExtend = this.dataSource.findByGuid(this.currentGuid.toString());
        if (this.dataExtend == null) {
            this.dataExtend = new DataExtend();
            this.dataExtend.setQuestionnaireName(this.getQuestionnaire().getName());
            this.dataExtend.setIMEI(DeviceUtils.getDeviceId(this.context));
            this.dataExtend.setCreateTime(System.currentTimeMillis());
            this.dataExtend.setLastUpdateTime(System.currentTimeMillis());
            this.dataExtend.setDBGuid(this.currentGuid.toString());
            this.dataExtend.Score = this.score.doubleValue();
            this.dataSource.save(this.dataExtend);
        }
    }

    public synchronized TextBlock startSession(HashMap record, String userName) {
        this.userName = userName;
        // setCurrentPage runs first so currentKey is set before its ParamSet is stored.
        this.setCurrentPage(null);
        pageStates.put(currentKey, new ParamSet());
        SectionContent questionnaire = this.getQuestionnaire();
        // Any failure filling or saving parameters aborts the session with null, before
        // validators, questions or tables are set up.
        try {
            fillParameters(record);
            saveEntry(record);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        this.answerSink = new AnswerValidator(questionnaire);
        loadQuestions(getQuestionnaire());
        assignAnswers(record);
        this.dataSource = new DataExtendDao(this.context);

        QuestionTableCreator.createQuestionDataTable(getQuestionnaire().getName(), this.context, this.userName, getQuestionnaire().getEntries());
        QuestionTableCreator.createAdtEventTable(getQuestionnaire().getName(), this.context);
        QuestionTableCreator.createAdtSessionTable(getQuestionnaire().getName(), this.context);
        // Resets to the sentinel so moveNext treats the session as having no saved record.
        this.currentGuid = this.emptyGuid;
        this.paramSet = new TextBlock();
        Comparison record2 = this.definition.getQuestionnaire();
        this.paramSet.setName(questionnaire.getName());
        if (record2 != null) {
            // A non-null message or operator overrides the evaluated right or left expression for
            // the label and hint.
            this.paramSet.setLabelExpression(this.controller.getMessage() == null ?
                    ExpressionHelper.evaluateString(this.controller.getRight(), questionnaire, this.initInfo) : this.controller.getMessage());
            this.paramSet.setHintExpression(this.controller.getOperator() == null ?
                    ExpressionHelper.evaluateString(this.controller.getLeft(), questionnaire, this.initInfo) : this.controller.getOperator());
            this.paramSet.setTooltipExpression(ExpressionHelper.evaluateString(this.controller.getDefault(), questionnaire, this.initInfo));
            Expression upper = record2.Upper;
            if (upper != null) {
                IntegerExpression expr = (IntegerExpression)ExpressionHelper.createExpression(upper, questionnaire, this.initInfo);
                // The stored BigDecimal is truncated; for example, 90.7 becomes 90.
                this.lastActiveMillis = ((BigDecimal)expr.getStoredValue()).longValue();
            }
            Expression lower = record2.Lower;
            if (lower != null) {
                IntegerExpression expr = (IntegerExpression)ExpressionHelper.createExpression(lower, questionnaire, this.initInfo);
                this.countLimit = ((BigDecimal)expr.getStoredValue()).intValue();
            }
        }
        // The label becomes cacheKey, which endSession writes back.
        this.cacheKey = this.paramSet.getLabel();
        this.paramSet.setData(ExpressionHelper.evaluateString(questionnaire.getDefaultExpression(), questionnaire, this.initInfo));
        this.paramSet.setSuffixExpression(ExpressionHelper.evaluateString(questionnaire.getRootExpression(), questionnaire, this.initInfo));
        // The history stack starts with paramSet as its only element.
        this.history = new Stack();
        this.history.push(this.paramSet);
        this.paramSet.getFeedback().setResult(ResultCode.Success);
        this.paramSet.setPrefix(this.getAuditor().getUuid().toString());
        return this.paramSet;
    }

    public void loadGuidList() {
        this.resultList = this.sectionExtendDao.listByGuid(this.currentGuid.toString());
        this.loaded = true;
    }

    public long accumulateTime(long sessionId, long childSessionId) {
        AuditRecord record = new AuditRecord();
        record.setName(this.getAuditor().getUuid().toString());
        // Integer.parseInt throws NumberFormatException when sessionId is outside int range; for
        // example, 3000000000 fails.
        record.setCount(Integer.parseInt("" + sessionId));
        record.setTimestamp(childSessionId);
        return updateAdtRecord(record);
    }

    public long getTotalTime() {
        AuditRecord record = new AuditRecord();
        record.setName(this.getAuditor().getUuid().toString());
        record.setValue(this.currentGuid.toString());
        return updateAdtRecordBySession(record);
    }

    /**
     * In onResult, action is 1 for moveNext, 2 for movePrevious and 3 for gotoQuestion.
     */
    public interface AuditCallback
    {
        void onAudit(List questions, SessionState state);

        void onResult(String message, int action, String questionName, Paging paging);

        void onMessage(String message);
    }
}
