/*
 * Base state shared by the answer values: an answer status, where the answer came from,
 * special-answer text, and a validation status with error text and remark. Status changes go
 * through SetAnswerStatus and setSpecialAnswer, which keep the special text and the status
 * consistent, while the Member and ByPrivate setters write fields directly, without those rules,
 * for copying. Equals compares only status and special text; subclasses add the payload check.
 */
package com.gardedex.datavalue;

import android.text.TextUtils;

public  abstract class CoreDataValue implements  ICoreDataValue
{

    public  static  final  String SpecialAnswerPropertyName = "SpecialAnswer";
    public static final  String AnswerStatusPropertyName = "AnswerStatus";


    /**
     * Position 0 is Empty, the same value the constructor then assigns.
     */
    private AnswerStatus _answerStatus = AnswerStatus.forValue(0);

    public AnswerSource getAnswerSource() {
        return _answerSource;
    }
    public AnswerSource getAnswerSourceMember() {
        return _answerSource;
    }

    /**
     * Position 0 is None until a caller sets a source.
     */
    private AnswerSource _answerSource = AnswerSource.forValue(0);

    public AnswerStatus getAnswerStatus()
    {
        return _answerStatus;
    }
     public AnswerStatus getAnswerStatusMember()
     {
         return _answerStatus;
     }

    /**
     * <summary>
    ///初始化 <see cref="CoreDataValue"/> 的新实例.此值表示空值.
    ///</summary>
    */

    protected CoreDataValue()
    {
        _answerStatus=AnswerStatus.Empty;
    }


    /**
     * <summary>
     ///初始化 <see cref="CoreDataValue"/> 的新实例.此值表示特殊答案.
     ///</summary>
     *
     */
    protected CoreDataValue(String specialString)
    {
        _answerStatus = AnswerStatus.SpecialAnswer;
        _specialAnswer = specialString;
    }

    public String getSpecialAnswerMember()
    {
        return _specialAnswer;
    }
    public void setSpecialAnswerMember(String value)
    {
        _specialAnswer =value;
    }


    /**
     * Field initializers run before constructor bodies, so the specialString constructor's value
     * replaces this empty default.
     */
    private String _specialAnswer = "";




    /**
     * <summary>
     ///获取特殊答案值
     ///</summary>
     */
    public String getSpecialAnswer()
    {
        return _specialAnswer;
    }

    // 错误答案
    public   String get_errorAnswer(){return _errorAnswer; }
    public   void set_errorAnswer(String errorAnswer){ _errorAnswer=errorAnswer;}

    private String _errorAnswer;

    // 错误提示
    public   String get_errorRemark(){return _errorRemark; }
    public   void set_errorRemark(String errorRemark){_errorRemark=errorRemark;}

    public AnswerValidateStatus get_answerValidateStatus() {
        return _answerValidateStatus;
    }

    public void set_answerValidateStatus(AnswerValidateStatus _answerValidateStatus1)
    {
        _answerValidateStatus=_answerValidateStatus1;
    }

    private String _errorRemark;
    //验证状态
    private AnswerValidateStatus _answerValidateStatus=AnswerValidateStatus.forValue(0);

    /**
     * <summary>
     ///设置特殊答案值，允许传递 null 值
     ///</summary>
     */
    public void setSpecialAnswer(String value)
    {
        // Non-empty text makes the value a special answer; the SpecialAnswer notice is raised only
        // when it already was one and the text differs, e.g. dk replaced by rf.
        if (!TextUtils.isEmpty(value))
        {
            boolean stringchanged = (getAnswerStatus() == AnswerStatus.SpecialAnswer && !TextUtils.equals(value, getSpecialAnswer()));
            _specialAnswer = value;
                SetAnswerStatus(AnswerStatus.SpecialAnswer);
            if (stringchanged)
                            NotifyChanged(SpecialAnswerPropertyName);
        }
        else
        {
            // Null or empty text clears the text and drops the status to Empty only when it was
            // SpecialAnswer, so a Response status survives.
            _specialAnswer = "";
            if (getAnswerStatus() == AnswerStatus.SpecialAnswer) SetAnswerStatus(AnswerStatus.Empty);
        }
    }

    /**
     * Public callers can only move the status to Empty; other values are ignored, leaving Response
     * to subclasses' setValue and SpecialAnswer to setSpecialAnswer.
     */
    public void setAnswerStatus(AnswerStatus value)
    {
        if (value == AnswerStatus.Empty) SetAnswerStatus(value);
    }

    public void setAnswerStatusMember(AnswerStatus value)
    {
        _answerStatus=value;
    }


    /**
     * 设置 AnswerSource 不会同时影响 AnswerStatus
     *
     *
     */
    public void setAnswerSource(AnswerSource value)
    {
        _answerSource=value;
    }

    public void setAnswerSourceMember(AnswerSource value)
    {
        _answerSource=value;
    }



    /**
     * Writes the status with no change notice; DataValue1.DeepClone uses it to copy the status
     * exactly.
     */
    public void SetAnswerStatusByPrivate(AnswerStatus value)
    {
        _answerStatus=value;
    }

    protected final void NotifyChanged(String proerptyName)
    {
    }

    protected final void SetAnswerStatus(AnswerStatus value)
    {
        boolean wasChange = value != _answerStatus;
        _answerStatus = value;
        if (wasChange)
        {
                NotifyChanged(AnswerStatusPropertyName);
        }
    }

    /**
     * Null never matches; two Empty values match, while two special answers match only with equal
     * text, dk and dk but not dk and rf.
     */
    public boolean Equals(ICoreDataValue obj)
    {
        boolean result = false;

        if (obj != null) result = (getAnswerStatus() == obj.getAnswerStatus());
        if (result)
        {
            if (getAnswerStatus() == AnswerStatus.SpecialAnswer)
                result = TextUtils.equals(getSpecialAnswer(), obj.getSpecialAnswer());
        }
        return result;
    }




}
