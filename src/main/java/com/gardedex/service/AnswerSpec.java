/*
 * Describes an answer's shape: its question type, data category, multiplicity, plain and cycle
 * bounds, display type, a reference to other questions' answers, and left and right text
 * expressions. Values are set through plain setters, and DeepClone builds a copy in which only the
 * two Expression fields are cloned rather than shared.
 */
package com.gardedex.service;

import app.questiontype.QuestionType;

import java.io.Serializable;

/** 
 阐述答案类型的结构和其他相关信息
*/

public class AnswerSpec implements Serializable
{

    /**
     * A new spec starts in the Single category with Multiplicity set to -1, and every other field
     * stays null or zero until set.
     */
    public AnswerSpec()
    {
        DataTypeCategary = DataCategory.Single;
        Multiplicity = -1;
    }

    /**
     * Copies each field through its getter and setter. The strings, the QuestionType and the enum
     * value are shared by reference, while LeftText and RightText each get their own
     * Expression.DeepClone copy, so changing the clone's expressions leaves the original
     * untouched.
     */
    public AnswerSpec DeepClone()
    {
        AnswerSpec typespec = new AnswerSpec();
        typespec.setTypeName(getTypeName());
        typespec.setRefOtherQuestionAnswers(getRefOtherQuestionAnswers());
        typespec.setName(getName());
        typespec.setDataTypeCategary(getDataTypeCategary());
        typespec.setMultiplicity(getMultiplicity());
        typespec.setUpperbound(getUpperbound());
        typespec.setLowerbound(getLowerbound());
        typespec.setCycleLowerbound(getCycleLowerbound());
        typespec.setCycleUpperbound(getCycleUpperbound());
        typespec.setShowType(getShowType());
        // A null expression stays null in the copy, because calling DeepClone on null would throw.
        if(getLeftText() != null)
            typespec.setLeftText(getLeftText().DeepClone());
        else
            typespec.setLeftText(null);
        if(getRightText() != null)
            typespec.setRightText(getRightText().DeepClone());
        else
            typespec.setRightText(null);
        return typespec;
    }

    /**
     * The cycle bounds are kept apart from Upperbound and Lowerbound, and all four are held as
     * strings, not numbers.
     */
    public final String getCycleLowerbound()
    {
        return CycleLowerbound;
    }

    public final void setCycleLowerbound(String Lowerbound)
    {
        CycleLowerbound = Lowerbound;
    }

    public final String getCycleUpperbound()
    {
        return CycleUpperbound;
    }

    public final void setCycleUpperbound(String Upperbound)
    {
        CycleUpperbound = Upperbound;
    }

    public DataCategory getDataTypeCategary()
    {
        return DataTypeCategary;
    }

    public void setDataTypeCategary(DataCategory DataTypeCategary)
    {
        this.DataTypeCategary = DataTypeCategary;
    }

    public Expression getLeftText()
    {
        return LeftText;
    }

    public void setLeftText(Expression LeftText)
    {
        this.LeftText = LeftText;
    }

    public String getLowerbound()
    {
        return Lowerbound;
    }

    public void setLowerbound(String Lowerbound)
    {
        this.Lowerbound = Lowerbound;
    }

    public int getMultiplicity()
    {
        return Multiplicity;
    }

    public void setMultiplicity(int Multiplicity)
    {
        this.Multiplicity = Multiplicity;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public String getRefOtherQuestionAnswers()
    {
        return RefOtherQuestionAnswers;
    }

    public void setRefOtherQuestionAnswers(String RefOtherQuestionAnswers)
    {
        this.RefOtherQuestionAnswers = RefOtherQuestionAnswers;
    }

    public Expression getRightText()
    {
        return RightText;
    }

    public void setRightText(Expression RightText)
    {
        this.RightText = RightText;
    }

    public int getShowType()
    {
        return ShowType;
    }

    public void setShowType(int ShowType)
    {
        this.ShowType = ShowType;
    }

    public QuestionType getTypeName()
    {
        return TypeName;
    }

    public void setTypeName(QuestionType TypeName)
    {
        this.TypeName = TypeName;
    }

    public String getUpperbound()
    {
        return Upperbound;
    }

    public void setUpperbound(String Upperbound)
    {
        this.Upperbound = Upperbound;
    }

    /**
     * Bounds are stored as raw strings, and this class never parses or range-checks them.
     */
    private QuestionType TypeName;
    private String RefOtherQuestionAnswers;
    private String Name;
    private DataCategory DataTypeCategary;
    /**
     * The value is kept exactly as set; -1 is only the constructor default.
     */
    private int Multiplicity;
    private String Upperbound;
    private String Lowerbound;
    private String CycleLowerbound;
    private String CycleUpperbound;
    private int ShowType;
    private Expression LeftText;
    private Expression RightText;
}
