/*
 * Checks a question's recorded answer against its layout rules and marks the value as correct or
 * erroneous. checkAnswer is the entry point. It rejects a null value, settles special answers
 * itself, and otherwise calls validateAnswer, then writes the validation status (and, on failure,
 * the error text and remark) onto the value. validateAnswer branches on layout type: Sign and
 * Image first, then, for Response values, numeric ranges, string length, and enumeration or set
 * selections, recursing into the selected child items. Messages go through the delegate's
 * showMessage, and image attachment ids come from valueMap, keyed by question name.
 */
package com.norbetec.capi.activity.questionnaire

import android.content.Context
import android.text.TextUtils
import com.norbetec.capi.R
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.bean.questionnary.QuestionAllValue2
import com.gardedex.datavalue.AnswerStatus
import com.gardedex.datavalue.AnswerValidateStatus
import com.gardedex.datavalue.DataValue1
import com.gardedex.datavalue.ImageValue
import com.gardedex.datavalue.SignValue
import com.gardedex.service.OtherwiseAnswer
import app.dao.ErrorLogDao
import app.model.ImageValue2
import app.model.IntegerValue2
import app.model.PrecisionKind
import app.model.RealValue2
import app.model.SetValue2
import app.model.ValueType
import app.questiontype.Question
import app.util.CommonUtils
import java.math.BigDecimal

/**
 * 题目答案合法性校验。
 *
 * 针对 Question + layout 规则（Sign / Image / 数值范围 / 枚举 / 集合等）
 * 判断用户录入是否合法，并将合法/非法状态写入 DataValue。
 */
class AnswerValidator(
    private val context: Context,
    private val questionDelegate: CheckboxRegistry,
    private val valueMap: HashMap<String, QuestionAllValue2>
) {

    /**
     * Used only in checkAnswer's catch block, to record exceptions.
     */
    private val logger = ErrorLogDao(context)

    /**
     * @param index         为 1 时，未填写的题目会弹出提示
     * @param notCancelFirst 为 true 时未填写提示使用「题号…没有填写完成」（子项递归校验时传入）
     */
    private fun validateAnswer(
        question: Question,
        index: Int,
        notCancelFirst: Boolean
    ): Boolean {
        val entity = question
        val answerEntity = entity.layout
        val datavalue = entity.value
        var result = true
        // Values that are not DataValue1 skip every check and fall through to the final return
        // with result still true.
        if (datavalue is DataValue1<*>) {
            val dataIntValue = datavalue
            val valueObject = dataIntValue.valueMember
            // A Sign answer passes when it is special, non-empty, allowed to be empty, or already
            // answered. Otherwise it fails, and the not-null message is shown only when index is
            // 1.
            if (answerEntity.type === ValueType.Sign) {
                if (dataIntValue.answerStatus === AnswerStatus.SpecialAnswer) {
                    return true
                }
                val sign = entity.value as SignValue
                if (!TextUtils.isEmpty(sign.value)) {
                    return true
                }
                // 选项允许空值时记为特殊答案 empty
                if (entity.choices?.contains(OtherwiseAnswer.EMPTY) == true) {
                    // Writing specialAnswer records the blank signature as an accepted special
                    // answer instead of a missing one.
                    dataIntValue.specialAnswer = "empty"
                    return true
                }
                if (entity.isAnswered) {
                    return true
                }
                if (1 == index) {
                    val msg = context.getString(R.string.question_not_null)
                    questionDelegate.showMessage(String.format(msg, entity.name), 0)
                }
                return false
            }
            if (answerEntity.type === ValueType.Image) {
                // With no valueMap entry for this question name, no attachments are known, so the
                // check fails without any message.
                val imageList = valueMap[entity.name] ?: return false
                val files = imageList.attachIdList
                val imageValue2 = entity.value as ImageValue
                if (imageValue2.answerStatus === AnswerStatus.SpecialAnswer) {
                    return true
                }
                val imageValue = answerEntity as ImageValue2
                val precision = imageValue.precision
                // The minimum image count is the precision digits only when the kind is Number;
                // otherwise it is 0, which disables the minimum. Example: digits 3 and two files
                // gives 0 < 2 < 3, so the message shows "3" and validation fails.
                val num: Int =
                    if (precision.kind === PrecisionKind.Number) precision.digits else 0
                // The minimum applies only when at least one file exists; zero files fall through
                // to the empty-handling branches below.
                if (files.size > 0 && 0 != num && files.size < num) {
                    // The partial file list is still copied into the value before failing, so the
                    // attached ids are kept.
                    imageValue2.value = files.toTypedArray()
                    val msg = context.getString(R.string.min_image_count)
                    questionDelegate.showMessage(String.format(msg, "" + num), 1)
                    return false
                }
                // 允许无图提交
                if (files.size == 0 && entity.choices.contains(OtherwiseAnswer.EMPTY) && !entity.isAnswered) {
                    imageValue2.specialAnswer = "empty"
                    return true
                }
                if (files.size == 0) {
                    if (entity.isAnswered) {
                        return true
                    }
                    if (1 == index) {
                        val msg = context.getString(R.string.question_not_null)
                        questionDelegate.showMessage(String.format(msg, entity.name), 0)
                    }
                    return false
                }
                // On success the attachment ids from valueMap become the ImageValue's value, so
                // the stored answer matches the attachments.
                imageValue2.value = files.toTypedArray()
                return true
            }

            // Type-specific checks run only for a non-null value with Response status. Any other
            // case goes to the else branch, which handles empty and special answers.
            if (valueObject != null && dataIntValue.answerStatus === AnswerStatus.Response) {
                if (answerEntity.type === ValueType.Integer) {
                    val iValue2 = answerEntity as IntegerValue2
                    val valueString = (valueObject as BigDecimal).toString()
                    if (!CommonUtils.isInteger(valueString)) {
                        questionDelegate.showMessage(context.getString(R.string.input_correct_data), 0)
                        return false
                    }
                    val intervals = iValue2.intervals
                    if (null != intervals && intervals.size > 0) {
                        // Only the first interval is used, and its bounds are truncated to Int.
                        val min = intervals!![0].lower.value.toInt()
                        val max = intervals!![0].upper.value.toInt()
                        val d = valueString.toDouble()
                        // Values outside the Int range are rejected before the range comparison.
                        // For example, 3000000000 fails here with the generic input message.
                        if (d > Integer.MAX_VALUE || d < Integer.MIN_VALUE) {
                            questionDelegate.showMessage(context.getString(R.string.input_correct_data), 0)
                            return false
                        }
                        // Example: with interval 1..10, a value of 11 gives d > max, so the
                        // message is formatted with "1" and "10".
                        if (d < min.toDouble() || d > max) {
                            val msg = context.getString(R.string.range_integer_input)
                            questionDelegate.showMessage(String.format(msg, "" + min, "" + max), 0)
                            return false
                        }
                    }
                } else if (answerEntity.type === ValueType.Real) {
                    val rValue2 = answerEntity as RealValue2
                    val intervals = rValue2.intervals
                    // Without intervals, a Real value is accepted without the decimal format
                    // check, because that check sits inside this block.
                    if (null != intervals && intervals.size > 0) {
                        val min = intervals!![0].lower.value.toDouble()
                        val max = intervals!![0].upper.value.toDouble()
                        val valueString = (valueObject as BigDecimal).toString()
                        if (!CommonUtils.isDecimal(valueString)) {
                            questionDelegate.showMessage(context.getString(R.string.input_correct_data), 0)
                            return false
                        }
                        val d = valueString.toDouble()
                        if (d < min || d > max) {
                            val msg = context.getString(R.string.range_input)
                            questionDelegate.showMessage(String.format(msg, "" + min, "" + max), 0)
                            return false
                        }
                    }
                } else if (answerEntity.type === ValueType.String) {
                    val s = valueObject as String
                    // Strings longer than 200 characters are rejected.
                    if (s.length > 200) {
                        questionDelegate.showMessage(context.getString(R.string.max_string_input), 0)
                        return false
                    }
                } else if (answerEntity.type === ValueType.Enumeration) {
                    // Enumeration stores the selected order as an Int. Children whose order is
                    // null or different have their values cleared, so sub-answers of unselected
                    // options are dropped.
                    val choiceList = entity.items
                    val seleNum = valueObject as Int
                    for (aq in choiceList as List<Question>) {
                        if (null == aq.order || aq.order != seleNum) {
                            aq.value.Clear()
                            continue
                        }
                        // The selected child is validated recursively with index 1 and
                        // notCancelFirst true. A failure stops the loop and shows a prompt naming
                        // the child's label.
                        if (!validateAnswer(aq, 1, true)) {
                            result = false
                            questionDelegate.showMessage(String.format("请填写%s的其他信息", aq.label), 0)
                            break
                        }
                    }
                    if (!result) {
                        return false
                    }
                } else if (answerEntity.type === ValueType.Set || answerEntity.type === ValueType.Sort) {
                    val choiceList = entity.items
                    val seleNums = valueObject as Array<Any?>
                    val orders = listOf(*seleNums)
                    val sEntity = answerEntity as SetValue2
                    var se = 0
                    // se is the selection limit taken from the precision digits, or 0 when
                    // precision is null.
                    if (null != sEntity.precision) {
                        se = sEntity.precision!!.digits
                    }
                    // For address separators, se acts as a minimum count. When se is not positive,
                    // address3 needs 3 selections and address2 needs 2, while address1 has no
                    // minimum.
                    if ("address1" == sEntity.separator || "address2" == sEntity.separator || "address3" == sEntity.separator) {
                        if (se > 0) {
                            if (seleNums.size < se) {
                                questionDelegate.showMessage("最小选择" + se + "项", 0)
                                return false
                            }
                        } else if ("address3" == sEntity.separator) {
                            if (seleNums.size < 3) {
                                questionDelegate.showMessage("最小选择3项", 0)
                                return false
                            }
                        } else if ("address2" == sEntity.separator) {
                            if (seleNums.size < 2) {
                                questionDelegate.showMessage("最小选择2项", 0)
                                return false
                            }
                        }
                    } else {
                        // For other separators, se is a maximum; 0 means no limit. Example: se 2
                        // with three selections gives 3 > 2, which fails with the max_select
                        // message showing "2".
                        if (seleNums.size > se && se > 0) {
                            val msg = context.getString(R.string.max_select)
                            questionDelegate.showMessage(String.format(msg, "" + se), 0)
                            return false
                        }
                    }

                    // Address-style sets skip child validation. For the rest, children whose order
                    // is not among the selections are cleared, and each selected child is
                    // validated recursively.
                    if (!choiceList.isEmpty() && "address1" != sEntity.separator && "address2" != sEntity.separator && "address3" != sEntity.separator) {
                        for (aq in choiceList as List<Question>) {
                            if (!orders.contains(aq.order)) {
                                aq.value.Clear()
                                continue
                            }
                            if (!validateAnswer(aq, 1, true)) {
                                questionDelegate.showMessage(String.format("请填写%s的其他信息", aq.label), 0)
                                return false
                            }
                        }
                    }
                }
            } else {
                // This branch covers a null value or any status other than Response.
                if (dataIntValue.answerStatus === AnswerStatus.SpecialAnswer) {
                    return true
                }
                // An Empty answer on an unanswered question whose choices allow EMPTY is assigned
                // the "empty" special answer and accepted.
                if (dataIntValue.answerStatus === AnswerStatus.Empty && entity.choices?.contains(OtherwiseAnswer.EMPTY) == true && !entity.isAnswered) {
                    datavalue.Assign("empty")
                    return true
                }
                if (entity.isAnswered) {
                    return true
                }
                if (1 == index) {
                    // notCancelFirst is true only in the recursive child calls, and it selects the
                    // wording that cites the question number.
                    if (notCancelFirst) {
                        questionDelegate.showMessage(String.format("题号%s没有填写完成", entity.name), 0)
                    } else {
                        val msg = context.getString(R.string.question_not_null)
                        questionDelegate.showMessage(String.format(msg, entity.name), 0)
                    }
                }
                return false
            }
        }

        // Reached only when no branch has rejected the answer.
        return result
    }

    /**
     * 核查单个题目的答案；合法则写 Correct，非法则写 Erroneous 并返回 false。
     */
    fun checkAnswer(index: Int, entity: Question): Boolean {
        try {
            //答案对象为空，视为不通过
            if (entity.value == null) {
                return false
            }
            //特殊答案：被核查员改为缺失值时提示并不通过，否则视为正确
            if (entity.value.answerStatus === AnswerStatus.SpecialAnswer) {
                // The special answer is compared with the lowercased enum name of NA.
                if (entity.value.specialAnswer != null && entity.value.specialAnswer == OtherwiseAnswer.NA.name.lowercase()) {
                    questionDelegate.showMessage(String.format("问题[%s]被核查员修改为缺失值，请检查", entity.name), 0)
                    return false
                } else {
                    entity.value.set_answerValidateStatus(AnswerValidateStatus.Correct)
                    return true
                }
            }

            // index is passed through, so not-filled prompts appear only when it is 1;
            // notCancelFirst false selects the resource-string wording.
            val result = validateAnswer(entity, index, false)
            if (result) {
                entity.value.set_answerValidateStatus(AnswerValidateStatus.Correct)
            } else {
                // Before the value is marked Erroneous, its text and remark are copied into the
                // error fields, keeping a record of what was rejected.
                entity.value.set_errorAnswer(entity.value.ToText())
                entity.value.set_errorRemark(entity.value.remark)
                entity.value.set_answerValidateStatus(AnswerValidateStatus.Erroneous)
            }
            return result
        } catch (e: Exception) {
            // Any exception, including a failed cast in validateAnswer, is logged with the Catch
            // type, shown with message type 1, and treated as a failed check. No validation status
            // is written on this path.
            logger.saveLog(EmLogType.Catch.value, e.toString(), "")
            questionDelegate.showMessage(e.message, 1)
            return false
        }
    }
}
