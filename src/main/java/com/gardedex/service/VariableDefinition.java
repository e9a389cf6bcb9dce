/*
 * Defines a named variable with a full name, a comment, an answer structure (AnswerSpec), an
 * answer value type and a data value. DeepClone copies the structure and value type into new
 * objects but keeps the data value shared, so a clone's DataValue is the same object as the
 * original's.
 */
package com.gardedex.service;

import app.model.Answer;

import com.gardedex.datavalue.IDataValue;

import java.io.Serializable;

/** 
 阐述变量定义的结构和内容。
*/

public class VariableDefinition implements Serializable
{

    /**
     * The name, full name and comment strings are shared. Type is copied through
     * AnswerSpec.DeepClone and ValueType through Answer.copy, and each of these stays null when it
     * is null in the source.
     */
    public VariableDefinition DeepClone()
    {
        VariableDefinition variabledefinition = new VariableDefinition();
        variabledefinition.setName(getName());
        variabledefinition.setFullName(getFullName());
        variabledefinition.setComment(getComment());
        if(getType() != null)
            variabledefinition.setType(getType().DeepClone());
        else
            variabledefinition.setType(null);
        if(getValueType() != null)
            variabledefinition.setValueType(getValueType().copy());
        else
            variabledefinition.setValueType(null);
        // No copy is made here, so changes made through the IDataValue show up in both the clone
        // and the original.
        variabledefinition.setDataValue(getDataValue());
        return variabledefinition;
    }

    public String getComment()
    {
        return Comment;
    }

    public void setComment(String Comment)
    {
        this.Comment = Comment;
    }

    public IDataValue getDataValue()
    {
        return DataValue;
    }

    public void setDataValue(IDataValue DataValue)
    {
        this.DataValue = DataValue;
    }

    public String getFullName()
    {
        return FullName;
    }

    public void setFullName(String FullName)
    {
        this.FullName = FullName;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public AnswerSpec getType()
    {
        return Type;
    }

    public void setType(AnswerSpec Type)
    {
        this.Type = Type;
    }

    public Answer getValueType()
    {
        return ValueType;
    }

    public void setValueType(Answer ValueType)
    {
        this.ValueType = ValueType;
    }

    private String Name;
    private String Comment;
    private String FullName;
    /**
     * This holds the answer structure, while ValueType holds an Answer; the two are set
     * independently and are not kept in step by this class.
     */
    private AnswerSpec Type;
    private Answer ValueType;
    private IDataValue DataValue;
}
