/*
 * Describes one variable: its scope kind, short and full names, answer spec type, answer value
 * type and current data value. DeepClone copies the enum and the strings by reference. It calls
 * DeepClone on the type and the data value, and copy on the answer value type. The value type and
 * the data value may be null, and a null stays null in the clone.
 */
package com.gardedex.service;

import app.model.Answer;

import com.gardedex.datavalue.IDataValue;

import java.io.Serializable;

public class LocalVariable implements Serializable {

    public com.gardedex.service.VariableScope LocalType;
    private String Name;
    private String FullName;
    private com.gardedex.service.AnswerSpec Type;
    private Answer ValueType;

    private IDataValue DataValue;

    public com.gardedex.service.LocalVariable DeepClone()
    {
        com.gardedex.service.LocalVariable col = new com.gardedex.service.LocalVariable();
        // VariableScope is an enum, so copying the reference gives an exact copy.
        col.LocalType = this.LocalType;
        col.setName(this.getName());
        col.setFullName(this.getFullName());
        // This line has no null check, unlike the two fields below. A variable must have its type
        // set before it is cloned, or this call throws NullPointerException.
        col.setType(this.getType().DeepClone());
        if(getValueType() != null)
        {
            col.setValueType(this.getValueType().copy());
        }
        else
        {
            col.setValueType(null);
        }
        if(getDataValue() != null)
        {
            col.setDataValue(this.getDataValue().DeepClone());
        }
        else
        {
            col.setDataValue(null);
        }
        return col;
    }

    public IDataValue getDataValue()
    {
        return DataValue;
    }

    public String getFullName()
    {
        return FullName;
    }

    public String getName()
    {
        return Name;
    }

    public com.gardedex.service.AnswerSpec getType()
    {
        return Type;
    }

    public Answer getValueType()
    {
        return ValueType;
    }

    public void setDataValue(IDataValue value)
    {
        DataValue = value;
    }

    public void setFullName(String value)
    {
        FullName = value;
    }

    public void setName(String value)
    {
        Name = value;
    }

    public void setType(com.gardedex.service.AnswerSpec value)
    {
        Type = value;
    }

    public void setValueType(Answer value)
    {
        ValueType = value;
    }
}
