package questionnaire.engine;

import android.text.TextUtils;
import com.gardedex.bean.ExtendCounter;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.bean.model.TimeUse;
import com.gardedex.bean.model.TimeUseInfo;
import com.gardedex.bean.model.TimeUseSetting;
import com.gardedex.bean.other.PageReq;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.AnswerValidateStatus;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.ICoreDataValue;
import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.ValueFactory;
import com.gardedex.service.AnswerSink;
import com.gardedex.service.CellNode;
import com.gardedex.service.Comparison;
import com.gardedex.service.HeaderNode;
import com.gardedex.service.MatrixStatement;
import com.gardedex.service.NamedItem;
import com.gardedex.service.NullStatement;
import com.gardedex.service.OptionOperation;
import com.gardedex.service.OtherwiseAnswer;
import com.gardedex.service.Question2;
import com.gardedex.service.Question3;
import com.gardedex.service.QuestionEvent;
import com.gardedex.service.QuestionOption;
import com.gardedex.service.ReturnNode;
import com.gardedex.service.RouteAction;
import com.gardedex.service.StateNode;
import com.gardedex.service.SumStatement;
import com.gardedex.service.VariableDefinition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import app.model.ChoiceOption;
import app.questiontype.AnswerState;
import app.questiontype.EventType;
import app.questiontype.FlowNode;
import app.questiontype.FlowStage;
import app.questiontype.Interval;
import app.questiontype.ParamSet;
import app.questiontype.Paging;
import questiontype.Question;
import app.questiontype.QuestionType;
import app.questiontype.ResultCode;
import app.questiontype.SequenceState;
import app.questiontype.Snapshot;
import app.questiontype.Ticket;
import session.SessionContext;
import snapshot.AnswerSnapshot;
import snapshot.SnapshotItem;
import app.device.ListUtils;

public class QuestionnaireEngine {

    private String currentKey;
    private AnswerSink answerSink;
    private Question2 currentQuestion;
    private Question2 headQuestion;
    private SessionContext sessionContext;
    private Comparison controller;
    private String lastQuestionName;
    private FlowNode currentNode;
    private boolean loaded;
    private boolean completed = false;
    private Snapshot currentSection = null;
    private SequenceState currentHeader = null;
    private int currentIndex = -1;
    private ExtendCounter counter = new ExtendCounter();
    private List entries = new ArrayList<>();
    private HashMap answerCache2 = new HashMap<>();
    private boolean active = true;
    public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();
    private final UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
    private final HashMap answered = new HashMap<>();
    private final HashMap answerCache = new HashMap<>();
    private Map pageStates = new HashMap<>();
    private Ticket currentPage = null;
    private final HashMap resultMap = new HashMap<>();
    private List pageList = new ArrayList<>();
    HashMap valueMap = new HashMap<>();
    private UUID currentGuid2 = emptyGuid;
    private final Map otherwiseOptions = new HashMap<>();
    private boolean hasRule = false;
    public boolean isAuditMode = false;
    private HashMap stateMap = new HashMap<>();
    private HashMap extraMap = new HashMap<>();
    private String cacheKey = "";
    private int blockIndex = 0;
    Random random = new Random();
    private UUID currentPageId;

    private String stripSuffix(String str) {
        int indexOf;
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int indexOf2 = str.lastIndexOf('[');
        // A trailing bracketed index becomes an underscore suffix, using the last '[' and the last
        // ']': "Q1[3]" gives "Q1_3", "A[1][2]" gives "A[1]_2", and text after the ']' is dropped,
        // so "Q1[3]x" gives "Q1_3". Input with no pair of brackets, or with the ']' before the
        // '[', is returned unchanged.
        return (indexOf2 < 0 || (indexOf = str.lastIndexOf(']')) < 0 || indexOf <= indexOf2) ? str : str.substring(0, indexOf2) + '_' + str.substring(indexOf2 + 1, indexOf);
    }

    /**
     * With check set, walks forward from question while each one is finished and returns the page
     * of the first unfinished one. Without check, returns the page of question itself. Returns an
     * empty list when there is nothing to return.
     */
    private List getNextAnswered(boolean check, Question2 question) {
        Question2 last = null;
        if (check) {
            Question2 next;
            for (; question != null; question = next) {
                // A value the user did not enter ends the walk when no time-use info is set, or at
                // time-use index 0 unless EMPTY is an allowed otherwise answer. At later indexes
                // inside a block the walk goes on.
                if (question.getDataValue().getAnswerSource() != AnswerSource.User) {
                    TimeUseInfo timeUseInfo = com.gardedex.bean.model.TimeUseInfo;
                    if (timeUseInfo == null || timeUseInfo.TimeUseIndex == 0 && !question.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) {
                        break;
                    }
                }
                if (question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer
                        && question.getDataValue().getSpecialAnswer().equals("na")
                        || question.getDataValue().getAnswerStatus() == AnswerStatus.Empty || !isTimeUseFinished(question)) {
                    break;
                }
                TimeUseInfo timeUseInfo = com.gardedex.bean.model.TimeUseInfo;
                // Erroneous or NeedVerify answers stop the walk only outside a time-use block or
                // at its index 0.
                if ((timeUseInfo == null || timeUseInfo.TimeUseIndex == 0)
                        && (question.getValidateStatus() == AnswerState.Erroneous || question.getValidateStatus() == AnswerState.NeedVerify)) {
                    break;
                }
                next = question.getNext();
                last = question;
            }
        }
        // If the walk ran past the end, the last finished question is used, so the final page is
        // returned rather than nothing.
        if (question == null) {
            question = last;
        }
        if (question == null) {
            return new ArrayList();
        }
        return getPageQuestions(question);
    }

    /**
     * Returns false when the questionnaire or its key items are missing or empty.
     */
    private boolean containsQuestionName(Question2 question) {
        if (!(getQuestionnaire() == null || getQuestionnaire().getKeyItems() == null || getQuestionnaire().getKeyItems().size() <= 0)) {
            for (NamedItem namedItem : (List<NamedItem>) getQuestionnaire().getKeyItems()) {
                if (namedItem.getName().equals(question.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears each index in the inclusive range setting.Start..setting.End that lies outside
     * setting2's range. For example, 2..6 with setting2 3..4 clears 2, 5 and 6. A null setting2
     * clears the whole range.
     */
    private static void clearTimeUseRange(Question2 question, TimeUseSetting setting, TimeUseSetting setting2, TimeUse timeUse) {
        List arrayList = new ArrayList();
        int i = setting.Start;
        while (i <= setting.End) {
            if (setting2 == null || setting2.Start > i || setting2.End < i) {
                arrayList.add(Integer.valueOf(i));
            }
            i++;
        }
        clearTimeUseAnswers(question, arrayList, timeUse);
    }

    /**
     * A null question starts from the head. A page with no matching answer is returned as it is.
     * Otherwise the page after it is returned, or an empty list when that page ends at
     * currentQuestion.
     */
    private List resolveNextQuestions(Question2 question, PageReq pageReq, boolean z) {
        if (question == null) {
            question = headQuestion;
            getNextAnswered(z, question);
        }
        List pageQuestions = getPageQuestions(question);
        if (!hasMatchingAnswer(pageQuestions)) {
            return pageQuestions;
        }
        Question2 lastQuestion = (Question2) ListUtils.findLast(pageQuestions, null);
        if (lastQuestion != null && !lastQuestion.equals(currentQuestion)) {
            TextUtils.isEmpty(pageReq.ChildSessionId);
            Question2 next = lastQuestion.getNext();
            TimeUseInfo timeUseInfo = com.gardedex.bean.model.TimeUseInfo;
            // Leaving a question at time-use index 0 when the next question sits at a later index
            // of a block skips every question with that block's guid. If the block runs to the end
            // of the list, there is no next page.
            if (timeUseInfo != null && timeUseInfo.TimeUseIndex == 0) {
                TimeUseInfo nextInfo = next.TimeUseInfo;
                if (nextInfo != null && nextInfo.TimeUseIndex != 0) {
                    String str = nextInfo.TimeUseGuid;
                    // Skip the rest of the time-use block that follows.
                    while (true) {
                        TimeUseInfo info = next.TimeUseInfo;
                        if (info == null || !info.TimeUseGuid.equals(str)) {
                            break;
                        }
                        if (next.getNext() == null) {
                            return new ArrayList();
                        }
                        next = next.getNext();
                    }
                }
            }
            return getNextAnswered(z, next);
        }
        return new ArrayList();
    }

    private static Boolean isNotSpecialAnswer(Question2 question, ChoiceOption option) {
        return !option.getValue().equals(question.getDataValue().getSpecialAnswer());
    }

    /**
     * Indexes are positions in the list stored under question.TimeUseIdentify. Each one must be
     * within that list. If no list is stored there, nothing is cleared. The value, the remark and
     * every ex-question value are cleared.
     */
    private static void clearTimeUseAnswers(Question2 question, List list, TimeUse timeUse) {
        List list2 = (List) timeUse.QuestionDic.get(question.TimeUseIdentify);
        if (list2 != null) {
            for (Integer index : (List<Integer>) list) {
                Question2 question2 = (Question2) list2.get(index.intValue());
                question2.getDataValue().Clear();
                question2.getDataValue().setRemark(null);
                for (Question3 dataValue : question2.getExQuestionsDict().values()) {
                    dataValue.getDataValue().Clear();
                }
            }
        }
    }

    /**
     * An unknown or empty name gives index -1, so the first key item is returned (-1 + 1 = 0).
     * Returns null past the last item.
     */
    private Question2 getNextQuestion(String str) {
        if (!(getQuestionnaire() == null || getQuestionnaire().getKeyItems() == null || getQuestionnaire().getKeyList().size() <= 0)) {
            int indexOfQuestion = indexOfQuestion(str) + 1;
            if (indexOfQuestion < getQuestionnaire().getKeyItems().size()) {
                return (Question2) getQuestionnaire().getQuestionMap().get(((NamedItem) getQuestionnaire().getKeyItems().get(indexOfQuestion)).getName());
            }
        }
        return null;
    }

    /**
     * Depth-first: a parent option is checked before its children, and the first match wins.
     */
    private QuestionOption findOptionByOrder(List list, int i) {
        if (list != null && list.size() != 0) {
            for (QuestionOption option : (List<QuestionOption>) list) {
                if (option.getOrder() == i) {
                    return option;
                }
                QuestionOption childOption = findOptionByOrder(option.getChildOptions(), i);
                if (childOption != null) {
                    return childOption;
                }
            }
        }
        return null;
    }

    /**
     * A match on either order or name is enough.
     */
    private static Boolean matchOption(OptionOperation optionOperation, QuestionOption option) {
        return option.getOrder() == optionOperation.Option.getOrder() || option.getName().equals(optionOperation.Option.getName());
    }

    /**
     * Skips questions whose status is Response; returns null when none remain.
     */
    private Question2 getFirstUnansweredAfter(String str) {
        Question2 nextQuestion = getNextQuestion(str);
        while (nextQuestion != null && nextQuestion.getDataValue().getAnswerStatus() == AnswerStatus.Response) {
            nextQuestion = getNextQuestion(nextQuestion.getName());
        }
        return nextQuestion;
    }

    /**
     * An empty target name returns question2 unchanged. For an asked or shown target, the anchor
     * is the last question of the page before it. The walk then returns the first question from
     * the head that still needs attention, or the anchor, whichever comes first.
     */
    private Question2 findJumpTarget(PageReq pageReq, Question2 question, String str, Question2 question2) {
        if (TextUtils.isEmpty(str)) {
            return question2;
        }
        Question2 question3 = findQuestion(str);
        if (question3 != null && (question3.getRuntimeCategary() == RouteAction.Ask || question3.getRuntimeCategary() == RouteAction.Show)) {
            List pageQuestions = getPrecedingQuestions(question3);
            if (pageQuestions.size() > 0) {
                question = (Question2) ListUtils.findLast(pageQuestions, null);
            } else if (question != null) {
                // A target on the first page has no preceding page, so the given question is
                // linked to the head and kept as the anchor.
                question.setNext(headQuestion);
            } else {
                question = question2;
            }
        } else {
            question = question2;
        }
        if (question == null) {
            return question;
        }
        // Walk from the start to the first question that still needs an answer, or up to the target.
        Question2 question23 = headQuestion;
        while (question23 != null) {
            // Questions that are otherwise-empty are passed over without checking their answer.
            if (isOtherwiseEmpty(question23)) {
                question23 = question23.getNext();
                continue;
            }
            if (question23.getDataValue().getAnswerStatus() == AnswerStatus.Empty
                    || question23.getDataValue().getAnswerSource() != AnswerSource.User
                    || question23.getValidateStatus() == AnswerState.Erroneous || question23.getValidateStatus() == AnswerState.NeedVerify
                    || question23.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer
                    && question23.getDataValue().getSpecialAnswer().equals("na") || question23.getName().equals(question.getName())) {
                break;
            }
            question23 = question23.getNext();
        }
        return question23;
    }

    /**
     * The session message is replaced only when cacheKey is non-empty.
     */
    private void applyEndState(Paging paging) {
        paging.getSession().setStatus(ResultCode.End);
        if (!TextUtils.isEmpty(cacheKey)) {
            paging.getSession().setMessage(cacheKey);
        }
    }

    /**
     * Collects the following questions on the same page, stopping at the first question from
     * another page. The empty guid means no page grouping, so the result is empty.
     */
    private List getNextInPage(Question2 question, UUID uuid) {
        List arrayList = new ArrayList();
        if (uuid.equals(emptyGuid)) {
            return arrayList;
        }
        while (true) {
            Question2 next = question.getNext();
            if (next == null) {
                return arrayList;
            }
            if (next.getPageGuid() == uuid) {
                arrayList.add(next);
                question = next;
            } else {
                return arrayList;
            }
        }
    }

    /**
     * Recurses into section questions; saved answers are applied only to the leaves.
     */
    private void collectLeafQuestions(com.gardedex.service.Question question, HashMap hashMap) {
        for (Map.Entry value : (Set<Map.Entry>) question.getValidations().entrySet()) {
            Question2 question2 = (Question2) value.getValue();
            if (question2.getSection() != null) {
                collectLeafQuestions(question2.getSection(), hashMap);
            } else {
                applySavedAnswer(hashMap, question2);
            }
        }
    }

    private static Boolean matchTimeUseGuid(Question2 question, TimeUse timeUse) {
        return timeUse.Guid.equals(com.gardedex.bean.model.TimeUseInfo.TimeUseGuid);
    }

    /**
     * Shown runs the child blocks only if the target has an entry in answered. Change runs them
     * only if a cached value exists and differs from the current one.
     */
    private void triggerEventBlock(QuestionEvent questionEvent, com.gardedex.service.Question question) {
        Question3 target = QuestionLookup.find(question, questionEvent.QuestionName);
        if (target == null) {
            return;
        }
        EventType eventType = app.questiontype.EventType;
        if (eventType == EventType.Shown) {
            if ((DataValue) answered.get(target) == null) {
                return;
            }
            runCodeBlocks(questionEvent.getChildCodeBlock(), question);
        } else if (eventType == EventType.Change) {
            ICoreDataValue value = (IDataValue) answerCache.get(target);
            if (value == null) {
                return;
            }
            if (!value.Equals(target.getDataValue())) {
                runCodeBlocks(questionEvent.getChildCodeBlock(), question);
            }
        }
    }

    /**
     * Walks backwards, then reverses, so the result is in forward order and excludes question
     * itself.
     */
    private List getPreviousInPage(Question2 question, UUID uuid) {
        List arrayList = new ArrayList();
        if (uuid.equals(emptyGuid)) {
            return arrayList;
        }
        while (true) {
            Question2 previous = question.getPrevious();
            if (previous == null || !previous.getPageGuid().equals(uuid)) {
                break;
            }
            arrayList.add(previous);
            question = previous;
        }
        Collections.reverse(arrayList);
        return arrayList;
    }

    /**
     * pageStates must hold an entry for currentKey. For items with the same key, the later one
     * wins.
     */
    private void loadPageData(com.gardedex.service.Question question, AnswerSnapshot snapshot) {
        ParamSet paramSet = (ParamSet) pageStates.get(currentKey);
        paramSet.name = snapshot.value;
        HashMap hashMap = new HashMap();
        for (SnapshotItem snapshotItem : (List<SnapshotItem>) snapshot.getItems()) {
            hashMap.put(snapshotItem.getKey(), snapshotItem);
        }
        collectLeafQuestions(question, hashMap);
    }

    /**
     * A user answer counts only if the sink reports the question valid, it has no error or pending
     * verification, it is not "na", and its time-use is finished. A value not from the user counts
     * only when it is otherwise-empty, or its section has a Score and allows EMPTY.
     */
    private Boolean isQuestionAnswered(Question2 question) {
        if (question.getDataValue().getAnswerSource() == AnswerSource.User && question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
            if (!answerSink.isQuestionValid(question.getName()) || question.getValidateStatus() == AnswerState.Erroneous || question.getValidateStatus() == AnswerState.NeedVerify) {
                return Boolean.FALSE;
            }
            if (question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer && question.getDataValue().getSpecialAnswer().equals("na")) {
                return Boolean.FALSE;
            }
            return isTimeUseFinished(question);
        } else if (isOtherwiseEmpty(question)) {
            return Boolean.TRUE;
        } else {
            if (question.getBelongsSection().Score != null && question.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
    }

    private void updateStateCode(StateNode stateNode, com.gardedex.service.Question question) {
        if (active) {
            currentIndex = ExpressionHelper.evaluateNumber(stateNode.State, question, initInfo).intValue();
        }
    }

    /**
     * Order matters: the new value is built from getValueType() after assignPageValueType has run.
     */
    private void resetAnswer(VariableDefinition variableDefinition) {
        assignPageValueType(variableDefinition);
        variableDefinition.setDataValue(ValueFactory.CreateValue(variableDefinition.getValueType()));
    }

    private static void collectExQuestions(Map map, Question2 question) {
        if (question.getExQuestionsDict() != null && question.getExQuestionsDict().size() != 0) {
            for (Map.Entry<String, Question2> value : question.getExQuestionsDict().entrySet()) {
                applySavedAnswer(map, value.getValue());
            }
        }
    }

    private static Question createAnswerItem(Question2 question) {
        Question question2 = new Question();
        question2.setName(question.getName());
        question2.hint = question.AnswerDesc;
        Boolean isCorrect = question2.enabled = question.IsAnswerCorrect;
        question2.visible = question.IsExam;
        if (question2.hidden) {
            question2.enabled = isCorrect;
        }
        return question2;
    }

    /**
     * After the child blocks run, pending and history are handed to the parent header so that the
     * cells gathered here are kept.
     */
    private void processHeaderBlock(HeaderNode headerNode, com.gardedex.service.Question question) {
        currentHeader = new SequenceState();
        // Only the outermost block sets the group id; nested blocks keep the one in use.
        boolean ownsGuid = false;
        if (currentGuid2.equals(emptyGuid)) {
            currentGuid2 = UUID.fromString(currentHeader.uuid);
            ownsGuid = true;
        }
        for (CellNode cellNode : headerNode.Header) {
            Interval buildCell = buildCell(cellNode, question);
            currentHeader.history.add(buildCell);
        }
        runCodeBlocks(headerNode.getChildCodeBlock(), question);
        // Release the group id only if this block set it.
        if (ownsGuid) {
            currentGuid2 = emptyGuid;
        }
        SequenceState header = currentHeader;
        SequenceState parent = header.parent;
        if (parent != null) {
            parent.pending = header.pending;
            parent.history = header.history;
        }
        currentHeader = null;
    }

    /**
     * A child is set to Ask when the address is set or the parent's value contains the child's
     * category. Texts are evaluated against question2, then the child's ex-questions are handled
     * the same way.
     */
    private void updateTextsRecursive(Question2 question, Map map, com.gardedex.service.Question question2) {
        boolean isAddressSet = isAddressSet(question);
        for (Map.Entry value : (Set<Map.Entry>) map.entrySet()) {
            Question2 question3 = (Question2) value.getValue();
            if (isAddressSet || question.getDataValue().Contain(String.valueOf(question3.getBelongsCategory()))) {
                question3.setRuntimeCategary(RouteAction.Ask);
            }
            question3.setTextString(ExpressionHelper.evaluateString(question3.getText(), question2, initInfo));
            question3.setDescriptionString(ExpressionHelper.evaluateString(question3.getDescription(), question2, initInfo));
            updateTextsRecursive(question3, question3.getExQuestionsDict(), question2);
        }
    }

    private void decrementDkCount() {
        counter.ZGDKCount--;
    }

    /**
     * hasRule is reset both before and after the child blocks, so rule state from one section
     * never reaches the next.
     */
    private void processSectionBlock(MatrixStatement matrixStatement, com.gardedex.service.Question question) {
        currentSection = new Snapshot();
        boolean z = false;
        if (currentGuid2.equals(emptyGuid)) {
            currentGuid2 = UUID.fromString(currentSection.getUuid());
            z = true;
        }
        currentSection.setTitle(ExpressionHelper.evaluateString(matrixStatement.Text, question, initInfo));
        if (matrixStatement.ShowType != null) {
            currentSection.setCount(ExpressionHelper.evaluateNumber(matrixStatement.ShowType, question, initInfo).intValue());
        }
        hasRule = false;
        runCodeBlocks(matrixStatement.getChildCodeBlock(), question);
        hasRule = false;
        currentSection = null;
        if (z) {
            currentGuid2 = emptyGuid;
        }
    }

    /**
     * Returns the page before the page of question; a null question gives currentQuestion's page.
     * Returns an empty list when question's page is the first. getPageQuestions must return at
     * least one question.
     */
    private List getPrecedingQuestions(Question2 question) {
        if (question == null) {
            return getPageQuestions(this.currentQuestion);
        }
        List pageQuestions = getPageQuestions(question);
        Question2 question2 = (Question2) pageQuestions.get(0);
        Question2 previous = question2.getPrevious();
        if (previous == null) {
            return new ArrayList(0);
        }
        // When the time-use info field is null and the previous question lies at a non-zero index
        // of a block, step back to that block's index 0. The whole block then counts as the
        // preceding page. Every question walked over must carry TimeUseInfo.
        if (!(com.gardedex.bean.model.TimeUseInfo != null || previous.TimeUseInfo == null || previous.TimeUseInfo.TimeUseIndex == 0)) {
            String str = previous.TimeUseInfo.TimeUseGuid;
            while (previous.TimeUseInfo.TimeUseGuid.equals(str) && previous.TimeUseInfo.TimeUseIndex != 0) {
                previous = previous.getPrevious();
            }
        }
        return getPageQuestions(previous);
    }

    /**
     * Records the name only for non-empty, non-erroneous answers from a real source, excluding
     * Section and Table questions.
     */
    private void updateLastAnswered(Question2 question) {
        if (!(question.getDataValue() == null || question.getDataValue().getAnswerStatus() == AnswerStatus.Empty || question.getDataValue().get_answerValidateStatus() == AnswerValidateStatus.Erroneous || question.getType().getTypeName() == QuestionType.Section || question.getType().getTypeName() == QuestionType.Table || question.getDataValue().getAnswerSource() == AnswerSource.AssignBefor || question.getDataValue().getAnswerSource() == AnswerSource.None)) {
            lastQuestionName = question.getName();
        }
    }

    private void decrementRfCount() {
        counter.ZGRFCount--;
    }

    /**
     * Each run gets a fresh page id, reset to emptyGuid afterwards. A group id is created only
     * when none is in use.
     */
    private void processLoopBlock(NullStatement nullStatement, com.gardedex.service.Question question) {
        boolean z = false;
        if (currentGuid2.equals(emptyGuid)) {
            currentGuid2 = UUID.randomUUID();
            z = true;
        }
        currentPageId = UUID.randomUUID();
        runCodeBlocks(nullStatement.getChildCodeBlock(), question);
        currentPageId = emptyGuid;
        if (z) {
            currentGuid2 = emptyGuid;
        }
    }

    /**
     * Returns -1 when the name is empty or not found, or when there are no key items.
     */
    private int indexOfQuestion(String str) {
        if (getQuestionnaire() == null || getQuestionnaire().getKeyItems() == null || getQuestionnaire().getKeyItems().isEmpty()) {
            return -1;
        }
        NamedItem match = null;
        if (!TextUtils.isEmpty(str)) {
            for (NamedItem namedItem : (List<NamedItem>) getQuestionnaire().getKeyItems()) {
                if (str.equals(namedItem.getName())) {
                    match = namedItem;
                }
            }
        }
        return match != null ? getQuestionnaire().getKeyItems().indexOf(match) : -1;
    }

    private void decrementEmptyCount() {
        counter.ZGEmptyCount--;
    }

    public static Boolean lambda$made$2(Question2 question, ChoiceOption option) {
        return isNotSpecialAnswer(question, option);
    }

    /**
     * cacheKey is never left null here: a null close text becomes "".
     */
    private void processCloseBlock(ReturnNode returnNode, com.gardedex.service.Question question) {
        completed = true;
        blockIndex = ExpressionHelper.evaluateNumber(returnNode.Code, question, initInfo).intValue();
        String evaluateString = ExpressionHelper.evaluateString(returnNode.CloseText, question, initInfo);
        cacheKey = evaluateString;
        if (evaluateString == null) {
            evaluateString = "";
        }
        this.cacheKey = evaluateString;
    }

    /**
     * The cache key is the comment plus "_" and i when i > 0 ("age" with i 2 gives "age_2"). It is
     * the bare comment when i <= 0, and the name when there is no comment. Any failure is rethrown
     * naming the parameter and value, without the original cause.
     */
    private void assignValue(VariableDefinition variableDefinition, String str, int i) {
        try {
            if (!TextUtils.isEmpty(variableDefinition.getComment())) {
                if (i > 0) {
                    answerCache2.put(variableDefinition.getComment() + "_" + i, str);
                } else {
                    answerCache2.put(variableDefinition.getComment(), str);
                }
            } else {
                answerCache2.put(variableDefinition.getName(), str);
            }
            variableDefinition.getDataValue().Assign(formatAnswerValue(variableDefinition.getValueType(), str));
        } catch (Exception e) {
            throw new RuntimeException(String.format("parameterName:%s, value:%s", new Object[]{variableDefinition.getName(), str}));
        }
    }

    private void decrementNaCount() {
        counter.ZGNACount--;
    }

    public static Question lambda$made$3(Question2 question) {
        return createAnswerItem(question);
    }

    /**
     * currentNode must be non-null; an End node becomes its parent with code such as "(3)". Here
     * cacheKey may be null; applyEndState then leaves the message as is.
     */
    private void processEndBlock(ReturnNode returnNode, com.gardedex.service.Question question) {
        completed = true;
        blockIndex = ExpressionHelper.evaluateNumber(returnNode.Code, question, initInfo).intValue();
        cacheKey = ExpressionHelper.evaluateString(returnNode.CloseText, question, initInfo);
        FlowNode flowNode = new FlowNode();
        flowNode.hint = "\u7ed3\u675f";
        flowNode.label = "\u7ed3\u675f";
        flowNode.stage = FlowStage.End;
        flowNode.code = "(" + blockIndex + ")";
        currentNode.parent = flowNode;
    }

    /**
     * Only names present in the map are assigned. Each such key item must exist in the question
     * map.
     */
    private void assignAnswers(HashMap hashMap) {
        if (!(getQuestionnaire() == null || getQuestionnaire().getKeyItems() == null || getQuestionnaire().getKeyItems().isEmpty())) {
            for (NamedItem namedItem : (List<NamedItem>) getQuestionnaire().getKeyItems()) {
                if (namedItem != null && hashMap.containsKey(namedItem.getName())) {
                    ((Question2) getQuestionnaire().getQuestionMap().get(namedItem.getName())).getDataValue().Assign((String) hashMap.get(namedItem.getName()));
                }
            }
        }
    }

    private static Boolean matchTimeUseGuidString(String timeUseGuid, TimeUse timeUse) {
        return timeUse.Guid.equals(timeUseGuid);
    }

    /**
     * The amount is evaluated before the child blocks run, so they see this ticket as currentPage.
     */
    private void processSumBlock(SumStatement sumStatement, com.gardedex.service.Question question) {
        Ticket ticket = new Ticket();
        currentPage = ticket;
        boolean z = false;
        if (currentGuid2 == emptyGuid) {
            currentGuid2 = ticket.uuid;
            z = true;
        }
        ticket.amount = ExpressionHelper.evaluateDecimal(sumStatement.Sum, question, initInfo);
        hasRule = false;
        runCodeBlocks(sumStatement.getChildCodeBlock(), question);
        hasRule = false;
        currentPage = null;
        if (z) {
            currentGuid2 = emptyGuid;
        }
    }
}
