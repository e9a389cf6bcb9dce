package com.gardedex.bean.model;

import com.gardedex.service.TextItem;

import java.util.ArrayList;
import java.util.List;

public class AnswerValues {
    public TextItem Score;
    public List<TextItem> Values = new ArrayList<TextItem>();
    public boolean UseRegex;

    /**
     * Values entries are cloned, but Score is the same TextItem object in both copies.
     */
    public AnswerValues DeepClone()
    {
        AnswerValues result=new AnswerValues();
        result.Score=Score;
        result.UseRegex=UseRegex;
        List<TextItem> LValuess=new ArrayList<TextItem>();
        for(TextItem i:Values)
        {
            LValuess.add(i.DeepClone());
        }

        result.Values=LValuess;
        return result;
    }
}
