/*
 * Typed answer value whose payload sits beside the core status: setValue stores it with Response
 * status, while Clear and special answers reset it to the subclass's GetDefault. Strings are
 * routed to Clear, to a special answer or to ParseUntypedValue, and DeepClone copies payload and
 * base fields into a fresh instance the subclass supplies.
 */
package com.gardedex.datavalue;

import android.text.TextUtils;

///<summary>
///带有类型值的答案值
///</summary>
///<typeparam name="TValue">指定值的数据类型</typeparam>
public abstract  class DataValue1<TValue> extends DataValue
{

    protected DataValue1(TValue value)
    {
        setValue(value);
    }


    private TValue _value;

    ///<summary>
    ///获取答案值
    ///</summary>
    public TValue getValue()
    {
        return _value;
    }

    public TValue getValueMember()
    {
        return _value;
    }

    public void setValueMember(TValue value)
    {
        _value= value;
    }

    ///<summary>
    ///设置答案值
    ///</summary>
    public void setValue(TValue value)
    {
        // Writing the field directly keeps the status from passing through Empty before it becomes
        // Response.
        setSpecialAnswerMember("");

        _value = value;
        super.SetAnswerStatus(AnswerStatus.Response);
    }

    ///<summary>
    ///深度克隆对象
    ///</summary>
    public void DeepClone( DataValue1<TValue> result   ){
        // setSpecialAnswer also resets the copy's payload and status, so the payload and exact
        // status are written after it.
        if (!TextUtils.isEmpty(getSpecialAnswer()))
        {
            result.setSpecialAnswer(getSpecialAnswer());
        }
        result._value = _value;
        result.setRemark(getRemark());
        result.setAnswerSource(this.getAnswerSource());
        result.SetAnswerStatusByPrivate(this.getAnswerStatus());
        result.set_answerValidateStatus(get_answerValidateStatus());
        result.set_errorAnswer(get_errorAnswer());
        result.set_errorRemark(get_errorRemark());

        return;
    };



    ///<summary>
/// 当对象的当前值为空时，返回对象的默认值。
///</summary>
///<returns></returns>
    public abstract TValue GetDefault();



    @Override
    public void Assign( String value)
    {
        // On a BooleanValue, dk becomes a special answer with payload false, and true is parsed
        // into a Response of true.
        if (DotNetToJavaStringHelper.isNullOrEmpty(value))
        {
            Clear();
            return;
        }
        if (Convert.IsSpecialAnswer(value))
        {
            setSpecialAnswer(value);
            return;
        }

        setValue(ParseUntypedValue(value));
    }

    ///<summary>
    ///将字符串解析为值
    ///</summary>
    public abstract TValue ParseUntypedValue(String str);

    @Override
    public void Clear()
    {
        super.Clear();
        _value = GetDefault();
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

        if (result && other.getAnswerStatus() == AnswerStatus.Response)
        {
            IDataValue1<TValue> dv = null;
            if (other instanceof IDataValue1)
                dv = (IDataValue1<TValue>)other;

            result = HasValue(dv.getValue());
        }
        return result;
    }

    ///<summary>
    ///判断当前值与传递的值相同吗
    ///</summary>
    ///<param name="value"></param>
    ///<returns></returns>

    protected abstract boolean HasValue(TValue value);

    @Override
    public String getSpecialAnswer() {
        return super.getSpecialAnswer();
    }

    @Override
    public void setSpecialAnswer(String value)
    {
        super.setSpecialAnswer(value);
        // The reset runs on every call, empty text included, so a special or cleared answer keeps
        // no stale payload.
        _value = GetDefault();
    }



    @Override
    public void Assign(  Object val)
    {
        if (val != null)
        {
            // Compares the runtime class with the first type argument of the direct superclass, so
            // the concrete class must extend DataValue1 with a concrete type, as BooleanValue
            // does; otherwise the cast throws ClassCastException.
            if(((java.lang.reflect.ParameterizedType)(getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[0]
                    .equals(val.getClass())){
                setValue((TValue)val );
            }
            else{//其它类型的变量转换为字符串后赋值

                // On a BooleanValue, Integer 5 goes through Assign("5") and ends as false.
                Assign(val.toString());
            }


        }
        else{
            Clear();
        }
    }


    /**
     * <summary>
     ///初始化 <see cref="DataValue1"/> 的新实例.此值表示空值.
     ///</summary>
     */
    protected DataValue1()
    {
        // GetDefault runs before the subclass's own field initializers and constructor body, so it
        // must not read subclass fields.
        _value = GetDefault();
    }

}
