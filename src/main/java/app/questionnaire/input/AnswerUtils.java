/*
 * Helpers for questionnaire answers: clearing child-question answers, turning a stored DataValue
 * into display text, grouping questions into display groups, and filling an address question from
 * a location. The clear methods walk a question's items, cast each to Question, and recurse so
 * that clearing a child also clears its descendants. getDisplayText picks a formatter by the
 * runtime type of the value and reads layout details from the Answer, cast to the matching layout
 * type. Address sets go to formatAddressValue, which looks up region names through
 * AddressDatabase. fillAddress writes one location both into the set value and into the matching
 * child questions.
 */
package app.questionnaire.input;

import android.content.Context;
import android.text.TextUtils;

import com.norbetec.capi.bean.questionnary.AddressInfo;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.DateValue;
import com.gardedex.datavalue.EnumerationValue;
import com.gardedex.datavalue.OptionDesc;
import com.gardedex.datavalue.SetValue;
import com.gardedex.datavalue.StringValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.questiontype.Question;
import app.model.Answer;
import app.model.ChoiceOption;
import app.model.DateValue2;
import app.model.EnumerationValue2;
import app.model.Precision;
import app.model.SetValue2;
import app.model.ValueType;
import app.dao.AddressDatabase;

public abstract class AnswerUtils {
    /**
     * 删除所有子题的答案
     *
     * @param question 问题
     */
    public static void clearAnswers(Question question) {
        // Items are visited by index. A child whose value is null is skipped together with its
        // whole subtree, so the descendants of an unanswered child keep their answers.
        if (question.getItems() == null || question.getItems().isEmpty()) return;
        for (int i = 0; i < question.getItems().size(); i++) {
            Question child = (Question) question.getItems().get(i);
            if (child.getValue() == null) continue;
            child.getValue().Clear();
            clearAnswers(child);
        }
    }

    /**
     * 删除选项对应的子题的答案
     *
     * @param question 问题
     * @param position 选项序号
     */
    public static void clearMatchingAnswers(Question question, int position) {
        // Unlike clearAnswers, this method does not check for a null or empty list, so the
        // question must have a non-null item list. Children are matched by getOrder against the
        // option position: position 2 clears only children with order 2 and their subtrees.
        for (int i = 0; i < question.getItems().size(); i++) {
            Question child = (Question) question.getItems().get(i);
            if (child.getValue() == null) continue;
            if (child.getOrder() != position) continue;
            child.getValue().Clear();
            clearAnswers(child);
        }
    }

    /**
     * 删除未选的答案对应的答案
     *
     * @param question 问题
     * @param position 已选选项序号
     */
    public static void clearOtherAnswers(Question question, int position) {
        // This is the complement of clearMatchingAnswers. Every child that has a value and whose
        // order differs from the chosen position is cleared with its subtree, so selecting option
        // 1 wipes the answers under options 2, 3 and so on. It also needs a non-null item list.
        for (int i = 0; i < question.getItems().size(); i++) {
            Question child = (Question) question.getItems().get(i);
            if (child.getValue() == null) continue;
            if (child.getOrder() == position) continue;
            child.getValue().Clear();
            clearAnswers(child);
        }
    }


    /**
     * 获取方便用户看的答案的值
     *
     * @param cp      答案布局
     * @param value   答案的值
     * @param context 上下文
     * @return 显示文本
     */
    public static String getDisplayText(Answer cp, DataValue value, Context context) {
        String text = "";
        // A null value or an Empty status gives an empty string. A special answer with no text
        // gives an empty string as well.
        if (value == null || value.getAnswerStatus() == AnswerStatus.Empty) return text;

        if (value.getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            if (TextUtils.isEmpty(value.getSpecialAnswer())) return text;
            else {
                // The special answer marker "empty" is shown as a fixed label meaning not filled
                // in but allowed to be empty. Any other special answer text is shown as it is.
                if (value.getSpecialAnswer().equals("empty")) return "未填写(可空)";
                text = value.getSpecialAnswer();
            }
        }
        //单选或多选
        else if (value instanceof EnumerationValue) {
            // Vector layouts show the raw text. For other enumerations the layout is cast to
            // EnumerationValue2 and the value text is compared with each option position as a
            // string, so a value of "3" shows the description of the option at position 3. With no
            // match or no options the text stays empty.
            if (cp.getType().equals(ValueType.VectorNum) || cp.getType().equals(ValueType.VectorOption)) {
                text = value.ToText();
            } else {
                List<ChoiceOption> options = ((EnumerationValue2) cp).getItems();
                if (options != null) {
                    for (ChoiceOption co : options) {
                        if (String.valueOf(co.getPosition()).equals(value.ToText())) {
                            text = co.getDescription();
                            break;
                        }
                    }
                }
            }

        }
        //地址
        else if (value instanceof SetValue) {
            text = formatAddressValue(cp, value, context);
        } else if (value instanceof DateValue) {
            text = value.ToText();
            // Precision trims the value text instead of parsing it. Digits 1 keeps the first four
            // characters and digits 2 the first seven, so a ten-character value shrinks to four or
            // seven. Any other digit count, a null precision or a shorter value leaves the full
            // text.
            Precision p = ((DateValue2) cp).getPrecision();
            String val = value.ToText();
            if (p != null) {
                int digits = p.getDigits();
                if (digits == 1) {
                    if (val.length() > 3) text = val.substring(0, 4);
                } else if (digits == 2) {
                    if (val.length() > 6) text = val.substring(0, 7);
                }
            }
        } else {
            text = value.ToText();
            if (value.getAnswerStatus() == AnswerStatus.SpecialAnswer) {
                if (!TextUtils.isEmpty(value.getSpecialAnswer()))
                    text = value.getSpecialAnswer();
            }
        }
        return text;
    }


    /**
     * Formats an address set as region names joined by "/". The layout's separator must be
     * address1, address2 or address3; for any other separator the set's own ToText is used. Each
     * AddressDatabase lookup is keyed by the id written as a decimal string.
     */
    private static String formatAddressValue(Answer answer, DataValue value, Context context) {
        String text = "";
        AddressDatabase db = new AddressDatabase(context);
        SetValue2 sv2 = (SetValue2) answer;
        if (sv2 == null || (!sv2.getSeparator().equals("address1") && !sv2.getSeparator().equals("address2") && !sv2.getSeparator().equals("address3"))) {
            text = value.ToText();
        } else {
            SetValue sv = (SetValue) value;
            Integer[] ints = (Integer[]) sv.getValue();
            StringBuilder sb = new StringBuilder();
            if (ints != null) {

                // Only the first three ids are looked up, in the order province, city, county, and
                // any further ids are ignored. Each name gets a trailing "/", and the last slash
                // is cut off afterwards, so two ids give "province/city" and an empty array gives
                // an empty string.
                for (int i = 0; i < ((Integer[]) sv.getValue()).length; i++) {

                    String province;
                    String city;
                    String county;
                    if (i == 0) {
                        if (ints.length > 0) {
                            province = db.getProvinceNameById(ints[i] + "");
                            sb.append(province).append("/");
                        }
                    } else if (i == 1) {
                        if (ints.length > 1) {
                            city = db.getMunicipalityNameById(ints[i] + "");
                            sb.append(city).append("/");
                        }
                    } else if (i == 2) {
                        if (ints.length > 2) {
                            county = db.getCountyNameById(ints[i] + "");
                            sb.append(county).append("/");
                        }
                    }

                }
                String str = sb.toString();
                if (!str.isEmpty())
                    text = str.substring(0, str.length() - 1);
            } else {
                // A null id array falls back to the value's own ToText.
                text = value.ToText();
            }

        }
        return text;
    }


    /**
     * 将问题按分组键进行分组,无分组键的问题按name各自成组
     *
     * @param items     问题列表
     * @param statistic 是否按统计信息分组
     * @return 分组键到问题列表的映射
     */
    public static LinkedHashMap groupItems(List items, boolean statistic) {
        // A LinkedHashMap keeps the groups in the order their keys first appear, so the display
        // order follows the input list. Each question goes into one group, chosen by the first
        // rule that applies: cell position, group guid, branch jump target, statistics label or
        // own name, and last the time use guid. Keys of every kind share this one map.
        LinkedHashMap map = new LinkedHashMap();
        for (int i = 0; i < items.size(); i++) {
            List list2;
            Question q2 = (Question) items.get(i);
            //按单元格分组
            if (q2.position != null) {
                list2 = (List) map.get(q2.position.value);
                if (list2 != null) {
                    list2.add(q2);
                } else {
                    list2 = new ArrayList();
                    list2.add(q2);
                    map.put(q2.position.value, list2);
                }
            } else {
                //按分组Guid分组
                if (!TextUtils.isEmpty(q2.getGroupGuid()) && !q2.getGroupGuid().equals("00000000-0000-0000-0000-000000000000") && (q2.stats == null || !statistic)) {
                    list2 = (List) map.get(q2.getGroupGuid());
                    if (list2 != null) {
                        list2.add(q2);
                    } else {
                        list2 = new ArrayList();
                        list2.add(q2);
                        map.put(q2.getGroupGuid(), list2);
                    }
                } else if (q2.getBranch() != null) {
                    // Branching questions are grouped under their jump target, so questions that
                    // jump to the same target share a group.
                    list2 = (List) map.get(q2.getJumpTarget());
                    if (list2 != null) {
                        list2.add(q2);
                    } else {
                        list2 = new ArrayList();
                        list2.add(q2);
                        map.put(q2.getJumpTarget(), list2);
                    }
                } else if (q2.timeUse == null || q2.timeUse.TimeUseIndex != 0) {
                    if (q2.stats == null || !statistic) {
                        //各题放一组
                        list2 = new ArrayList();
                        list2.add(q2);
                        // put replaces any existing list under the same name, so when names repeat
                        // only the last question with that name stays in its group.
                        map.put(q2.getName(), list2);
                    } else {
                        // With statistic grouping on, questions that share a stats label are
                        // merged into one group.
                        list2 = (List) map.get(q2.stats.label);
                        if (list2 != null) {
                            list2.add(q2);
                        } else {
                            list2 = new ArrayList();
                            list2.add(q2);
                            map.put(q2.stats.label, list2);
                        }
                    }
                } else {
                    list2 = (List) map.get(q2.timeUse.TimeUseGuid);
                    if (list2 != null) {
                        list2.add(q2);
                    } else {
                        list2 = new ArrayList();
                        list2.add(q2);
                        map.put(q2.timeUse.TimeUseGuid, list2);
                    }
                }
            }
        }

        return map;
    }


    /**
     * 填充地址数据
     *
     * @param question 问题
     * @param location 地址信息
     */
    public static void fillAddress(Question question, AddressInfo location) {
        //question为地址问题
        SetValue2 sv2 = (SetValue2) question.getLayout();
        // The layout must be a SetValue2 and the value a SetValue. The value is reset to an empty
        // array and its OptionDesc list is cleared first, so a refill does not append to a
        // previous one.
        SetValue sv = (SetValue) question.getValue();
        sv.setValue(new Integer[]{});
        sv.OptionDesc.clear();

        //遍历每一级(省-市-区)
        for (int i = 0; i < sv2.getEnumeration().getItems().size(); i++) {

            //0 -> 省
            if (i == 0) {
                if (location != null && !TextUtils.isEmpty(location.getProvinceId())) {        //所在省
                    // The province id is parsed only when non-empty, so a non-numeric id throws
                    // NumberFormatException. City and county ids are added
                    // only when non-empty, which appends ids in level order and skips empty ones.
                    sv.Add(Integer.parseInt(location.getProvinceId()));
                    sv.OptionDesc.add(new OptionDesc(Integer.parseInt(location.getProvinceId()), location.getProvinceName()));
                }
            }
            //1 -> 市
            else if (i == 1) {
                if (location != null && !TextUtils.isEmpty(location.getMunicipalityId())) {
                    sv.Add(Integer.parseInt(location.getMunicipalityId()));
                    sv.OptionDesc.add(new OptionDesc(Integer.parseInt(location.getMunicipalityId()), location.getMunicipalityName()));
                }
            }
            //2 -> 区县
            else if (i == 2) {
                if (location != null && !TextUtils.isEmpty(location.getCountyId())) {
                    sv.Add(Integer.parseInt(location.getCountyId()));
                    sv.OptionDesc.add(new OptionDesc(Integer.parseInt(location.getCountyId()), location.getCountyName()));
                }
            }

            //遍历该层级所有子题
            if (question.getItems() == null || question.getItems().isEmpty()) continue;

            for (int j = 0; j < question.getItems().size(); j++) {
                //该选项下有子题
                if (((ChoiceOption) sv2.getEnumeration().getItems().get(i)).getPosition() == ((Question) question.getItems().get(j)).getOrder()) {
                    StringValue v = new StringValue();
                    //所填充的内容
                    String value = "";
                    //1级,则填充省
                    if (i == 0) {
                        // The province name is written whenever a location exists, even when the
                        // province id is empty. The city needs a non-empty municipality id and the
                        // county a non-empty county name. Otherwise, including when the location
                        // is null, the child gets an empty string.
                        if (location != null) {
                            value = location.getProvinceName();  //所在省
                        }
                    }
                    //2级,则填充市
                    else if (i == 1) {
                        if (location != null && !TextUtils.isEmpty(location.getMunicipalityId()))
                            value = location.getMunicipalityName();
                    }
                    //3级,则填充区县
                    else if (i == 2) {
                        if (location != null && !TextUtils.isEmpty(location.getCountyName()))
                            value = location.getCountyName();
                    }
                    //填充答案
                    v.setValue(value);
                    ((Question) question.getItems().get(j)).setValue(v);
                    ((Question) question.getItems().get(j)).getValue().setAnswerStatus(AnswerStatus.Response);

                }
            }

        }
    }


}
