/*
 * Adds a data type, text forms, containment checks and a remark to the core answer state, and
 * defines how values are copied from strings, objects or other answer values.
 */
package com.gardedex.datavalue;

import app.model.ValueType;

public  abstract  class DataValue extends CoreDataValue implements  IDataValue
{

    public  static  final  String ValuePropertyName = "Value";

    public abstract ValueType getDataType();


    public abstract IDataValue DeepClone();

    ///<summary>
    ///用字符串的值初始化现有对象的实例
    ///</summary>
    @Override
    public abstract void Assign(String str);//当传递的是一般String时的赋值

    public abstract void Assign(Object val);//当传递的是同类型变量时的赋值

    @Override
    public void Assign(ICoreDataValue val)
    {
        // Only Empty and special-answer state is copied here; a Response or Na source changes
        // nothing, so subclasses handle the Response payload.
        if (val == null) {
            return;
        }
        switch (val.getAnswerStatus()) {
            case Empty:
                setAnswerStatus(AnswerStatus.Empty);
                break;
            case SpecialAnswer:
                setSpecialAnswer(val.getSpecialAnswer());
                break;
        }
    }

    ///<summary>
    ///判断两个值是否相等，如果相等返回True，否则返回False
    ///</summary>
    ///<param name="other"></param>
    ///<returns></returns>
    @Override
    public boolean Equals(ICoreDataValue other)
    {
        boolean result = super.Equals(other);

        // When both are Response, the values count as equal at this level once their data types
        // match.
        if (result && other.getAnswerStatus() == AnswerStatus.Response)
        {
            if (other instanceof IDataValue != true)
                other = null;
            if (((IDataValue)other).getDataType() == getDataType())
                result = true;
            else
                result = false;
        }
        return result;


    }

    ///<summary>
    ///清除当前的值
    ///</summary>
    @Override
    public void Clear()
    {
        setAnswerStatus(AnswerStatus.Empty);
    }

    ///<summary>
    ///获取值的文本表示
    ///</summary>
    public abstract String ToText();

    public String ToText2()
    {
        String result = "";
        // Response gives the subclass text, Empty gives the word deficit, and SpecialAnswer or Na
        // give the stored special text.
        if (getAnswerStatus() == AnswerStatus.Response)
        {
            result = ToText();
        }
        else if (getAnswerStatus() == AnswerStatus.Empty)
        {
            result = "deficit";
        }
        else
        {
            result = getSpecialAnswer();
        }
        return result;
    }

    public abstract boolean Contain(String str);

    public String getRemark()
    {
        return privateRemark;
    }

    ;
    public void setRemark(String value)
    {
        privateRemark = value;
    }

    ;
    /**
     * Starts as an empty string, so getRemark returns null only after setRemark(null).
     */
    private String privateRemark = "";

}
