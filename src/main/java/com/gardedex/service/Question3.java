package com.gardedex.service;

import com.gardedex.datavalue.DataValue;
import app.model.Answer;
import app.model.EnumerationValue2;
import app.questiontype.AnswerState;

import java.math.BigDecimal;
import java.util.List;

/**
 * Runtime state of one question: text, answer type, value, validation result and where it sits in
 * the questionnaire.
 */
public class Question3 {
    
	public String AnswerDesc;
	public Boolean IsAnswerCorrect;
	public String ConfirmMessage;
	public AnswerState ConfirmStatus;
	private int BelongsCategory;
	private Question BelongsSection;
	private ChoiceQuestion BelongsTable;
	private Question3 BelongsTableQuestion;
	private int Location;
	public boolean CanChangeAnswer = true;
	/**
	 * Starts as Keep, and ValidateStatus starts as Correct, until a caller sets them.
	 */
	private RouteAction RuntimeCategary = RouteAction.Keep;
	private String RawName;
	public boolean IsExam;
	public BigDecimal Score;
	public Expression Tag;
	private Expression Description;
	private AnswerSpec Type;
	private Expression Text;
	private String TextString;
	private String DescriptionString;
	private String Name;
	private Answer ValueType;
	private String ValidateMessage;
	private AnswerState ValidateStatus = AnswerState.Correct;
	private DataValue DataValue;

	public EnumerationValue2 OtherwiseType;

	public List<String> LocationQuestions;

	public boolean NeedDisplayAnswer;
	/**
	 * @return the Category
	 */
	public int getBelongsCategory() {
		return this.BelongsCategory;
	}

	/**
	 * @return the Section
	 */
	public Question getBelongsSection() {
		return this.BelongsSection;
	}

	/**
	 * @return the Table
	 */
	public ChoiceQuestion getBelongsTable() {
		return this.BelongsTable;
	}

	/**
	 * @return the BelongsTableQuestion
	 */
	public Question3 getBelongsTableQuestion() {
		return this.BelongsTableQuestion;
	}

	/**
	 * @return the dataValue
	 */
	public DataValue getDataValue() {
		return this.DataValue;
	}

	/**
	 * @return the Description
	 */
	public Expression getDescription() {
		return this.Description;
	}

	/**
	 * @return the DescriptionString
	 */
	public String getDescriptionString() {
		return this.DescriptionString;
	}

	/**
	 * @return the Location
	 */
	public int getLocation() {
		return this.Location;
	}

	/**
	 * @return the Name
	 */
	public String getName() {
		return this.Name;
	}

	/**
	 * @return the RawName
	 */
	public String getRawName() {
		return this.RawName;
	}

	/**
	 * @return the RuntimeCategary
	 */
	public RouteAction getRuntimeCategary() {
		return this.RuntimeCategary;
	}

	/**
	 * @return the Text
	 */
	public Expression getText() {
		return this.Text;
	}

	/**
	 * @return the TextString
	 */
	public String getTextString() {
		return this.TextString;
	}

	/**
	 * @return the Type
	 */
	public AnswerSpec getType() {
		return this.Type;
	}

	/**
	 * @return the ValidateMessage
	 */
	public String getValidateMessage() {
		return this.ValidateMessage;
	}

	/**
	 * @return the ValidateStatus
	 */
	public AnswerState getValidateStatus() {
		return this.ValidateStatus;
	}

	/**
	 * @return the ValueType
	 */
	public Answer getValueType() {
		return this.ValueType;
	}

	/**
	 * @param BelongsCategory the Category to set
	 */
	public void setBelongsCategory(int BelongsCategory) {
		this.BelongsCategory = BelongsCategory;
	}

	/**
	 * @param BelongsSection the Section to set
	 */
	public void setBelongsSection(Question BelongsSection) {
		this.BelongsSection = BelongsSection;
	}

	/**
	 * @param BelongsTable the Table to set
	 */
	public void setBelongsTable(ChoiceQuestion BelongsTable) {
		this.BelongsTable = BelongsTable;
	}

	/**
	 * @param BelongsTableQuestion the BelongsTableQuestion to set
	 */
	public void setBelongsTableQuestion(Question3 BelongsTableQuestion) {
		this.BelongsTableQuestion = BelongsTableQuestion;
	}

	/**
	 * @param DataValue the dataValue to set
	 */
	public void setDataValue(DataValue DataValue) {
		this.DataValue = DataValue;
	}

	/**
	 * @param Description the Description to set
	 */
	public void setDescription(Expression Description) {
		this.Description = Description;
	}

	/**
	 * @param DescriptionString the DescriptionString to set
	 */
	public void setDescriptionString(String DescriptionString) {
		this.DescriptionString = DescriptionString;
	}

	/**
	 * @param Location the Location to set
	 */
	public final void setLocation(int Location) {
		this.Location = Location;
	}

	/**
	 * @param Name the Name to set
	 */
	public void setName(String Name) {
		this.Name = Name;
	}

	/**
	 * @param RawName the RawName to set
	 */
	public void setRawName(String RawName) {
		this.RawName = RawName;
	}

	/**
	 * @param RuntimeCategary the RuntimeCategary to set
	 */
	public final void setRuntimeCategary(RouteAction RuntimeCategary) {
		this.RuntimeCategary = RuntimeCategary;
	}

	/**
	 * @param Text the Text to set
	 */
	public void setText(Expression Text) {
		this.Text = Text;
	}

	/**
	 * @param TextString the TextString to set
	 */
	public void setTextString(String TextString) {
		this.TextString = TextString;
	}

	/**
	 * @param Type the Type to set
	 */
	public void setType(AnswerSpec Type) {
		this.Type = Type;
	}

	/**
	 * @param ValidateMessage the ValidateMessage to set
	 */
	public void setValidateMessage(String ValidateMessage) {
		this.ValidateMessage = ValidateMessage;
	}

	/**
	 * @param ValidateStatus the ValidateStatus to set
	 */
	public void setValidateStatus(AnswerState ValidateStatus) {
		this.ValidateStatus = ValidateStatus;
	}

	/**
	 * @param ValueType the ValueType to set
	 */
	public void setValueType(Answer ValueType) {
		this.ValueType = ValueType;
	}
	
	/**
	 * Copies this question's state into an existing result object rather than making a new one.
	 */
	public void DeepClone(Question3 result) 
	{
		result.setName(this.getName());
		if (this.getText() != null) {
			result.setText(this.getText().DeepClone());
		} else {
			result.setText(null);
		}
    	result.setTextString(this.getTextString());
    	if (this.getDescription() != null) {
        	result.setDescription(this.getDescription().DeepClone());
    	} else {
        	result.setDescription(null);
    	}
       // OtherwiseType and ValueType are copied through copy() instead of DeepClone.
       result.OtherwiseType = this.OtherwiseType == null ? null : (EnumerationValue2) this.OtherwiseType.copy();
        result.setDescriptionString( this.getDescriptionString());
        if (this.getType() != null) {
            result.setType(this.getType().DeepClone());
        } else {
            result.setType(null);
        }
        if (this.getValueType() != null) {
            result.setValueType(this.getValueType().copy());
        } else {
            result.setValueType(null);
        }
        if(this.Tag != null){
            result.Tag = this.Tag.DeepClone();
        }else{
            result.Tag = null;
        }
        // When the source has no DataValue, result's DataValue is left as it was.
        if(this.getDataValue() != null){
            result.setDataValue((com.gardedex.datavalue.DataValue)this.getDataValue().DeepClone());
        }
        result.setValidateMessage(this.getValidateMessage());
        result.setValidateStatus(this.getValidateStatus());

        // Section, table and parent question are shared references, so the clone still belongs to
        // the same containers as the source.
        result.BelongsSection = this.BelongsSection;
        result.BelongsTable = this.BelongsTable;
        result.BelongsTableQuestion = this.BelongsTableQuestion;
        result.setBelongsCategory(this.getBelongsCategory());
        result.setLocation(this.getLocation());
        result.setRuntimeCategary(this.getRuntimeCategary());
        result.setRawName(this.getRawName());
	}
}
