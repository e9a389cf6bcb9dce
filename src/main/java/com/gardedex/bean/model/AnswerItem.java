package com.gardedex.bean.model;

import com.gardedex.service.Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer definition for one question. The Expression fields may be null, and AnswerValues starts as
 * an empty list.
 */
public class AnswerItem {
    public Expression Desc;
    public Expression Name;
    public Expression CanChangeAnswer;
    public Expression NeedDisplayAnswer;
    public List< AnswerValues> AnswerValues = new ArrayList<>();
    public boolean IsManual;
    public boolean NeedDisplayAnswerDesc;
    @Override
    public String toString()
    {
        // Throws NullPointerException when Name is null.
        return  Name.Text;
    }

    /**
     * Null Expression fields stay null in the copy. Non-null ones are cloned, and IsManual and
     * NeedDisplayAnswerDesc are copied by value.
     */
    public AnswerItem DeepClone()
    {
        AnswerItem result=new AnswerItem();
        if(Desc==null)
        {
            result.Desc = null;
        }
        else
        {
            result.Desc = Desc.DeepClone();
        }
        if(Name==null)
        {
            result.Name=null;
        }
        else
        {
            result.Name=Name.DeepClone();
        }
        if(CanChangeAnswer==null)
        {
            result.CanChangeAnswer=null;
        }
        else
        {
            result.CanChangeAnswer=CanChangeAnswer.DeepClone();
        }
        if(NeedDisplayAnswer==null)
        {
            result.NeedDisplayAnswer=null;
        }
        else
        {
            result.NeedDisplayAnswer= NeedDisplayAnswer.DeepClone();
        }
        // Each entry is cloned, so a null element in AnswerValues throws NullPointerException.
        List< AnswerValues> LAnswerValuess=new ArrayList<>();
        for(com.gardedex.bean.model.AnswerValues i: AnswerValues)
        {
            LAnswerValuess.add(i.DeepClone());
        }
        result.AnswerValues=LAnswerValuess;
        result.IsManual=IsManual;
        result.NeedDisplayAnswerDesc=NeedDisplayAnswerDesc;
        return result;
    }
}
