/*
 * Holds a list of answer items and builds a copy whose list and items are new objects, each made
 * by AnswerItem.DeepClone.
 */
package com.gardedex.bean.model;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    public List<AnswerItem> AnswerItems = new ArrayList<>();


    public Answers DeepClone()
    {
        Answers answers=new Answers();

        List<AnswerItem> LAnswerItemss=new ArrayList<AnswerItem>();
        for(com.gardedex.bean.model.AnswerItem i:AnswerItems)
        {
            LAnswerItemss.add(i.DeepClone());
        }
        answers.AnswerItems=LAnswerItemss;
        return answers;
    }
}
