/*
 * Expression tree node made of an operator, a string value, an ElementType2 value type, display
 * Text and a list of child expressions. DeepClone recursively copies the children and the Extend
 * chain. Complex, the operator and the strings are shared by reference rather than copied.
 * toString returns Text alone, so an expression with no Text prints as "null" when concatenated.
 */
package com.gardedex.service;

import com.gardedex.functions.Operator;
import app.model.RecordSet;
import app.questiontype.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Expression implements Serializable
{

    /**
     * VValueType starts as QuestionType.Void, while ValueType starts null.
     */
    public QuestionType VValueType = QuestionType.Void;
	public RecordSet Complex;
	public Expression Extend;
	private Operator OperatorIdentifier;
	public String Text;

	/**
	 * This starts as an empty list, but setSubExpressions can set it to null, and DeepClone keeps
	 * that null.
	 */
	private List<Expression> SubExpressions = new ArrayList<Expression>();
	private String Value;
	public ElementType2 ValueType;

	public Expression DeepClone() {
		Expression result = new Expression();
		result.setOperatorIdentifier(this.getOperatorIdentifier());
		result.setValue(this.getValue());
		result.setValueType(this.getValueType());
		// The RecordSet is shared rather than cloned, so changes to it show through both copies.
		result.Complex = this.Complex;
		result.VValueType = this.VValueType;
		// Extend is cloned recursively, so the copy gets its own Extend chain.
		result.Extend = this.Extend == null ? null : this.Extend.DeepClone();
		result.Text = this.Text;
        // A null child list stays null instead of becoming empty. Every element of a non-null list
        // must itself be non-null, because DeepClone is called on each one.
        if(this.getSubExpressions() != null){
            List<Expression> subExpressions = new ArrayList<Expression>();
            for (Expression object : this.getSubExpressions()){
                subExpressions.add((object).DeepClone());
            }
            result.setSubExpressions(subExpressions);
        }else{
            result.setSubExpressions(null);
        }
		return result;
	}

    /**
     * @return the OperatorIdentifier
     */
    public Operator getOperatorIdentifier() {
        return OperatorIdentifier;
    }

    /**
     * @return the SubExpressions
     */
    public List<Expression> getSubExpressions() {
        return SubExpressions;
    }

    /**
     * @return the Value
     */
    public String getValue() {
        return Value;
    }

    /**
     * @return the ValueType
     */
    public ElementType2 getValueType() {
        return ValueType;
    }

    /**
     * @param OperatorIdentifier the OperatorIdentifier to set
     */
    public void setOperatorIdentifier(Operator OperatorIdentifier) {
        this.OperatorIdentifier = OperatorIdentifier;
    }

    /**
     * @param SubExpressions the SubExpressions to set
     */
    public void setSubExpressions(List<Expression> SubExpressions) {
        this.SubExpressions = SubExpressions;
    }

    /**
     * @param Value the Value to set
     */
    public void setValue(String Value) {
        this.Value = Value;
    }

    /**
     * @param ValueType the ValueType to set
     */
    public void setValueType(ElementType2 ValueType) {
        this.ValueType = ValueType;
    }

    @Override
    public String toString(){
        return this.Text;
    }
	
}
