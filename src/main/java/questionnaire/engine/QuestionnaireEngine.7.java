package questionnaire.engine;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.gardedex.audit.ADTSession;
import com.gardedex.audit.Auditor;
import com.gardedex.audit.SessionState;
import com.gardedex.bean.AuditQuestion;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.bean.SectionExtend;
import com.gardedex.bean.model.EmTimeUseType;
import com.gardedex.bean.model.FunResult;
import com.gardedex.bean.model.TimeUse;
import com.gardedex.bean.model.TimeUseBound;
import com.gardedex.bean.model.TimeUseInfo;
import com.gardedex.bean.model.TimeUseSetting;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.AnswerValidateStatus;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.service.AssignStatement;
import com.gardedex.service.CategoryNode;
import com.gardedex.service.CategoryOption;
import com.gardedex.service.ConfirmStatement;
import com.gardedex.service.EmptyStatement;
import com.gardedex.service.ForLoopNode;
import com.gardedex.service.HeaderNode;
import com.gardedex.service.IfStatement;
import com.gardedex.service.JumpStatement;
import com.gardedex.service.LocalVariable;
import com.gardedex.service.MatrixStatement;
import com.gardedex.service.NamedStatement;
import com.gardedex.service.NullStatement;
import com.gardedex.service.OptionOperation;
import com.gardedex.service.OptionSet;
import com.gardedex.service.Question2;
import com.gardedex.service.Question3;
import com.gardedex.service.QuestionEvent;
import com.gardedex.service.QuestionItem;
import com.gardedex.service.QuestionNode;
import com.gardedex.service.ReturnNode;
import com.gardedex.service.RuleElement;
import com.gardedex.service.Section;
import com.gardedex.service.SectionContent;
import com.gardedex.service.StateNode;
import com.gardedex.service.Statement;
import com.gardedex.service.SumStatement;
import com.gardedex.service.TableCell;
import com.gardedex.service.ValidateStatement;
import com.gardedex.service.VariableDefinition;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import app.questiontype.Feedback;
import app.questiontype.FlowNode;
import app.questiontype.FlowStage;
import app.questiontype.Paging;
import questiontype.Question;
import app.questiontype.QuestionType;
import app.questiontype.ResultCode;

import app.database.DataExtendDao;
import app.database.QuestionnaireDao;
import app.database.SectionExtendDao;

import app.model.AttentionValue2;
import app.model.EnumerationValue2;
import app.model.ValueType;

import app.device.ListUtils;
import util.Predicate;
import app.device.StringUtils;

/**
 * Walks a parsed questionnaire's statements, applies answers with audit records, keeps per-section
 * time totals and builds the flow-node chain used in audit mode.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class QuestionnaireEngine {
    // Static, so these maps are shared by every engine in the process.
    public static HashMap questionsByName = new LinkedHashMap();
    public static HashMap localsByName = new HashMap();
    public static HashMap sessionSnapshots = new HashMap();
    private CategoryOption dataSource;
    private QuestionnaireParser definition;
    private DataExtendDao dataExtendDao;
    private SectionContent questionnaire;
    private String lastQuestionName;
    private List resultList;
    private Auditor auditor;
    private String userName;
    private TimeUse currentTimeUse;
    private EmTimeUseType timeUseType;
    private FlowNode currentNode;
    private boolean hasScore;
    private HashSet handledNames = new HashSet();
    private List sectionIds = new ArrayList();
    private boolean completed = false;
    private HashMap changedAnswers = new HashMap();
    private HashMap answerMap = new HashMap();
    private HashMap answerCache2 = new HashMap();
    private boolean active = true;
    public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();
    private long lastActiveMillis = 0L;
    private int countLimit = 0;
    private final UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
    // Holds emptyGuid until a record guid is assigned.
    private UUID currentGuid = emptyGuid;
    private final HashMap answered = new HashMap();
    private final HashMap answerCache = new HashMap();
    private final HashMap questionCache = new HashMap();
    private List auditQuestions = new ArrayList();
    // Holds a fresh random guid only while a RuleElement body runs, and emptyGuid otherwise.
    private UUID currentGuid2 = emptyGuid;
    private String jumpName = "";
    private final Map otherwiseOptions = new HashMap();
    private boolean hasRule = false;
    public boolean isAuditMode = false;
    private HashMap clonedOptionSets = new HashMap();
    private HashMap originalOptionSets = new HashMap();
    private String cacheKey = "";
    private List timeUses = new ArrayList();
    private final Object lock = new Object();
    String lastValue = "";
    String lastCode = "";
    int attempts = 0;
    ArrayList candidates = new ArrayList();
    Random random = new Random();
    private Context context;
    private SectionExtendDao sectionExtendDao;
    private final String questionnaireId;

    private void dispatchCodeBlock(Statement target, Question3 question) {
        try {
            // Once a return has marked the walk completed, every later statement is skipped,
            // including those in enclosing blocks.
            if (completed) {
                return;
            }
            if (target instanceof CategoryNode) {
                processCategory((CategoryNode) target, question);
                // In audit mode each visited question becomes a FlowNode appended after
                // currentNode. The parent field is used as the forward link, and currentNode
                // advances to the new node.
                if (isAuditMode) {
                    String name = ExpressionHelper.buildCycleName((CategoryNode) target, question, initInfo);
                    String categoryName = NameResolver.resolveName(question, name, false, 0);
                    QuestionNode target2 = (Question2) question.getValidations().get(categoryName);
                    if (target2 == null)
                        return;
                    // Sections and tables get no flow node
                    if (target2.getType() != null && (target2.getType().getTypeName() == QuestionType.Section || target2.getType().getTypeName() == QuestionType.Table))
                        return;
                    FlowNode node = new FlowNode();
                    node.label = categoryName;
                    node.hint = target2.getRawName();
                    node.stage = FlowStage.Normal;
                    currentNode.parent = node;
                    currentNode = node;
                }
                return;
            }
            if (target instanceof ForLoopNode) {
                if (isAuditMode == true)
                    executeFor((ForLoopNode) target, question);
                else
                    runLoopBlock((ForLoopNode) target, question);
                return;
            }
            if (target instanceof IfStatement) {
                if (isAuditMode == true)
                    executeIf((IfStatement) target, question);
                else
                    runConditionBlock((IfStatement) target, question);
                return;
            }
            if (target instanceof ValidateStatement) {
                applyErrorRule((ValidateStatement) target, question);
                return;
            }
            if (target instanceof ConfirmStatement) {
                applyConfirmRule((ConfirmStatement) target, question);
                return;
            }
            if (target instanceof AssignStatement) {
                applyAssignment((AssignStatement) target, question);
                return;
            }
            if (target instanceof RuleElement) {
                // The guid and hasRule are scoped to this rule's body and reset afterwards. A
                // nested RuleElement would reset them for the rest of the outer body too.
                currentGuid2 = UUID.randomUUID();
                hasRule = ((RuleElement) target).getHasRule();
                runCodeBlocks(target.getChildCodeBlock(), question);
                hasRule = false;
                currentGuid2 = emptyGuid;
                return;
            }
            if (target instanceof SumStatement) {
                processSumBlock((SumStatement) target, question);
                return;
            }
            if (target instanceof MatrixStatement) {
                processSectionBlock((MatrixStatement) target, question);
                return;
            }
            if (target instanceof NullStatement) {
                processLoopBlock((NullStatement) target, question);
                return;
            }
            if (target instanceof NamedStatement) {
                runCodeBlocks(target.getChildCodeBlock(), question);
                return;
            }
            if (target instanceof JumpStatement) {
                applyJump((JumpStatement) target, question);
                return;
            }
            if (target instanceof OptionOperation) {
                applyOptionOperation((OptionOperation) target, question);
                return;
            }
            if (target instanceof ReturnNode) {
                if (isAuditMode)
                    processEndBlock((ReturnNode) target, question);
                else
                    processCloseBlock((ReturnNode) target, question);
                return;
            }
            if (target instanceof StateNode) {
                updateStateCode((StateNode) target, question);
                return;
            }
            if (target instanceof QuestionEvent) {
                triggerEventBlock((QuestionEvent) target, question);
                return;
            }
            if (target instanceof QuestionItem) {
                processQuestionItem((QuestionItem) target, question);
                return;
            }
            if (target instanceof HeaderNode) {
                processHeaderBlock((HeaderNode) target, question);
                return;
            }
            if (target instanceof EmptyStatement) {
                runRowBlock((EmptyStatement) target, question);
                return;
            }
            if (target instanceof TableCell) {
                buildTable((TableCell) target, question);
                return;
            }
            // Any statement type not listed here is ignored.
            if (!(target instanceof Section))
                return;
            runSubBlock((Section) target, question);
            return;
        } catch (Exception exception) {
            String s = StringUtils.stackTraceToString(exception);
            throw new RuntimeException(s);
        }
    }

    // Copies a submitted answer onto the matching question and records old and new values in an
    // AuditQuestion.
    private void applyAnswer(Question question) {
        Question2 target = findQuestion(question.getName());
        if (target == null) {
            // Only Sync-typed answers may name a question that does not exist. Any other type
            // fails hard.
            if (question.getValue().getDataType() != ValueType.Sync)
                throw new RuntimeException("问题:" + question.getName() + "未找到!");
            return;
        }
        // Recorded before the early returns, so questions that are time-use index 0 or locked
        // still land in answerMap.
        answerMap.put(target.getName(), target);
        TimeUseInfo info = com.gardedex.bean.model.TimeUseInfo;
        if (info != null && info.TimeUseIndex == 0)
            return;
        if (target.CanChangeAnswer == false)
            return;
        AuditQuestion auditQuestion = new AuditQuestion();
        // The record is added to the list before it is filled, so an early return below still
        // leaves it listed with only the old values.
        auditQuestions.add(auditQuestion);
        auditQuestion.setQuestionName(question.getName());
        if (target.getDataValue().getAnswerStatus() == AnswerStatus.Response) {
            auditQuestion.setOld(target.getDataValue().ToText());
            auditQuestion.setOldR(target.getDataValue().getRemark());
        } else if (target.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            auditQuestion.setOld(target.getDataValue().getSpecialAnswer());
            auditQuestion.setOldR(target.getDataValue().getRemark());
        }
        // Called once with false before the value changes and once with true after, so it sees
        // both states.
        collectExQuestions(question, target, auditQuestion, false);
        // An answer that failed validation is logged with its error text and status, but the
        // stored value stays unchanged.
        if (question.getValue().get_answerValidateStatus() != AnswerValidateStatus.Correct) {
            auditQuestion.setNew(question.getValue().get_errorAnswer());
            auditQuestion.setNewR(question.getValue().get_errorRemark());
            auditQuestion.setAnswerValidateStatus("" + question.getValue().get_answerValidateStatus().getValue());
            return;
        }
        // A mismatched data type is dropped silently, after the audit record is already listed.
        if (question.getValue().getDataType() != target.getDataValue().getDataType())
            return;
        // An Attention question counts as changed only while it is still empty. Other types count
        // as changed when the value differs.
        if (target.getDataValue().getDataType() == ValueType.Attention && target.getDataValue().getAnswerStatus() == AnswerStatus.Empty)
            changedAnswers.put(target.getName(), target);
        else if (target.getDataValue().getDataType() != ValueType.Attention)
            if (target.getDataValue().Equals(question.getValue()) == false)
                changedAnswers.put(target.getName(), target);
        // The previous value must be captured here, before setDataValue replaces it.
        answered.put(target, target.getDataValue());
        answerCache.put(target, target.getDataValue());
        target.setDataValue(question.getValue());
        if (target.getDataValue().getAnswerStatus() == AnswerStatus.Response) {
            auditQuestion.setNew(target.getDataValue().ToText());
            auditQuestion.setNewR(target.getDataValue().getRemark());
        } else if (target.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            auditQuestion.setNew(target.getDataValue().getSpecialAnswer());
            auditQuestion.setNewR(target.getDataValue().getRemark());
        }
        target.getDataValue().setAnswerSource(AnswerSource.User);
        collectExQuestions(question, target, auditQuestion, true);
        // Answers that carry a time-use range also update the linked time-use questions.
        if (question.timeUse != null) {
            TimeUseSetting setting = new TimeUseSetting();
            setting.Start = question.timeUse.Start;
            setting.End = question.timeUse.End;
            setting.GridValue = question.timeUse.GridValue;
            applyTimeUseToAnswer(target, setting, auditQuestion);
        }
    }

    private void applyOtherwise(Question2 question2) {
        // A null or empty OtherwiseOption means no otherwise options. Otherwise a fresh
        // EnumerationValue2 replaces any previous OtherwiseType.
        if (TextUtils.isEmpty(question2.OtherwiseOption))
            return;
        EnumerationValue2 otherwiseType = question2.OtherwiseType = new EnumerationValue2();
        OptionSet set = (OptionSet) definition.getOptions().get(question2.OtherwiseOption);
        applyOptions(question2, set, otherwiseType);
    }

    private void runCodeBlocks(List list, Question3 question) {
        for (Statement target : (List<Statement>) list) {
            // While a jump is pending, statements are skipped until a NamedStatement with that
            // name appears. The jump is then cleared and that statement runs. If no name matches,
            // the rest of the list is skipped and the jump stays pending.
            if (TextUtils.isEmpty(jumpName) == false) {
                if (!(target instanceof NamedStatement) || !((NamedStatement) target).getName().equals(jumpName))
                    continue;
                jumpName = null;
            }
            dispatchCodeBlock(target, question);
        }
    }

    // Adds i milliseconds to every section in sectionIds, then saves all section rows for
    // currentGuid.
    private void accumulateSectionTime(int i) {
        for (String s : (List<String>) sectionIds) {
            SectionExtend sectionExtend = (SectionExtend) questionCache.get(s);
            if (sectionExtend != null)
                sectionExtend.MilSeconds += i;
        }
        loadGuidList();
        // Nothing is stored for this guid yet. Stamp and insert every section, then reload so
        // resultList holds rows with database Ids.
        if (resultList.size() == 0) {
            Iterator iterator = questionCache.values().iterator();
            while (iterator.hasNext())
                ((SectionExtend) iterator.next()).DBGuid = currentGuid.toString();
            sectionExtendDao.saveAll(new ArrayList(questionCache.values()));
            resultList = sectionExtendDao.listByGuid(currentGuid.toString());
        } else {
            for (final Map.Entry entry : (Set<Map.Entry>) questionCache.entrySet()) {
                // Cached sections are matched to stored rows by Name.
                SectionExtend entity = (SectionExtend) ListUtils.findFirst(resultList, new Predicate() {
                    @Override
                    public Object apply(Object object) {
                        return matches((SectionExtend) object);
                    }

                    public Boolean matches(SectionExtend val) {
                        return val.Name.equals(entry.getKey());
                    }
                });
                if (entity != null) {
                    ((SectionExtend) entry.getValue()).Id = entity.Id;
                    // A cached time of effectively zero is replaced by the stored time, so an
                    // unloaded section does not wipe the saved total.
                    if (Math.abs(((SectionExtend) entry.getValue()).MilSeconds) < 0.01d)
                        ((SectionExtend) entry.getValue()).MilSeconds = entity.MilSeconds;
                    if (entity.IsDataSame((SectionExtend) entry.getValue()) == true)
                        continue;
                }
                ((SectionExtend) entry.getValue()).DBGuid = currentGuid.toString();
                // An Id of 0 or less means the row is not known yet. It is inserted, then read
                // back by guid and name to get its Id. If the first read-back finds a row, its
                // stored time is added to the cached time.
                if (((SectionExtend) entry.getValue()).Id <= 0) {
                    sectionExtendDao.save((SectionExtend) entry.getValue());
                    SectionExtend entity2 = sectionExtendDao.findByGuidAndName(currentGuid.toString(), ((SectionExtend) entry.getValue()).Name);
                    if (entity2 == null) {
                        sectionExtendDao.save((SectionExtend) entry.getValue());
                        SectionExtend entity3 = sectionExtendDao.findByGuidAndName(currentGuid.toString(), ((SectionExtend) entry.getValue()).Name);
                        ((SectionExtend) entry.getValue()).Id = entity3.Id;
                    } else {
                        ((SectionExtend) entry.getValue()).Id = entity2.Id;
                        ((SectionExtend) entry.getValue()).MilSeconds += entity2.MilSeconds;
                    }
                } else {
                    sectionExtendDao.update((SectionExtend) entry.getValue());
                }
            }
            // resultList becomes deep copies of the cache. Later IsDataSame checks therefore
            // compare against what was just written, not against live objects that keep changing.
            resultList = ListUtils.mapAll(new ArrayList(questionCache.values()), new Predicate() {
                @Override
                public Object apply(Object object) {
                    return deepCopy((SectionExtend) object);
                }

                public SectionExtend deepCopy(SectionExtend val) {
                    return val.DeepClone();
                }
            });
        }
    }

    // Variables of types not listed keep their current value type. Boolean variables get an empty
    // value type, while Boolean questions use setTextValueType.
    private void assignPageValueType(VariableDefinition variableDefinition) {
        switch (variableDefinition.getType().getTypeName()) {
            case String:
                variableDefinition.setValueType(createNumberRule(variableDefinition.getType()));
                break;
            case Integer:
                variableDefinition.setValueType(buildLengthRule(variableDefinition.getType()));
                break;
            case Float:
                variableDefinition.setValueType(buildRangeRule(variableDefinition.getType()));
                break;
            case Time:
                variableDefinition.setValueType(createDefaultRule(variableDefinition.getType()));
                break;
            case Boolean:
                variableDefinition.setValueType(createEmptyValueType(variableDefinition.getType()));
                break;
            case Date:
                variableDefinition.setValueType(buildCardinalityRule(variableDefinition.getType()));
                break;
            default:
        }
    }

    // Audit-mode FOR. The loop variable is set to Lower and the body is walked once to draw its
    // flow, not repeated per value.
    private void executeFor(ForLoopNode forLoopNode, Question3 question) {
        FlowNode insertNode = currentNode;
        BigDecimal lower = ExpressionHelper.evaluateNumber(forLoopNode.Lower, question, initInfo);
        ExpressionHelper.evaluateNumber(forLoopNode.Upper, question, initInfo);
        LocalVariable localVariable = NameResolver.findLocalVariable(question, forLoopNode.LocalName);
        // Only integer loop variables are handled. Any other kind skips the whole loop, body
        // included.
        if (localVariable.getDataValue() instanceof IntegerValue == false)
            return;
        ((IntegerValue) localVariable.getDataValue()).setValue(lower);
        FlowNode forNode = new FlowNode();
        forNode.hint = "FOR";
        forNode.label = "FOR";
        forNode.code = forLoopNode.toString();
        forNode.stage = FlowStage.ForStatement;
        currentNode = forNode;
        runCodeBlocks(forLoopNode.getChildCodeBlock(), question);

        // forNode.parent is the first node the body appended. It becomes the FOR node's child
        // branch.
        FlowNode newTail = forNode.parent;

        // The FOR node is linked into the chain only if the body produced nodes. An empty body
        // leaves the chain as it was.
        if (newTail != null) {
            forNode.child = newTail;
            insertNode.parent = forNode;
            currentNode = forNode;
        } else {
            currentNode = insertNode;
        }
    }

    // Clears both count families, plain and ZG, so a following recount starts from zero.
    private void resetSectionCounters() {
        for (SectionExtend extend : (Collection<SectionExtend>) questionCache.values()) {
            extend.TotalQuestionCount = 0;
            extend.CompletedQuestionCount = 0;
            extend.DKCount = 0;
            extend.RFCount = 0;
            extend.EmptyCount = 0;
            extend.NACount = 0;
            extend.ZGDKCount = 0;
            extend.ZGRFCount = 0;
            extend.ZGEmptyCount = 0;
            extend.ZGNACount = 0;
        }
    }

    // 时间设置：调整时间设置
    private Paging applyTimeUseRange(int startIndex, int endIndex, final String gridValue, TimeUse timeUse, List timeUses) {
        // Looks up the range currently holding gridValue. End before Start means no such range was
        // found.
        TimeUseSetting settings = buildTimeUseSetting(timeUses, gridValue);
        if (settings.End < settings.Start) {
            Paging result = new Paging();
            Feedback feedback = new Feedback();
            feedback.setResult(ResultCode.Failure);
            feedback.setMessage("未找到原始的时间区间");
            result.setSession(feedback);
            return result;
        }
        TimeUseSetting newSettings = new TimeUseSetting();
        newSettings.GridValue = gridValue;
        newSettings.Start = startIndex;
        newSettings.End = endIndex;
        // When the new range collides with other grid values, the conflict page is returned and
        // nothing is changed.
        FunResult grid = checkGridConflict(newSettings, timeUses);
        if (grid.value == true) {
            return grid.questionnairePageEntity;
        }
        // A TreeMap keyed by slot index gives one audit record per slot, in slot order. Slots in
        // both the old and new range share a record with their old and new values.
        TreeMap questionA2Map = new TreeMap();
        // The remark is read from the first old slot before the loop clears it, then copied onto
        // every new slot.
        String oldStay = ((TimeUseBound) timeUses.get(settings.Start)).Question.getDataValue().getRemark();
        for (int i = settings.Start; i <= settings.End; i++) {
            final Question2 targetQuestion = ((TimeUseBound) timeUses.get(i)).Question;
            AuditQuestion qa = new AuditQuestion();
            qa.setQuestionName(targetQuestion.getName());
            qa.Old = targetQuestion.getDataValue().ToText();
            qa.New = "";
            qa.OldR = targetQuestion.getDataValue().getRemark();
            qa.NewR = "";
            com.gardedex.datavalue.AnswerValidateStatus = "0";
            questionA2Map.put(i, qa);
            // Linked questions after the first slot are updated in order until one has no time-use
            // info or has index 0.
            if (i == settings.Start) {
                // 关联问题追溯
                Question2 question2 = targetQuestion.getNext();
                for (; question2 != null; question2 = question2.getNext()) {
                    TimeUseInfo timeUse2 = com.gardedex.bean.model.TimeUseInfo;
                    if (timeUse2 == null)
                        break;
                    if (timeUse2.TimeUseIndex == 0)
                        break;
                    applyTimeUseSetting(question2, newSettings, timeUse);
                    clearTimeUseRange(question2, settings, newSettings, timeUse);
                }
            }
            targetQuestion.getDataValue().Clear();
        }
        for (int i = newSettings.Start; i <= newSettings.End; i++) {
            final QuestionNode targetQuestion = ((TimeUseBound) timeUses.get(i)).Question;
            final AuditQuestion qa1 = (AuditQuestion) questionA2Map.get(i);
            if (qa1 != null) {
                qa1.New = gridValue;
                qa1.NewR = oldStay;
            } else {
                AuditQuestion qa = new AuditQuestion();
                qa.setQuestionName(targetQuestion.getName());
                qa.Old = targetQuestion.getDataValue().ToText();
                qa.New = gridValue;
                qa.OldR = targetQuestion.getDataValue().getRemark();
                qa.NewR = oldStay;
                com.gardedex.datavalue.AnswerValidateStatus = "0";
                questionA2Map.put(i, qa);
            }
            targetQuestion.getDataValue().Assign(gridValue);
            targetQuestion.getDataValue().setAnswerSource(AnswerSource.User);
            targetQuestion.getDataValue().setRemark(oldStay);
        }
        // The time-use audit records replace any pending ones instead of being appended.
        auditQuestions.clear();
        auditQuestions.addAll(questionA2Map.values());
        resetAndLoad();
        // The page is rebuilt from the first time-use question, whichever range was edited.
        return buildResultFromQuestions(getPageQuestions(((TimeUseBound) timeUses.get(0)).Question), SessionState.NoHand);
    }

    private void assignQuestionValueType(QuestionNode question) {
        switch (question.getType().getTypeName()) {
            case String:
                question.setValueType(createNumberRule(question.getType()));
                return;
            case Integer:
                question.setValueType(buildLengthRule(question.getType()));
                return;
            case Float:
                question.setValueType(buildRangeRule(question.getType()));
                return;
            case Time:
                question.setValueType(createDefaultRule(question.getType()));
                return;
            case Boolean:
                setTextValueType(question);
                return;
            case Date:
                question.setValueType(buildCardinalityRule(question.getType()));
                return;
            // Radio questions take their option set by the type's name. Set, Sort and the other
            // option kinds use their own builders.
            case Radio:
                setRadioValueType(question);
                return;
            case Set:
                buildValueType(question);
                return;
            case Sort:
                initOptionValueType(question);
                return;
            case VectorOption:
                initVectorOptionValueType(question);
                return;
            case Image:
                setMultipleValueType(question);
                return;
            case VectorNum:
                initRangeValueType(question);
                return;
            case Sign:
                initPlainValueType(question);
                return;
            case Void:
                question.setValueType(new AttentionValue2());
                return;
            default:
        }
    }

    // Audit-mode IF. Both branches are walked: the then-branch nodes hang off prev and the
    // else-branch nodes off next.
    private void executeIf(IfStatement ifStatement, Question3 question) {
        FlowNode insertNode = currentNode;
        FlowNode v2 = new FlowNode();
        v2.hint = "IF";
        v2.label = "IF";
        v2.stage = FlowStage.IfStatement;
        v2.code = ifStatement.toString();
        currentNode = v2;
        runCodeBlocks(ifStatement.getChildCodeBlock(), question);
        FlowNode newTail = v2.parent;
        boolean newTailModified = false;
        if (newTail != null) {
            newTailModified = true;
            v2.prev = newTail;
            v2.parent = null;
        }
        // completed is cleared so a return in the then branch does not stop the else walk.
        // Completion raised only in the else branch is dropped afterwards.
        boolean backupCompleted = completed;
        completed = false;
        if (ifStatement.getElse() != null) {
            currentNode = v2;
            v2.parent = null;
            runCodeBlocks(ifStatement.getElse().getChildCodeBlock(), question);
            newTail = v2.parent;
            if (newTail != null) {
                newTailModified = true;
                v2.next = newTail;
                v2.parent = null;
            }
        }
        if (completed == true && backupCompleted == false) {
            completed = false;
        }
        // As with FOR, the IF node joins the chain only if one of its branches produced nodes.
        if (newTailModified == true) {
            insertNode.parent = v2;
            currentNode = v2;
        } else {
            currentNode = insertNode;
        }
    }

    private long saveAdtSession(ADTSession session) {
        QuestionnaireDao provider = new QuestionnaireDao(context);
        // Each questionnaire has its own session table, named after it with the _ADTSESSION
        // suffix.
        final String tableName = currentQuestionnaire().getName() + "_ADTSESSION";
        ContentValues values = new ContentValues();
        values.put("AdtSessionTable_SessionId", session.getAdtSessionTable_SessionId());
        values.put("AdtSessionTable_DBGuid", session.getAdtSessionTable_DBGuid());
        values.put("AdtSessionTable_Parameters", session.getAdtSessionTable_Parameters());
        values.put("AdtSessionTable_CreateTime", formatDate(new Date(System.currentTimeMillis())));
        values.put("AdtSessionTable_LastActiveTime", currentTimeText());
        values.put("LastQuestion", lastQuestionName);
        // New sessions start as not on the server and not uploaded.
        values.put(QuestionColumns.isExistOnServer, 0);
        values.put(QuestionColumns.UploadStatus, 0);
        values.put(QuestionColumns.userName, userName);
        final long ret = provider.insertRow(tableName, values);
        // A negative row id means the insert failed, and the exception names the table.
        if (ret < 0) {
            throw new RuntimeException("插入数据失败==" + tableName);
        }
        return ret;
    }

    private void applyTimeUseToAnswer(final Question2 question2, final TimeUseSetting timeUseSetting, AuditQuestion qa) {
        if (com.gardedex.bean.model.TimeUseInfo == null)
            return;
        // The time-use group is matched by guid. No match leaves the answer's time-use links
        // unchanged.
        TimeUse targetTimeUse = (TimeUse) ListUtils.findFirst(timeUses, new Predicate() {
            @Override
            public Object apply(Object object) {
                return matches((TimeUse) object);
            }

            public Boolean matches(TimeUse val) {
                return val.Guid.equals(com.gardedex.bean.model.TimeUseInfo.TimeUseGuid);
            }
        });
        if (targetTimeUse == null)
            return;
        // The audit record is renamed to the time-use identifier and carries the grid value.
        qa.QuestionName = question2.TimeUseIdentify;
        qa.GridValue = com.gardedex.bean.model.TimeUseInfo.GridValue;
        applyTimeUseSetting(question2, timeUseSetting, targetTimeUse);
    }

    private void setRadioValueType(QuestionNode entity) {
        EnumerationValue2 value2 = new EnumerationValue2();
        entity.setValueType(value2);
        OptionSet set = (OptionSet) definition.getOptions().get(entity.getType().getName());
        applyOptions(entity, set, value2);
    }
}
