package questionnaire.engine;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import answer.AnswerItem;
import com.gardedex.audit.AuditRecord;
import com.gardedex.audit.HasUuid;
import com.gardedex.audit.SessionState;
import com.gardedex.bean.ExtendCounter;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.bean.model.EmTimeUseType;
import com.gardedex.bean.model.TimeUse;
import com.gardedex.bean.model.TimeUseBound;
import com.gardedex.bean.model.TimeUseInfo;
import com.gardedex.bean.model.TimeUsePara;
import com.gardedex.bean.model.TimeUseSetting;
import com.gardedex.bean.other.PageReq;
import com.gardedex.bean.other.TempRefQuestion;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.datavalue.RealValue;
import com.gardedex.expressions.ArrayExpression;
import com.gardedex.expressions.DataType;
import com.gardedex.expressions.ExpressionStatus;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Operator;
import com.gardedex.service.AnswerSpec;
import com.gardedex.service.AssignStatement;
import com.gardedex.service.CellNode;
import com.gardedex.service.DataCategory;
import com.gardedex.service.ElementType2;
import com.gardedex.service.EmptyStatement;
import com.gardedex.service.Expression;
import com.gardedex.service.JumpStatement;
import com.gardedex.service.LocalVariable;
import com.gardedex.service.NamedItem;
import com.gardedex.service.OperateKind;
import com.gardedex.service.OptionOperation;
import com.gardedex.service.OptionSet;
import com.gardedex.service.Question;
import com.gardedex.service.Question2;
import com.gardedex.service.Question3;
import com.gardedex.service.QuestionOption;
import com.gardedex.service.Statement;
import com.gardedex.service.TableCell;
import com.gardedex.service.VariableScope;
import device.ItemFunction;
import app.device.ListUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import model.EnumerationFormat;
import app.model.Precision;
import app.model.PrecisionKind;
import model.TextFormat;
import model.ValueFormat;
import app.model.ValueType;
import app.questiontype.Interval;
import app.questiontype.Paging;
import app.questiontype.ParamSet;
import questiontype.PathNode;
import questiontype.PathQuestion;
import app.questiontype.PriceRange;
import app.questiontype.SequenceState;

public class QuestionnaireEngine {
    private Context context;
    private String questionnaireId;
    private SystemLocator definition;
    private HasUuid auditor;
    private String userName;
    private String currentKey;
    private String currentAnswerText;
    private TimeUse currentTimeUse;
    private EmTimeUseType timeUseType;
    private int nestingLevel = 0;
    private List timeUses = new ArrayList<>();
    private final HashMap answered = new HashMap<>();
    private String jumpName = "";
    private int blockIndex = 0;
    private List answerList = new ArrayList<>();
    private HashMap clonedOptionSets = new HashMap<>();
    private HashMap originalOptionSets = new HashMap<>();
    private final HashMap answerCache = new HashMap<>();
    private SequenceState currentHeader = null;
    private final UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
    private UUID currentGuid = emptyGuid;
    private String cacheKey = "";
   private Map pageStates = new HashMap<>();
  ArrayList backStack = new ArrayList<>();
   private List sectionIds = new ArrayList<>();
   Random random = new Random();
    public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();
    private  Question2 headQuestion;
    private ExtendCounter counter = new ExtendCounter();

    static   int noMultiplicity = -1;
    private HashSet changedQuestions = new HashSet<>();

    private void reloadIfNeeded() {
        // The save runs only after currentGuid has been changed from the emptyGuid it starts with.
        if (!currentGuid.equals(emptyGuid)) {
            save(true);
        }
    }

   private void setCurrentPage(String noteId) {
        // A null or empty page id falls back to the fixed default key, so currentKey is never left
        // empty.
        if (TextUtils.isEmpty(noteId)) {
            noteId = defaultPageKey();
        }

        currentKey = noteId;
    }

    // 未指定页面时使用的默认页面键
    private String defaultPageKey() {
        return "1234";
    }

    private void savePrimaryKeys() {
        String keys = "";
        Iterator<NamedItem> it = getQuestionnaire().getPrimaryKeys().iterator();
        while (it.hasNext()) {
            NamedItem dy = (NamedItem) it.next();
            // Each name is followed by a semicolon, so keys "a" and "b" are stored as "a;b;". No
            // primary keys stores an empty string.
            keys += dy.getName() + ";";
        }
        SharedPreferences mySharePreferences = context.getSharedPreferences("Questionare_primary_key", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        // Entries are keyed by questionnaire id, so saving again for the same questionnaire
        // replaces the earlier list. apply() writes asynchronously.
        editor.putString(getQuestionnaire().getId(),keys);
        editor.apply();
    }

    public static Boolean matchTimeUseString(String startAnswer, TimeUse t) {
        return matchTimeUseGuidString(startAnswer, t);
    }

    public static Boolean matchAnswered(QuestionnaireEngine engine, Question2 question) {
        return engine.isQuestionAnswered(question);
    }

    public static void applyEndStateFor(QuestionnaireEngine engine, Paging paging) {
        engine.applyEndState(paging);
    }

    public static Boolean isSameOption(OptionOperation operation, QuestionOption option) {
        return matchOption(operation, option);
    }

    public static Boolean matchesTimeUse(Question2 question, TimeUse use) {
        return matchTimeUseGuid(question, use);
    }

    /**
     * @param items 问题模板列表
     */
    private void loadQuestions(Paging items) {
        // The back stack is rebuilt from scratch from the paging history on every call.
        backStack.clear();
        if (items != null && items.getHistory() != null && items.getHistory().size() > 0) {
            for (int i = 0; i < items.getHistory().size(); i++) {

                PathNode node = (PathQuestion) items.getHistory().get(i);
                Question3 question = findQuestion(((PathQuestion) items.getHistory().get(i)).getName());


                if (question == null) {
                    // Names not found in the questionnaire are looked up in the current page's
                    // params. This requires pageStates to hold an entry for currentKey. Names
                    // found in neither place are skipped.
                    question = (Question2) ((ParamSet) pageStates.get(currentKey)).params.get(node.getName());

                }
                if(question!=null){
                    addSectionChain( question.getBelongsSection() );
                    backStack.add(question);
                }

            }

        }

    }

    private void addSectionChain(Question belongsSection) {
        // Stops at a missing section, or at a section whose owner has no section of its own, so
        // the top-level section is never recorded.
        if (belongsSection == null  || (belongsSection.getOwner()!= null&& belongsSection.getOwner().getBelongsSection() == null) ) {
            return;
        }
        // Keeps sectionIds free of duplicates when several questions share ancestor sections.
        if (!sectionIds.contains(  belongsSection.getId())) {
            sectionIds.add(belongsSection.getId());
        }
        addSectionChain( belongsSection.getOwner()==null?null: belongsSection.getOwner().getBelongsSection());
    }

    /**
     * 获取第一个题目或下一个题目
     *
     * @param question 当前题目
     */
    private TempRefQuestion findNextQuestion(PageReq request, Question2 question, boolean toSave) {
        TempRefQuestion next = new TempRefQuestion();

        // Only the first call for a page does the jump lookup below. Later calls go straight to
        // buildTempRefQuestion.
        if (((ParamSet) pageStates.get(currentKey)).enabled) {
            return buildTempRefQuestion(question, toSave);
        }
        ((ParamSet) pageStates.get(currentKey)).enabled  = true;

        if (question == null) {
            next.item =   findJumpTarget(request, question, ((ParamSet) pageStates.get(currentKey)).name, question);

            return next;
        }

        // A non-null, non-primary question returns a TempRefQuestion whose item is left unset.
        if (question.getIsPrimary() ) {
            // The primary question is linked to headQuestion before the jump target is resolved
            // from it.
            question.setNext(headQuestion);
            next.item =   findJumpTarget(request, question, ((ParamSet) pageStates.get(currentKey)).name, question);
        }

        return next;
    }

    private void refreshCurrent() {
        runChildCodeBlock(getQuestionnaire());
    }

    private static void applySavedAnswer(Map answers, Question2 question) {
        collectExQuestions(answers, question);

        AnswerItem answer = (AnswerItem) answers.get(question.getName());


        if (answer != null && answer.getValue() != null) {
            // A saved value of the same data type replaces the question's value object directly.
            if (question.getDataValue().getDataType() == answer.getValue().getDataType()) {
                question.setDataValue( answer.getValue());


            } else if (!(question.getDataValue() == null || answer.getValue().getAnswerStatus() != AnswerStatus.Response)) {
                // A mismatched type is converted only for an Integer answer into a Real question,
                // or an Enumeration answer into a Set question. It also needs the saved status to
                // be Response. The value goes through its text form, and the answer source is
                // carried over.
                if ( (question.getDataValue().getDataType() == ValueType.Real && answer.getValue().getDataType() == ValueType.Integer)
                        || (question.getDataValue().getDataType() == ValueType.Set && answer.getValue().getDataType() == ValueType.Enumeration)) { // Real和Integer类型自动相互转换
                    question.getDataValue().Assign(answer.getValue().ToText());
                    question.getDataValue().setAnswerSource(answer.getValue().getAnswerSource());
                }
            }
        }
    }

    private TimeUseSetting findTimeUseSetting(String guid, String startAnswer, int timeUseType) {
        final String f_guid = guid;
        final int f_timeUseType = timeUseType;
        TimeUse t = (TimeUse) ListUtils.findFirst(this.timeUses, new ItemFunction() {
            @Override
            public Object apply(Object o1) {
                return test((TimeUse) o1);
            }

            public Boolean test(TimeUse t) {
                return image.loader.Guid.equals(f_guid);
            }
        });
        List<TimeUseBound> timeUseBounds = null;

        if (t != null) {
            // Only the Main type value selects Main bounds. Any other integer selects Minor.
            timeUseBounds = com.gardedex.bean.model.TimeUseBound.get(f_timeUseType == EmTimeUseType.Main.getValue() ? EmTimeUseType.Main : EmTimeUseType.Minor);
        }


        TimeUseSetting set = new TimeUseSetting();

        // With no matching time use or no bounds, a default TimeUseSetting is returned rather than
        // null.
        if (t != null && timeUseBounds != null) {
            set = buildTimeUseSetting(timeUseBounds, startAnswer);
        }
        return set;
    }

    private Paging nextTimeUsePage(TimeUseSetting setting, List bounds, boolean rowFirst) {
        resetAndLoad();
        // setting.Start must be a valid index into bounds.
        return buildResultFromQuestions(getNextAnswered(rowFirst, ((TimeUseBound) bounds.get(setting.Start)).Question.getNext()),
                SessionState.GetNext);
    }

    // 标记每个时间使用起始问题之后的记录是否全部作答
    private List checkTimeUseLogs(Question2 question) {
        ArrayList list = new ArrayList<>();
        TimeUse use = (TimeUse) ListUtils.findFirst(timeUses, given0 -> matchesTimeUse(question, (TimeUse) given0));
        // With no matching time use, this returns an empty list. Otherwise it returns every bound
        // question from all bound lists.
        if (use == null) {
            return list;
        }
        List questions = new ArrayList<>();
        for (List<TimeUseBound> bounds : use.TimeUseBound.values()) {
            questions.addAll(ListUtils.mapAll(bounds, new ItemFunction() {
                @Override
                public Object apply(Object o1) {
                    return toQuestion((TimeUseBound) o1);
                }

                public Question2 toQuestion(TimeUseBound bound) {
                    return bound.Question;
                }
            }));
        }
        for (Question2 item : (List<Question2>) questions) {
            TimeUseInfo info = com.gardedex.bean.model.TimeUseInfo;
            int checking = 1;
            info.IsTimeUseLogComplete = true;
            if (item.getDataValue().getAnswerStatus() == AnswerStatus.Empty) {
                continue;
            }
            // Walks forward until a question has no time-use info or has index 0, which marks the
            // start of the next record.
            for (Question2 next = item.getNext(); next != null; next = next.getNext()) {
                TimeUseInfo nextInfo = next.TimeUseInfo;
                if (nextInfo == null || nextInfo.TimeUseIndex == 0 || checking == 0) {
                    break;
                }
                if (next.getDataValue().getAnswerStatus() == AnswerStatus.Empty) {
                    com.gardedex.bean.model.TimeUseInfo.IsTimeUseLogComplete = false;
                    checking = 0;
                }
            }
        }
        return questions;
    }

    private void attachTimeUseInfo(Question2 question) {
        if (currentTimeUse != null ) {
            TimeUseInfo info = new TimeUseInfo();
            com.gardedex.bean.model.TimeUseInfo = info;
            info.TimeUseGuid =  currentTimeUse.Guid;
            info.TimeUseType = timeUseType.getValue();
            // Indexes are post-incremented from nestingLevel, so the first attached question gets
            // 0. Only later ones carry the current answer text as GridValue.
            com.gardedex.bean.model.TimeUseInfo.TimeUseIndex = nestingLevel++;
            com.gardedex.bean.model.TimeUseInfo.PreName = currentTimeUse.PreName;
            if (com.gardedex.bean.model.TimeUseInfo.TimeUseIndex != 0 ) {
                com.gardedex.bean.model.TimeUseInfo.GridValue = currentAnswerText;
            }

            // Questions are grouped by TimeUseIdentify. A group list is created the first time an
            // identifier is seen.
            List<Question2> questions = currentTimeUse.QuestionDic.get(question.TimeUseIdentify);
            if (questions == null) {
                questions = new ArrayList<Question2>();
                currentTimeUse.QuestionDic.put(question.TimeUseIdentify, questions);
            }
            questions.add(question);
        }
    }

    private void buildTable(TableCell table, Question source) {
        // Both bounds default to 1 when the table gives no Colspan or Rowspan.
        currentHeader.min = new BigDecimal( 1);
        currentHeader.max = new BigDecimal( 1);

        if (table.Colspan != null) {
            currentHeader.min = ExpressionHelper.evaluateNumber(table.Colspan, source, initInfo);
        }

        if (table.Rowspan != null) {
            currentHeader.max = ExpressionHelper.evaluateNumber(table.Rowspan, source, initInfo);
        }

        currentHeader.looping = table.Split ;

        if (table.Text != null) {
            // The pending entry is built from a copy, so later header changes do not alter values
            // already queued.
            SequenceState header = currentHeader.copy();

          PriceRange data = new PriceRange();

          data.label = ExpressionHelper.evaluateString(table.Text, source, initInfo);
            data.maxIndex = header.repeatCount;
            data.minIndex = header.sequence;
            data.high = header.max;
            data.low = header.min;

            currentHeader.pending.add(data);
        } else {
            // 解析CodeBlock
            runCodeBlocks(table.getChildCodeBlock(), source);
        }

        // Bounds and looping are reset after the table, so they do not carry into the next table
        // processed on the same header.
        currentHeader.min = new BigDecimal( 1);
        currentHeader.max = new BigDecimal( 1);

        currentHeader.looping = false;

    }
    private Interval buildCell(CellNode cell, Question source) {

      Interval column = new Interval();
        column.label = ExpressionHelper.evaluateString(cell.Text, source, initInfo);
        column.lower = new BigDecimal( 1);
        column.upper = new BigDecimal( 1);

        if (cell.Colspan != null) {
            column.lower = ExpressionHelper.evaluateNumber(cell.Colspan, source, initInfo);
        }

        if (cell.Rowspan != null) {
            column.upper= ExpressionHelper.evaluateNumber(cell.Rowspan, source, initInfo);
        }
        return column;
    }

    private ValueFormat buildEnumerationFormat(AnswerSpec spec) {
        EnumerationFormat format = new EnumerationFormat();
        Precision precision = new Precision();
        // noMultiplicity (-1) means no count limit, and the precision is left at its defaults. Any
        // other value becomes a Number precision with that count.
        if (spec.getMultiplicity() != noMultiplicity) {
            precision.setKind(PrecisionKind.Number);
            precision.setCount(spec.getMultiplicity());
        }
        format.setPrecision(precision);
        format.showType = spec.getShowType();
        return format;
    }

    private ValueFormat buildTextFormat(AnswerSpec spec) {
        return new TextFormat();
    }

    private void runSubBlock(Statement block, Question source) {

        if(initInfo.IsSync  ) {
            runCodeBlocks(block.getChildCodeBlock(), source);
            return;
        }

        runCodeBlocks(block.getChildCodeBlock(), source);
    }

    // 将时间使用问题的标识名拼接后写入审计记录
    private static void buildIdentifierList( List questions, AuditRecord a) {
        StringBuilder identifiers  = new StringBuilder();

          String gridValue  = "";

        for (int i = 0; i < questions.size(); i++) {
            PathQuestion question  = (PathQuestion) questions.get(i);
          TimeUsePara info =   question .timeUsePara;
            if (   info !=null &&  info.TimeUseIndex!=  0 ) {
                identifiers .append( info.IdentifyName);
                gridValue =  question.timeUsePara.GridValue;
            } else {
                identifiers.append(question.getName() );
            }
            if (i < questions.size() - 1 ) {
                identifiers.append( ",");
            }
        }
        a.setComment(   identifiers.toString());
        a.note = gridValue;


    }


    private void runRowBlock(EmptyStatement codeBlock, Question source) {
        // Rows outside a table header are ignored.
        if (currentHeader == null) {
            return;
        }

        // Each row advances sequence by one and restarts repeatCount at 0. The started flag is
        // true only while the row's children run.
        currentHeader.sequence++;
        currentHeader.repeatCount = 0;
        currentHeader.started = true;

        runCodeBlocks(codeBlock.getChildCodeBlock(), source);

        currentHeader.started = false;
    }

    private void applyJump(JumpStatement jump, Question source) {
        // Only the name is recorded. A later jump in the same pass replaces an earlier one.
        this.jumpName = jump.getJumpName();
    }

    // 固定序号的选项按序排列，随机选项依次填补空缺的序号
    private List sortOptions(List options) {
        List sorted = new ArrayList<>(options.size());
        List randomOptions = new ArrayList<>(options.size());
        for (QuestionOption option : (List<QuestionOption>) options) {
            // Example: fixed options with OrderSort 1 and 3, plus random R1 and R2, come out as 1,
            // Rx, 3, Ry. The random options fill the gap at 2 and then the slot after 3, in random
            // order.
            if (option.OrderSort == QuestionOption.RandomSortNum) {
                randomOptions.add(option);
                continue;
            }
            sorted.add(option);
        }
        Collections.sort(sorted, new Comparator() {
            public int compareOrder(QuestionOption first, QuestionOption second) {
                if (first.getOrderSort() > second.getOrderSort()) {
                    return 1;
                }
                if (first.getOrderSort() == second.getOrderSort()) {
                    return 0;
                }
                return -1;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareOrder((QuestionOption) o1, (QuestionOption) o2);
            }
        });
        if (randomOptions.size() == 0) {
            return sorted;
        }
        List result = new ArrayList<>(options.size());
        int order = 0;
        int count = 0;
        // order counts up from 1 and count tracks how many options are placed. The loop ends once
        // every option is placed, or when no fixed option remains beyond order and no random ones
        // are left.
        while (true) {
            order++;
            if (count >= options.size()) {
                return result;
            }
            List sameOrder = new ArrayList<>(sorted.size());
            // Fixed options that share an OrderSort are placed together in their sorted order.
            for (QuestionOption option : (List<QuestionOption>) sorted) {
                if (option.getOrderSort() == order) {
                    sameOrder.add(option);
                }
            }
            int size = sameOrder.size();
            if (size > 0) {
                result.addAll(sameOrder);
                count += size;
                continue;
            }
            // With the random options used up, order jumps to just below the next fixed OrderSort,
            // so empty gaps are skipped rather than counted one by one.
            if (randomOptions.size() == 0) {
                Iterator iterator = sorted.iterator();
                QuestionOption next;
                do {
                    if (!iterator.hasNext()) {
                        next = null;
                        break;
                    }
                    next = (QuestionOption) iterator.next();
                } while (next.getOrderSort() <= order);
                if (next == null) {
                    return result;
                }
                order = next.OrderSort - 1;
                continue;
            }
            int nextInt = random.nextInt(randomOptions.size());
            result.add((QuestionOption) randomOptions.get(nextInt));
            randomOptions.remove(nextInt);
            count++;
        }
    }

    private void applyOptionOperation(OptionOperation operation, Question source) {
        OptionSet optionSet = (OptionSet) definition.getOptionSets().get(operation.OptionName);
        if (optionSet == null) {
            return;
        }
        // The first definition seen for a name is kept as the original. All later operations work
        // on one lazily created deep clone, so successive operations accumulate.
        if (!originalOptionSets.containsKey(optionSet.getName())) {
            originalOptionSets.put(optionSet.getName(), optionSet);
        }
        OptionSet cloned = (OptionSet) clonedOptionSets.get(optionSet.getName());
        if (cloned == null) {
            cloned = optionSet.DeepClone();
            clonedOptionSets.put(optionSet.getName(), cloned);
        }
        OperateKind kind = operation.OperateType;
        if (kind == OperateKind.AddChild) {
            // intValue() drops any fractional part of the evaluated order.
            int order = ExpressionHelper.evaluateNumber(operation.Order, source, initInfo).intValue();
            String value = operation.Text.getValue();
            // A clone already modified in this session takes precedence over the set found in
            // scope. Either way a fresh deep copy is attached, so the parent's children never
            // share objects with that set.
            OptionSet childSet = clonedOptionSets.get(value) != null ? ((OptionSet) clonedOptionSets.get(value)).DeepClone()
                    : ScopeHelper.findOptionSet(source, value).DeepClone();
            QuestionOption parent = findOptionByOrder(cloned.getOptions(), order);
            if (parent == null) {
                throw new RuntimeException("\u672a\u627e\u5230\u9009\u9879" + cloned.getName() + "\u7684\u5e8f\u53f7:"
                        + order);
            }
            for (QuestionOption option : childSet.getOptions()) {
                // A child is added only if no existing child of the parent has the same order.
                // This keeps repeated AddChild runs from duplicating children.
                if (ListUtils.all(parent.getChildOptions(), new ItemFunction() {
                    @Override
                    public Object apply(Object o1) {
                        return differs((QuestionOption) o1);
                    }

                    public Boolean differs(QuestionOption child) {
                        return child.getOrder() != option.getOrder();
                    }
                })) {
                    parent.getChildOptions().add(option);
                }
            }
        } else if (kind == OperateKind.Add) {
            if (operation.Option != null) {
                // A ready-made option is skipped if an equal option already exists. Otherwise a
                // deep copy is added, so later edits do not touch the operation's own option.
                if (ListUtils.any(cloned.getOptions(), given0 -> isSameOption(operation, (QuestionOption) given0))) {
                    return;
                }
                cloned.getOptions().add(operation.Option.DeepClone());
                return;
            }
            int order = ExpressionHelper.evaluateNumber(operation.Order, source, initInfo).intValue();
            String text = ExpressionHelper.evaluateString(operation.Text, source, initInfo);
            QuestionOption option = new QuestionOption();
            option.setName("_" + order);
            option.setOrder(order);
            option.OrderSort = order;
            Expression expression = new Expression();
            expression.setValueType(ElementType2.String);
            expression.setValue(text);
            expression.setOperatorIdentifier(Operator.None);
            option.setText(expression);
            // An existing option with the same order keeps its identity and only receives the new
            // text.
            QuestionOption existing = findOptionByOrder(cloned.getOptions(), order);
            if (existing == null) {
                cloned.getOptions().add(option);
            } else {
                existing.setText(option.getText());
            }
        } else if (kind == OperateKind.Remove) {
            int order = ExpressionHelper.evaluateNumber(operation.Order, source, initInfo).intValue();
            // An order of -1 removes every option in the clone.
            if (order == -1) {
                cloned.getOptions().clear();
            } else {
                removeOptionByOrder(cloned.getOptions(), order);
            }
        }
    }

    private void prepareOptionSet(OptionSet optionSet) {}

    /**
     * 赋值语句
     *
     * @param code
     * @throws Exception
     */
    private void applyAssignment(AssignStatement code ,Question source) throws Exception {
        Expression theVariable ;
        theVariable= code.VarName;
        // The first leaf sub-expression decides whether the target is a question or a local.
        while (theVariable.getSubExpressions().size() > 0) {
            theVariable = (Expression) theVariable.getSubExpressions().get(0);
        }
        String varName;
        Question3 question1;
        LocalVariable local;

        switch ( theVariable.getValueType()) {
            case Question:

                varName = ScopeHelper.resolveQuestionName(source, ExpressionHelper.buildPropertyPath(code. VarName, source, initInfo), false, 0);

                question1 = findQuestion( varName);

                if (question1 == null) {
                    throw new RuntimeException(String.format("问题:[%s] 未找到!", varName));
                }
                // An answer entered by the user is never overwritten by an assignment.
                if (question1.getDataValue().getAnswerSource() == AnswerSource.User) {
                    break;
                }

                TypedExpression typedExpression;
                typedExpression = ExpressionHelper.createExpression(code.getExpr(), source, initInfo);

                if (typedExpression != null && typedExpression.getStatus() == ExpressionStatus.Correct) {
                    // The previous value is cached as a deep copy, keyed by question, before it is
                    // changed.
                    answerCache.put(question1, question1.getDataValue().DeepClone());
                    // A special answer is set on its own, leaving the value and answer source
                    // untouched.
                    if (!TextUtils.isEmpty(typedExpression.getSpecialAnswer())) {
                        question1.getDataValue().setSpecialAnswer(typedExpression.getSpecialAnswer());
                        break;
                    }
                    question1.getDataValue().Assign(typedExpression.getValue2());
                    question1.getDataValue().setAnswerSource(AnswerSource.AssignAfter);
                }

                break;
            case Local:



                varName = ScopeHelper.resolveLocalName(source, ExpressionHelper.buildPropertyPath(code . VarName, source, initInfo), false, 0);
                local = ScopeHelper.findLocal(source, varName);
                if (local== null) {
                    throw new RuntimeException(String.format("变量:'%s' 未定义!", varName));
                }



                BigDecimal temp = new BigDecimal(0);
                // temp is 0 unless the local is a global Integer or Real, in which case it holds
                // that local's current value.
                if (local.LocalType == VariableScope.Global) {
                    if (local.getValueType().getLookup() == ValueType.Integer) {
                        temp = ( (IntegerValue) local.getDataValue()).getValue();
                    } else if (local.getValueType().getLookup() == ValueType.Real) {
                        temp = ( (RealValue) local.getDataValue()).getValue();
                    }
                }
                typedExpression = ExpressionHelper.createExpression(code. getExpr(), source, initInfo);

                // An invalid expression leaves the local unchanged without raising an error.
                if (typedExpression == null || typedExpression.getStatus() != ExpressionStatus.Correct) {
                    return;
                }
                String localName;

                if (local.getType().getDataTypeCategary() == DataCategory.Cycle && typedExpression.getDataType() == DataType.Array ) {
                    if (typedExpression instanceof ArrayExpression == false) {
                        throw new Exception("local:" + local.getName() + " 无法使用非数组对象赋值!");
                    }

                    ArrayExpression arrayExpression = (ArrayExpression) typedExpression;
                    int minOrder = Integer.parseInt(local.getType(). getCycleLowerbound());
                    // The upper bound is exclusive, and the loop is capped by the array length.
                    // Example: bounds 1..10 with a 3-element array assign name[1], name[2] and
                    // name[3] from elements 0 to 2.
                    int maxOrder = Math.min(Integer.parseInt(local.getType(). getCycleUpperbound()), ((List) arrayExpression.getStoredValue()).size() + minOrder);
                    // 当循环区间固定时，只用字典中已含有的元素进行真实赋值

                    for (int i = minOrder; i < maxOrder;i++) {

                        localName = varName + "[" + i + "]";
                        LocalVariable subLocal = ScopeHelper.findLocal(source, localName);
                        // Every array element must be a StringExpression, or the cast fails.
                        StringExpression value = (StringExpression) ((List) arrayExpression.getStoredValue()).get(i - minOrder);

                        if (subLocal == null) {
                            throw new Exception("local:'" + varName + "'not defined!");
                        }
                        assignAnswer(subLocal , value, temp);
                    }

                } else {
                    if (local. getValueType() == null) {
                        throw new Exception("local:" + local.getName() + " 未定义!");
                    }

                    assignAnswer(local, typedExpression, temp);
                }

                break;
            default:
                break;
        }

    }

}
