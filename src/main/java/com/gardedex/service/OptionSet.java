/*
 * A named group of question options together with a list of otherwise answers. DeepClone copies
 * the group so it can be reused, but it duplicates only the options.
 */
package com.gardedex.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 定义了选项集合的类。
*/

public class OptionSet implements Serializable
{

    /**
     * OtherwiseAnswers starts as an empty list, so a new set returns an empty list rather than
     * null until a caller replaces it.
     */
    public OptionSet()
    {
        OtherwiseAnswers = new ArrayList<OtherwiseAnswer>();
    }

    /**
     * Each QuestionOption is cloned into a fresh list; a null options list stays null in the copy.
     */
    public OptionSet DeepClone()
    {
        OptionSet set = new OptionSet();
        set.setName(getName());
        set.setFullName(getFullName());
        if(getOptions() != null)
        {
            List<QuestionOption> arraylist = new ArrayList<QuestionOption>();
            for(Iterator<QuestionOption> iterator = getOptions().iterator(); iterator.hasNext(); arraylist.add(iterator.next().DeepClone()));
            set.setOptions(arraylist);
        } else
        {
            set.setOptions(null);
        }
        // The otherwise-answer list is handed over by reference. It replaces the clone's own empty
        // list, so adding to the clone's list also changes the original's.
        set.setOtherwiseAnswers(getOtherwiseAnswers());
        return set;
    }

    public String getFullName()
    {
        return FullName;
    }

    public void setFullName(String FullName)
    {
        this.FullName = FullName;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public List<QuestionOption> getOptions()
    {
        return Options;
    }

    public void setOptions(List<QuestionOption> Options)
    {
        this.Options = Options;
    }

    public List<OtherwiseAnswer> getOtherwiseAnswers()
    {
        return OtherwiseAnswers;
    }

    public void setOtherwiseAnswers(List<OtherwiseAnswer> OtherwiseAnswers)
    {
        this.OtherwiseAnswers = OtherwiseAnswers;
    }

    private String Name;
    private String FullName;
    private List<QuestionOption> Options;
    private List<OtherwiseAnswer> OtherwiseAnswers;
}
