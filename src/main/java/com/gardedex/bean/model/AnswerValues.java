package com.gardedex.bean.model;

import com.gardedex.service.Expression;

import java.util.ArrayList;
import java.util.List;

public class AnswerValues {
    public Expression Score;
    public List<Expression> Values = new ArrayList<Expression>();
    public boolean UseRegex;

    /**
     * Values entries are cloned, but Score is the same Expression object in both copies.
     */
    public AnswerValues DeepClone()
    {
        AnswerValues result=new AnswerValues();
        result.Score=Score;
        result.UseRegex=UseRegex;
        List<Expression> LValuess=new ArrayList<Expression>();
        for(Expression i:Values)
        {
            LValuess.add(i.DeepClone());
        }

        result.Values=LValuess;
        return result;
    }
}
