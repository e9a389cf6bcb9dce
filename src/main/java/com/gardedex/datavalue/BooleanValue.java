/*
 * A yes/no answer value over DataValue1<Boolean>, with false as the default used by Clear, the
 * no-arg constructor and special answers. Text is parsed with Boolean.valueOf, and values from
 * other answers are taken only when they report the Boolean data type.
 */
package com.gardedex.datavalue;

import app.model.ValueType;

///<summary>
///表示布尔值
///</summary>
public  class BooleanValue extends DataValue1<Boolean> implements  IBooleanValue
{

    ///<summary>
    ///初始化 <see cref="BooleanValue类"/> 的新实例,此值表示可空值
    ///</summary>
    public BooleanValue()
    {
        super();
    }

    public BooleanValue(boolean a)
    {
        super(a);
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Boolean;
    }

    @Override
    protected boolean HasValue(Boolean a)
    {
        return getValue()==a;
    }

    public Boolean GetDefault()
    {
        return false;
    }

    @Override
    public void Assign(ICoreDataValue val)
    {
        // Null and non-Response sources go to DataValue.Assign, which ignores null, copies Empty
        // or special-answer state, and leaves Na alone.
        if (val == null || val.getAnswerStatus() != AnswerStatus.Response)
        {
            super.Assign(val);
        }
        else
        {
            IDataValue1<Boolean> dw = (IDataValue1<Boolean>)val;
            if (dw.getDataType() != getDataType()) {
                throw new IllegalAccessError("value");
            }
            setValue(((IDataValue1<Boolean>) val).getValue());
        }
    }

    /**
     * Only the text true, in any case, gives true; "yes" or "1" give false.
     */
    public Boolean ParseUntypedValue(String str)
    {
        return Boolean.valueOf(str);
    }




    @Override
    public IDataValue DeepClone() {
        BooleanValue result=new BooleanValue();
        super.DeepClone(result);
        return result;
    }

    @Override
    public String ToText()
    {
        return getValue().toString();
    }

    @Override
    public boolean Contain(String str)
    {
        return getValue().toString().equals(str);
    }

}
