/*
 * Models one survey question as a BaseItem with a title, subtitle, description, answer value,
 * answer status, choices, items and tags. It also links to a parent question, a ConditionBlock
 * branch, a jump target and a table cell position. Most state goes through getters and setters,
 * while several fields are public and read directly. The constructor creates empty choices, tags
 * and items lists and sets the status to AnswerState.Correct, so a new question counts as
 * acceptable until setStatus changes it.
 */
package app.questiontype;

import app.model.Answer;
import app.model.EnumerationValue2;
import app.model.ValueType;
import com.gardedex.bean.model.TimeUsePara;
import com.gardedex.datavalue.DataValue;
import com.gardedex.service.SurveyStatistic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/*
 * 调查问题项
 */
public class Question extends BaseItem
{
   public String description;

   public TimeUsePara timeUse;

   public boolean required;

   public String hint;

   /**
    * A boxed Boolean, so unlike the primitive required and visible flags it can be null, and it is
    * null until assigned.
    */
   public Boolean enabled;

   public BigDecimal weight;
   
   public boolean visible;

   // 标题
   private String title;

   private String subtitle;

   private Answer layout;

   public EnumerationValue2 renderer;

   private List choices;

   // 问题项
   private ArrayList items;

   // 是否作答
   private boolean answered;

   // 属性名称
   private String key;

   // 编号
   private String code;

   private List tags;

   // 答案
   private DataValue value;

   // 回答状态
   private AnswerState status;

   public ValueType filter;

   public SurveyStatistic rule;

   private boolean locked;

   // 排序编号
   private Integer order;

   private Question parent;

   public Cell2 position;

   private ConditionBlock branch;

   private String jumpTarget;

   public Score stats;
   
   public boolean dirty;
   
   /**
    * Has no generated default, unlike the uuid in Snapshot or Ticket; it stays null until setUuid
    * supplies one.
    */
   private java.util.UUID uuid;
   
   public boolean hidden;
   
   public Question()
   {
      choices = new ArrayList();
      tags = new ArrayList();
      items = new ArrayList();
      status = AnswerState.Correct;
   }

   /**
    * Writes title, which getTitle returns; the description field is written only by
    * setDescription2 or by direct assignment.
    */
   public void setDescription(String value)
   {
      title = value;
   }

   public void setAnswered(boolean value)
   {
      answered = value;
   }

   public void setLocked(boolean value)
   {
      locked = value;
   }

   public void setPosition(Cell2 value)
   {
      position = value;
   }

   public void setDescription2(String value)
   {
      description = value;
   }

   /**
    * Replaces the list made in the constructor; passing null makes getChoices return null.
    */
   public void setChoices(List value)
   {
      choices = value;
   }

   /**
    * Returns the UUID in its standard string form, or null when no UUID has been set.
    */
   public String getGroupGuid()
   {
      return uuid == null ? null : uuid.toString();
   }

   public void setUuid(UUID value)
   {
      uuid = value;
   }

   public void setSubtitle(String value)
   {
      subtitle = value;
   }

   /**
    * Returns subtitle, the value stored by setSubtitle.
    */
   public String getText()
   {
      return subtitle;
   }

   public void setKey(String value)
   {
      key = value;
   }

   public void setCode(String value)
   {
      code = value;
   }

   public void setStatus(AnswerState value)
   {
      status = value;
   }

   public void setLayout(Answer value)
   {
      layout = value;
   }

   /**
    * Returns null until setOrder is called, because order is a boxed Integer.
    */
   public Integer getOrder()
   {
      return order;
   }

   public ConditionBlock getBranch()
   {
      return branch;
   }

   public String getJumpTarget()
   {
      return jumpTarget;
   }

   /**
    * Null until setValue is called; the constructor creates no DataValue.
    */
   public DataValue getValue()
   {
      return value;
   }

   public String getTitle()
   {
      return title;
   }

   public ArrayList getItems()
   {
      return items;
   }

   public Cell2 getPosition()
   {
      return position;
   }

   public String getDescription()
   {
      return description;
   }

   public List getChoices()
   {
      return choices;
   }

   public String getCode()
   {
      return code;
   }

   public AnswerState getStatus()
   {
      return status;
   }

   public Answer getLayout()
   {
      return layout;
   }

   public boolean isAnswered()
   {
      return answered;
   }

   public void setOrder(Integer value)
   {
      order = value;
   }

   /**
    * There is no getter for parent here, so from outside this link can only be written.
    */
   public void setParent(Question value)
   {
      parent = value;
   }

   public void setBranch(ConditionBlock value)
   {
      branch = value;
   }

   public void setJumpTarget(String value)
   {
      jumpTarget = value;
   }

   public void setFilter(ValueType value)
   {
      filter = value;
   }

   /**
    * this.value is needed because the parameter shadows the field of the same name.
    */
   public void setValue(DataValue value)
   {
      this.value = value;
   }

}
