/*
 * Describes one time-use section: a Question, naming strings, a random Guid, bounds grouped by
 * EmTimeUseType, and Question2 lists keyed by string. DeepClone gives a copy with its own bound
 * lists and bound objects, while Section and the Question2 objects stay shared.
 */
package com.gardedex.bean.model;

import com.gardedex.service.Question;
import com.gardedex.service.Question2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TimeUse {
    public Question Section;
    public String PreName;

    public String IdentifyName;
    /**
     * Each new instance, clones included, draws its own random id.
     */
    public String Guid = UUID.randomUUID().toString();

    public HashMap<EmTimeUseType, List<TimeUseBound>> TimeUseBound = new LinkedHashMap<>();

    public HashMap<String, List<Question2>> QuestionDic = new HashMap<>();

    public TimeUse DeepClone()
    {
        TimeUse result=new TimeUse();
        result.Section=Section;
        result.PreName=PreName;
        result.IdentifyName=IdentifyName;

        // The copy starts with an empty QuestionDic, and its Guid is the new one from its own
        // initializer rather than this one's.
        HashMap<EmTimeUseType, List <TimeUseBound>> kk=new HashMap<EmTimeUseType, List<TimeUseBound>>();
        Iterator<Map.Entry<EmTimeUseType, List<TimeUseBound>>> jj= TimeUseBound.entrySet().iterator();
        while(jj.hasNext())
        {
            Map.Entry<EmTimeUseType, List<TimeUseBound>> jjk=jj.next();
            List<TimeUseBound> ll=new ArrayList<TimeUseBound>();
            for(com.gardedex.bean.model.TimeUseBound i2: jjk.getValue())
            {
                ll.add(i2.DeepClone());
            }
            kk.put(jjk.getKey(),ll);
        }
        result.TimeUseBound=kk;
        return result;
    }


}
