/*
 * Validates questionnaire answers against the question definitions found in a section, and records
 * each outcome under the question's name. validateAll clears the result cache, runs validateAnswer
 * on every answer, flags the failures as Erroneous and then runs markDuplicateErrors over the same
 * list. validateAnswer finds the rule through QuestionnaireLookup and handles special and empty
 * answers. It then dispatches on the rule's value type to one static check method, which returns a
 * DataValueHolder with a message and, on a limit failure, the offending value. isQuestionValid and
 * applyCorrection read that cache afterwards, so they reflect only the most recent validateAll
 * call.
 */
package com.gardedex.service;

import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.AnswerValidateStatus;
import com.gardedex.datavalue.EnumerationValue;
import com.gardedex.datavalue.ImageValue;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.datavalue.RealValue;
import com.gardedex.datavalue.SetValue;
import com.gardedex.datavalue.StringValue;

import app.device.Mapper;
import app.device.ListUtils;
import questionnaire.engine.QuestionnaireLookup;
import app.model.ChoiceOption;
import app.model.EnumerationValue2;
import app.model.ImageValue2;
import app.model.IntegerValue2;
import app.model.NumberVectorValue;
import app.model.OptionVectorValue;
import app.model.RealValue2;
import app.model.SetValue2;
import app.model.SortValue2;
import app.model.TextValue;
import app.questiontype.Question;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AnswerValidator {

    /**
     * Section handed to QuestionnaireLookup.findQuestion to find the rule for an answer's name; it
     * is set once by the constructor.
     */
    private SectionContent context;

    private UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");

    /**
     * Message templates keyed 1 to 9 and filled by String.format. Key 1 reports a rule whose value
     * type does not match the check, key 2 an answer whose value class does not match, and key 4
     * takes the lower and then the upper bound as positional arguments.
     */
    private static final Map messages = new HashMap() {{
        put(1, "系统无法识别的问题类型");
        put(2, "系统无法识别的问题类型");
        put(3, "请输入%s位以内的文字");
        put(4, "请输入%1$s到%2$s之间的数字");
        put(5, "请输入%s位之内的小数");
        put(6, "至少上传%s张图片");
        put(7, "最多选%s项");
        put(8, "问题答案不在被选答案里面");
        put(9, "请输入备注内容");
    }};

    /**
     * Last DataValueHolder per rule name. validateAnswer writes it only when it reaches a type
     * check; it is cleared at the start of validateAll and read by isQuestionValid and
     * applyCorrection.
     */
    private HashMap cache = new HashMap();

    public AnswerValidator(SectionContent section) {
        context = section;
    }

    /// <summary>
    /// 处理答案类型为IList&lt;ChoiceOption&gt;的答案递归
    /// </summary>
    private static List flattenOptionIds(List items) {
        // Collects the positions of leaf options depth-first, and a parent's own position is never
        // added. For option A with children B and C, followed by D with none, the result is B, C,
        // D, so a selection of A itself fails the membership checks.
        List ids = new ArrayList();
        for (Object option : items) {
            ChoiceOption item = (ChoiceOption) option;
            if (item.getChildren().size() == 0) {
                ids.add(item.getPosition());
            } else ids.addAll(flattenOptionIds(item.getChildren()));
        }
        return ids;
    }

    /// <summary>
    /// 通用消息格式方法
    /// </summary>
    /// <param name="msgKey">消息内容在messages字典里的Key</param>
    /// <param name="args">参数</param>
    private static String formatMessage(int msgKey, Object... args) {
        // Unknown keys return a fixed fallback text instead of failing. The arguments must cover
        // the template's placeholders, because String.format throws when one is missing; keys 1,
        // 2, 8 and 9 have none.
        String msg = (String) messages.get(msgKey);
        if (msg != null) return String.format(msg, args);
        else return "无法识别的错误类型！";
    }

    private Question2 findQuestion(String questionName) {
        return QuestionnaireLookup.findQuestion(this.context, questionName);
    }

    private DataValueHolder getCachedResult(String questionName) {
        return (DataValueHolder) cache.get(questionName);
    }

    /**
     * Image answers pass when the number of images reaches the bounded precision digits; with
     * digits 3 and two images the check fails with message 6 and keeps the value. As in the other
     * checks, rule only gates the type, while the limits are read from answer.getLayout().
     */
    private static DataValueHolder checkImage(final Question2 rule, final Question answer) {

        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof ImageValue2)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof ImageValue)) {
            result.text = formatMessage(2);
            return result;
        }

        ImageValue2 valueType = (ImageValue2) answer.getLayout();
        ImageValue dataValue = (ImageValue) answer.getValue();

        if ((valueType.getPrecision() != null && valueType.getPrecision().isBounded() && valueType.getPrecision().getDigits() > dataValue.getValue().length)) {
            result.text = formatMessage(6, "" + valueType.getPrecision().getDigits());
            result.dataValue = dataValue;
            return result;
        }

        result.hasValue = true;

        return result;
    }

    /**
     * Checks the digit count of the value's text first, where a minus sign counts (-123 against 3
     * digits fails). It then checks membership in the first interval only, and message 4 shows
     * that interval's lower and upper values.
     */
    private static DataValueHolder checkInteger(final Question2 rule, final Question answer) {

        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof IntegerValue2)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof IntegerValue)) {
            result.text = formatMessage(2);
            return result;
        }

        IntegerValue2 valueType = (IntegerValue2) answer.getLayout();
        IntegerValue dataValue = (IntegerValue) answer.getValue();

        if (valueType.getPrecision() != null && valueType.getPrecision().isBounded() && dataValue.getValue().toString().length() > valueType.getPrecision().getDigits()) {
            result.text = formatMessage(3, "" + valueType.getPrecision().getDigits());
            result.dataValue = dataValue;
            return result;
        }

        if (valueType.getIntervals() != null && valueType.getIntervals().size() > 0 && !valueType.getIntervals().get(0).contains(dataValue.getValue())) {
            result.text = formatMessage(4, valueType.getIntervals().get(0).getLower().getValue().toString(),
                    valueType.getIntervals().get(0).getUpper().getValue().toString());
            result.dataValue = dataValue;
            return result;
        }

        result.hasValue = true;
        return result;
    }

    /**
     * A single choice must be a leaf option position. After that, the sub-answer whose order
     * equals the chosen id, if one exists, must not be Empty.
     */
    private static DataValueHolder checkEnumeration(final Question2 rule, final Question answer) {
        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof EnumerationValue2)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof EnumerationValue)) {
            result.text = formatMessage(2);
            return result;
        }

        EnumerationValue2 valueType = (EnumerationValue2) answer.getLayout();
        EnumerationValue dataValue = (EnumerationValue) answer.getValue();

        if (!flattenOptionIds(valueType.getItems()).contains(dataValue.getValue())) {
            result.text = formatMessage(8);
            result.dataValue = dataValue;
            return result;
        }

        //选中项对应的备注子项为空时，提示输入备注内容
        Question q = (Question) ListUtils.findFirst(answer.getItems(), new Mapper() {
            @Override
            public Object apply(Object item) {
                return matches((Question) item);
            }

            public Boolean matches(Question item) {
                // Both sides are compared as int, so equal ids held in different Integer objects
                // still match.
                return (item.getOrder().intValue() == ((Integer) dataValue.getValue()).intValue());
            }
        });

        if (q != null && (q.getValue().getAnswerStatus() == AnswerStatus.Empty)) {
            result.text = formatMessage(9);
            result.dataValue = dataValue;
            return result;
        }

        result.hasValue = true;
        return result;
    }

    /**
     * Runs up to three limits in order and returns at the first failure: text length against
     * integer precision, then the first interval, then the count of decimal places.
     */
    private static DataValueHolder checkReal(final Question2 rule, final Question answer) {
        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof RealValue2)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof RealValue)) {
            result.text = formatMessage(2);
            return result;
        }

        RealValue2 valueType = (RealValue2) answer.getLayout();
        // The length limit below measures the whole text of the value, so a sign and the decimal
        // point count: 12.5 is four characters and fails a limit of 3.
        RealValue dataValue = (RealValue) answer.getValue();

        //数值文本的长度判断
        if (valueType.getIntegerPrecision() != null && valueType.getIntegerPrecision().isBounded() && dataValue.getValue().toString().length() > valueType.getIntegerPrecision().getDigits()) {
            result.text = formatMessage(3, "" + valueType.getIntegerPrecision().getDigits());
            result.dataValue = dataValue;
            return result;
        }

        //数字范围判断
        if (valueType.getIntervals() != null && valueType.getIntervals().size() > 0 && !valueType.getIntervals().get(0).contains(dataValue.getValue())) {
            result.text = formatMessage(4, valueType.getIntervals().get(0).getLower().getValue().toString(),
                    valueType.getIntervals().get(0).getUpper().getValue().toString());
            result.dataValue = dataValue;
            return result;
        }

        // 小数精度判断
        if (valueType.getDecimalPrecision() != null && valueType.getDecimalPrecision().isBounded() && valueType.getDecimalPrecision().getDigits() > 0) {
            String decimal = dataValue.ToText();
            int dotIndex = decimal.indexOf('.');
            // Decimal places are the characters after the first dot. For 3.14159 the dot is at
            // index 1 and the tail .14159 has length 6, giving 5 places, which fails a limit of 2.
            // Text with no dot, or with a dot at index 0, skips the check.
            if (dotIndex > 0 && decimal.substring(dotIndex).length() - 1 > valueType.getDecimalPrecision().getDigits()) {
                result.text = formatMessage(5, valueType.getDecimalPrecision().getDigits() + "");
                result.dataValue = dataValue;
                return result;
            }
        }

        result.hasValue = true;
        return result;
    }

    /**
     * Choice sets go through a count limit, separator-specific rules, leaf membership and finally
     * the remark sub-answer of every selected id. Each failure returns at once with its message
     * and the value.
     */
    private static DataValueHolder checkSet(final Question2 rule, final Question answer) {
        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof SetValue2)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof SetValue)) {
            result.text = formatMessage(2);
            return result;
        }

        SetValue2 valueType = (SetValue2) answer.getLayout();
        SetValue dataValue = (SetValue) answer.getValue();

        if (valueType.getPrecision() != null && valueType.getPrecision().isBounded()) {

            // 地址控件只要满足最小选择选项个数，就表示通过了验证
            if (valueType.getSeparator().equals("address1") || valueType.getSeparator().equals("address2") ||
                    valueType.getSeparator().equals("address3")) {
                // Address selections need at least the bound, so with digits 2 a single selection
                // fails. Either way the method returns here, so address sets skip the membership
                // and remark checks whenever a bound is set.
                if (dataValue.getValue().length < valueType.getPrecision().getDigits()) {
                    result.text = "最少选择" + valueType.getPrecision().getDigits() + "项";
                    result.dataValue = dataValue;
                    result.hasValue = false;
                } else result.hasValue = true;

                return result;
            } else if (dataValue.getValue().length > valueType.getPrecision().getDigits()) {
                result.text = formatMessage(7, "" + valueType.getPrecision().getDigits());
                result.dataValue = dataValue;
                return result;
            }
        }

        // Address separators reach this point only when there is no bound, and they pass
        // unchecked. A dataLink_ separator with at least one choice checks only the remark of the
        // first chosen id and then passes without the membership test. An empty dataLink_
        // selection falls through to the general checks.
        if (!valueType.getSeparator().equals("undefined")) {
            if (valueType.getSeparator().equals("address1") || valueType.getSeparator().equals("address2") || valueType.getSeparator().equals("address3")) {
                result.hasValue = true;
                return result;
            } else if (valueType.getSeparator().startsWith("dataLink_")) {
                if (dataValue.getValue().length > 0) {
                    Integer firstId = dataValue.getValue()[0];
                    Question q = (Question) ListUtils.findFirst(answer.getItems(), new Mapper() {
                        @Override
                        public Object apply(Object item) {
                            return matches((Question) item);
                        }

                        public Boolean matches(Question item) {
                            return item.getOrder().equals(firstId);
                        }
                    });

                    if (q != null && (q.getValue().getAnswerStatus() == AnswerStatus.Empty)) {
                        result.text = formatMessage(9);
                        result.dataValue = dataValue;
                        return result;
                    }

                    result.hasValue = true;
                    return result;
                }
            }
        }

        // The crossJoin result, built from the leaf positions and the chosen ids, must hold one
        // entry per chosen id. Any other size is reported as an answer outside the options
        // (message 8).
        List temp = flattenOptionIds(valueType.getEnumeration().getItems());

        if (ListUtils.crossJoin(temp, new ArrayList<Integer>(Arrays.asList(dataValue.getValue())),
                (given0, given1) -> areEqualValues((Integer)given0,(Integer)given1),
                (given0, given1) -> selectSecond((Integer)given0,(Integer)given1)).size() != dataValue.getValue().length) {
            result.text = formatMessage(8);
            result.dataValue = dataValue;
            return result;
        }

        // Each chosen id's sub-answer, if present, must carry a value; the first Empty one stops
        // the check with message 9.
        for (Integer selected : dataValue.getValue()) {

            Question q = (Question) ListUtils.findFirst(answer.getItems(), new Mapper() {
                @Override
                public Object apply(Object item) {
                    return matches((Question) item);
                }

                public Boolean matches(Question item) {
                    return (item.getOrder().equals(selected));
                }
            });

            if (q != null && (q.getValue().getAnswerStatus() == AnswerStatus.Empty)) {
                result.text = formatMessage(9);
                result.dataValue = dataValue;
                return result;
            }
        }

        result.hasValue = true;
        return result;
    }

    /// <summary>
    /// 对答案是否回答正确，依据题型定义进行验证
    /// </summary>
    private boolean validateAnswer(final Question answer) {

        // Answers already marked other than Correct fail at once and leave no cache entry, so
        // isQuestionValid still reports them as valid.
        if (answer.getValue().get_answerValidateStatus() != AnswerValidateStatus.Correct) return false;

        // An answer whose name resolves to no rule fails, also without a cache entry.
        Question2 rule = findQuestion(answer.getName());
        if (rule == null) return false;

        if (answer.getValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            // Special codes are compared in lowercase, so EMPTY and empty match alike. The empty
            // code passes when the rule allows OtherwiseAnswer.EMPTY. Failing that, and for every
            // other code, the code must equal the value of an option in the rule's OtherwiseType.
            String dataCode = answer.getValue().getSpecialAnswer().toLowerCase();

            if (dataCode.equals("empty") && rule.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) return true;

            EnumerationValue2 otherAnswer = rule.OtherwiseType;
            if (otherAnswer == null) return false;

            for (Object o : otherAnswer.getItems()) {
                ChoiceOption option = (ChoiceOption) o;
                if (dataCode.equals(option.getValue())) return true;
            }

            return false;

        } else if (answer.getValue().getAnswerStatus() == AnswerStatus.Empty && rule.getOtherwiseAnswers().contains(OtherwiseAnswer.PRIVATE))
            return true;

        // An Empty answer passes unchecked when the rule allows OtherwiseAnswer.PRIVATE; an Empty
        // answer without it still reaches the type check below.
        DataValueHolder result = new DataValueHolder();
        // Pre-set to passing, so a value type with no case in the switch is cached and reported as
        // valid.
        result.hasValue = true;

        switch (rule.getValueType().getType()) {
            case String:
                result = checkString(rule, answer);
                break;
            case Integer:
                result = checkInteger(rule, answer);
                break;
            case Set:
                result = checkSet(rule, answer);
                break;
            case Enumeration:
                result = checkEnumeration(rule, answer);
                break;
            case Real:
                result = checkReal(rule, answer);
                break;
            case Sort:
                result = checkSort(rule, answer);
                break;
            case Image:
                result = checkImage(rule, answer);
                break;
            case VectorNum:
                result = checkVectorNum(rule, answer);
                break;
            case VectorOption:
                result = checkVectorOption(rule, answer);
                break;
        }

        // Stored under the rule's name, while isQuestionValid and applyCorrection look up by the
        // name they are given.
        cache.put(rule.getName(), result);

        return result.hasValue;
    }

    /**
     * Ordered selections use the same count maximum as sets, then leaf membership and a remark
     * check for every chosen id; there is no separator handling.
     */
    private static DataValueHolder checkSort(final Question2 rule, final Question answer) {
        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof SortValue2)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof SetValue)) {
            result.text = formatMessage(2);
            return result;
        }

        SetValue2 valueType = (SortValue2) answer.getLayout();
        SetValue dataValue = (SetValue) answer.getValue();

        if (valueType.getPrecision() != null && valueType.getPrecision().isBounded() && dataValue.getValue().length > valueType.getPrecision().getDigits()) {
            result.text = formatMessage(7, valueType.getPrecision().getDigits() + "");
            result.dataValue = dataValue;
            return result;
        }

        List temp = flattenOptionIds(valueType.getEnumeration().getItems());

        // Copies the chosen ids into a list so they can be joined with the leaf positions.
        List selectedIds = new ArrayList();
        for (Integer id : dataValue.getValue()) {
            selectedIds.add((int) id);
        }

        if (ListUtils.crossJoin(temp, selectedIds, (given0,given1)->areEqualKeys((Integer)given0, (Integer)given1),
                (given0,given1)->selectSecondKey((Integer)given0,(Integer)given1)).size() != dataValue.getValue().length) {
            result.text = formatMessage(8);
            result.dataValue = dataValue;
            return result;
        }

        for (int id : dataValue.getValue()) {
            Question q = (Question) ListUtils.findFirst(answer.getItems(), new Mapper() {
                @Override
                public Object apply(Object item) {
                    return matches((Question) item);
                }

                public Boolean matches(Question item) {
                    return item.getOrder() == id;
                }
            });

            if (q != null && (q.getValue().getAnswerStatus() == AnswerStatus.Empty)) {
                result.text = formatMessage(9);
                result.dataValue = dataValue;
                return result;
            }
        }

        result.hasValue = true;
        return result;
    }

    /**
     * Text passes when its length, counted in Java chars, does not exceed the bounded precision
     * digits; a five-character answer against digits 4 fails with message 3.
     */
    private static DataValueHolder checkString(final Question2 rule, final Question answer) {
        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof TextValue)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof StringValue)) {
            result.text = formatMessage(2);
            return result;
        }

        TextValue valueType = (TextValue) answer.getLayout();
        StringValue dataValue = (StringValue) answer.getValue();

        if (valueType.getPrecision() != null && valueType.getPrecision().isBounded() && valueType.getPrecision().getDigits() < dataValue.getValue().length()) {
            result.text = formatMessage(3, valueType.getPrecision().getDigits() + "");
            result.dataValue = dataValue;
            return result;
        }

        result.hasValue = true;
        return result;
    }

    /**
     * The value, read as BigDecimal, must lie inside the rule's range when one is set. The failure
     * message shows the upper bound with trailing zeros stripped and the lower bound as it is.
     */
    private static DataValueHolder checkVectorNum(final Question2 rule, final Question answer) {

        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof NumberVectorValue)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof RealValue)) {
            result.text = formatMessage(2);
            return result;
        }

        NumberVectorValue valueRule = (NumberVectorValue) answer.getLayout();
        RealValue dataValue = (RealValue) answer.getValue();

        if (valueRule.getRange() != null && !valueRule.getRange().contains((BigDecimal) dataValue.getValue())) {
            result.text = formatMessage(4, valueRule.getRange().getLower().getValue().toString(),
                    valueRule.getRange().getUpper().getValue().stripTrailingZeros().toString());
            result.dataValue = dataValue;
            return result;
        }

        result.hasValue = true;
        return result;
    }

    /**
     * A single option must be one of the leaf positions under the rule's options; no remark check
     * is made.
     */
    private static DataValueHolder checkVectorOption(final Question2 rule, final Question answer) {
        DataValueHolder result = new DataValueHolder();

        if (!(rule.getValueType() instanceof OptionVectorValue)) {
            result.text = formatMessage(1);
            return result;
        }

        if (!(answer.getValue() instanceof EnumerationValue)) {
            result.text = formatMessage(2);
            return result;
        }

        OptionVectorValue valueRule = (OptionVectorValue) answer.getLayout();
        EnumerationValue dataValue = (EnumerationValue) answer.getValue();

        if (!flattenOptionIds(valueRule.getOptions()).contains(dataValue.getValue())) {
            result.text = formatMessage(8);
            result.dataValue = dataValue;
            return result;
        }

        result.hasValue = true;
        return result;
    }

    /// <summary>
    /// 跟踪最后一次校验结果
    /// </summary>
    /// <param name="questionName"></param>
    public boolean isQuestionValid(String questionName) {
        // A name with no cached result counts as valid, which covers questions never checked and
        // answers that failed before reaching a type check.
        DataValueHolder result = getCachedResult(questionName);
        return result == null || result.hasValue;
    }

    /// <summary>
    /// 对回答不正确的答案适用自动更正(即赋值)
    /// </summary>
    public void applyCorrection(Question answer) {
        // The value and its message are written back only when the last check failed and stored a
        // value. Type mismatch failures store none, so nothing changes.
        DataValueHolder holder = getCachedResult(answer.getName());
        // Nothing is cached before validateAll has run, so calling this earlier leaves the answer
        // untouched.
        if (holder == null) return;
        else if (!holder.hasValue && holder.dataValue != null) {
            answer.setValue(holder.dataValue);
            answer.setCode(holder.text);
        }
    }

    /**
     * Join predicate for checkSet; it compares unboxed ints, so equal ids match even when held in
     * distinct Integer objects.
     */
    private static Boolean areEqualValues(Integer i, Integer j) {
        return i.intValue() == j.intValue();
    }

    /**
     * Join selector for checkSet that keeps the chosen id from each matched pair.
     */
    private static Integer selectSecond(Integer i, Integer j) {
        return j;
    }

    /**
     * Same int comparison as areEqualValues, used by the join in checkSort.
     */
    private static Boolean areEqualKeys(Integer i, Integer j) {
        return i.intValue() == j.intValue();
    }

    /**
     * Keeps the chosen id for the join in checkSort.
     */
    private static Integer selectSecondKey(Integer i, Integer j) {
        return j;
    }

    /**
     * Returns true only when every answer passes validateAnswer; flags set later by
     * markDuplicateErrors do not change the result.
     */
    public boolean validateAll(List answers) {
        cache.clear();

        boolean hasError = false;
        for (Object item : answers) {
            Question answer = (Question) item;

            boolean validStatus = validateAnswer(answer);

            // A failing answer is flagged Erroneous, and markDuplicateErrors then reads that flag
            // and spreads it to answers with the same description.
            if (!validStatus) answer.getValue().set_answerValidateStatus(AnswerValidateStatus.Erroneous);
            if (hasError || !validStatus) hasError = true;
        }

        markDuplicateErrors(answers);

        return !hasError;
    }

    /**
     * Groups answers by description and makes a whole group Erroneous once any member conflicts.
     * Take answers A and B that share a description, where B is already Erroneous. Processing A
     * scans the group, finds B, flags A and records false; processing B then sees false and is
     * flagged at once.
     */
    public void markDuplicateErrors(List answers) {
        HashMap set = new HashMap();
        for (Object i : answers) {
            Question current = (Question) i;

            // Answers whose description equals the text of emptyGuid are left out of the grouping.
            if (current.description.equals(emptyGuid.toString())) continue;

            Boolean s = (Boolean) set.get(current.description);

            s = (Boolean) set.get(current.description);

            // Only a recorded false flags the answer directly; no record, or a recorded true,
            // leads to a fresh scan of the group.
            if (s == null ? false : !(boolean) s) {
                current.getValue().set_answerValidateStatus(AnswerValidateStatus.Erroneous);
            } else {
                // A special answer of exactly empty, compared case-sensitively here, is neither
                // flagged nor recorded.
                if (current.getValue().getAnswerStatus() == AnswerStatus.SpecialAnswer && current.getValue().getSpecialAnswer().equals("empty")) {
                    continue;
                }

                boolean b = true;
                for (Object item : answers) {
                    Question q = (Question) item;
                    // A member conflicts when its answer status differs from the current one and
                    // its special answer is not empty, or when it is already Erroneous. The scan
                    // includes the current answer, so an answer flagged earlier flags itself and
                    // records false.
                    if (q.description.equals(current.description) && (current.getValue().getAnswerStatus() != q.getValue().getAnswerStatus() && !q.getValue().getSpecialAnswer().equals("empty") || q.getValue().get_answerValidateStatus() == AnswerValidateStatus.Erroneous)) {
                        b = false;
                        current.getValue().set_answerValidateStatus(AnswerValidateStatus.Erroneous); // 只要一旦有错误，就继续报错
                        break;
                    }
                }
                // The recorded outcome decides how later answers with this description are
                // treated.
                set.put(current.description, b);
            }
        }
    }
}
