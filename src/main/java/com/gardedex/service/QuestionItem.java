/*
 * A statement that wraps one question's category node and its time-use type.
 */
package com.gardedex.service;

import com.gardedex.bean.model.EmTimeUseType;

/** 
 调查表中的问题结点的内部表示
*/

public class QuestionItem extends Statement
{

    public Statement DeepClone()
    {
        QuestionItem questionitem = new QuestionItem();
        super.DeepClone(questionitem);
        // Question must be non-null, and the cast requires DeepClone to return a CategoryNode.
        questionitem.Question=(CategoryNode)this.Question.DeepClone();
        questionitem.Type=this.Type;
        return questionitem;
    }

    public QuestionItem()
    {
    }

    public CategoryNode Question;
    public EmTimeUseType Type;
}
