/*
 * Serializable container of Question2 items. DeepClone builds a new list from each item's
 * DeepClone2, keeping the original order.
 */
package com.gardedex.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionnaireItems implements Serializable

{
	/**
	 * This field is package-private and starts empty; setQuestionsItem can replace it with null,
	 * and DeepClone passes that null on.
	 */
	List<Question2> QuestionsItem  = new ArrayList<Question2>();

	public QuestionnaireItems DeepClone() 
	{
		QuestionnaireItems result = new QuestionnaireItems();
		if(this.getQuestionsItem() != null){
            List<Question2> qusItems = new ArrayList<Question2>();
            for (Question2 object : this.getQuestionsItem()){
                // Each item must be non-null, since DeepClone2 is called on it.
                qusItems.add(((Question2)object).DeepClone2());
            }
            result.setQuestionsItem(qusItems);
		}else{
            result.setQuestionsItem(null);
		}
        return result;
	}

	/**
	 * @return the QuestionsItem
	 */
	public List<Question2> getQuestionsItem() {
		return QuestionsItem;
	}

	/**
	 * @param QuestionsItem the QuestionsItem to set
	 */
	public void setQuestionsItem(List<Question2> QuestionsItem) {
		this.QuestionsItem = QuestionsItem;
	}

}
