/*
 * Statement carrying an EventType and a question name. New instances start with Change, and
 * DeepClone copies both fields before the base Statement state.
 */
package com.gardedex.service;

import app.questiontype.EventType;

/**
 * 代表问题本身触发的事件（问题生命周期中的事件）
 * 
 *
 */
public class QuestionEvent extends Statement{

	public EventType EventType;
	public String QuestionName;
	
	public QuestionEvent(){
		this.EventType = app.questiontype.EventType.Change;
	}
	
	@Override
	public Statement DeepClone() {
		QuestionEvent e = new QuestionEvent();
		
		e.EventType = this.EventType;
		e.QuestionName= this.QuestionName;
		super.DeepClone(e);
		return e;
	}
}
