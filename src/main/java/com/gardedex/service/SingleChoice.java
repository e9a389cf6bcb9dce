/*
 * Concrete choice question; copy creates a new SingleChoice and fills it through Question.copyTo.
 */
package com.gardedex.service;

public class SingleChoice extends ChoiceQuestion {

    public SingleChoice(){

    }

    public Question copy(){
        SingleChoice q = new SingleChoice();
        super.copyTo(q);

        return q;

    }
}
