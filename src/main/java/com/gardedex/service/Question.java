/*
 * Abstract question model with options, answers, a score, parameters, validations, scope,
 * settings, a template, layout, style, rule, hint and statistics. Each concrete subtype implements
 * copy by creating its own instance and passing it to copyTo. copyTo then fills every field of the
 * target with a deep copy, or with null when the source field is null. Strings, the score and the
 * type name are shared rather than copied. The constructor gives each question its own layout, so
 * a new question starts with a non-null layout.
 */
package com.gardedex.service;

import com.gardedex.bean.model.Answers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class Question {
    /**
     * Starts as an empty EmptyNode, so getStyle is non-null until setStyle replaces it.
     */
    private EmptyNode Style = new EmptyNode();

    public void setStyle(EmptyNode style)
    {
        this.Style = style;
    }

    public String TypeName;

    /**
     * Raw map; copyTo casts each key to String and each value to Question2, so entries of any
     * other type make copying fail.
     */
    private HashMap Parameters = new HashMap(); //题目参数
    /**
     * Raw list whose elements copyTo casts to SingleChoice, so every option must be a SingleChoice
     * for a question to be copyable.
     */
    private List Options = new ArrayList();//选项

    public Answers Answers = new Answers();
    public BigDecimal Score;

    //Constructor
    public Question()
    {
        // Each question gets a separate QuestionnaireItems instance, so layouts are never shared
        // between new questions.
        QuestionnaireItems q = new QuestionnaireItems();
        this.layout = q; //问卷的布局
    }

    public void setParameters(HashMap value)
    {
        this.Parameters = value;
    }

    public void setOptions(java.util.List value)
    {
        this.Options = value;
    }


    private Expression Rule;
    public void setRule(Expression value)
    {
        this.Rule = value;
    }

    public void copyTo(Question target){
        java.util.ArrayList tmp = new java.util.ArrayList();
        java.util.List ops = this.getOptions();
        // Options, validations and parameters are read without a null check, so these three
        // collections must be non-null when copyTo runs.
        for (java.util.Iterator it = ops.iterator();it.hasNext();) {
            SingleChoice q = (SingleChoice)it.next();
            tmp.add((SingleChoice)q.copy());
        }
        target.setOptions(tmp);
        if (this.Answers == null)
        {
            target.Answers = null;
        }
        else
        {
            // Answers is public and may have been set to null, so both cases are handled.
            target.Answers = this.Answers.DeepClone();
        }

        // BigDecimal is immutable, so sharing the reference is enough.
        target.Score = this.Score;

        // getTypeName returns the runtime class's simple name. Copying a SingleChoice therefore
        // sets the target's TypeName field to "SingleChoice", whatever the source's field held.
        String typeName = this.getTypeName();
        target.setTypeName(typeName);

        if (this.getScope() == null)
        {
            target.setScope(null);
        }
        else
        {
            target.setScope(getScope().DeepClone());
        }

        if (this.getSettings() == null)
        {
            target.setSettings(null);
        }
        else
        {
            target.setSettings(this.getSettings().DeepClone());
        }

        if (this.getTemplate() == null)
        {
            target.setTemplate(null);
        }
        else
        {
            target.setTemplate(this.getTemplate().copy());
        }

        if (this.getLayout() == null)
        {
            target.setLayout(null);
        }
        else
        {
            target.setLayout(getLayout().DeepClone());
        }

        if (this.getStyle() == null)
        {
            target.setStyle(null);
        }
        else
        {
            target.setStyle((EmptyNode)getStyle().DeepClone());
        }
        target.setRemark(this.getRemark());
        target.setAlias(this.getAlias());
        if (this.getRule() == null)
        {
            target.setRule(null);
        }
        else
        {
            target.setRule(this.getRule().DeepClone());
        }
        if (this.getHint() == null)
        {
            target.setHint(null);
        }
        else
        {
            target.setHint(this.getHint().DeepClone());
        }
        // A LinkedHashMap keeps the validations in the source's iteration order.
        LinkedHashMap p = new LinkedHashMap();
        for (java.util.Iterator it = this.getValidations().entrySet().iterator();it.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
            String key = (String)entry.getKey();
            Question2 value = (Question2)entry.getValue();
            p.put(key,value.DeepClone2());

        }
        target.setValidations(p);

        // Parameters are rebuilt in a plain HashMap, matching the field's declared type.
        HashMap p2 = new HashMap();
        for (java.util.Iterator it = this.getParameters().entrySet().iterator();it.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
            String key = (String)entry.getKey();
            Question2 value = (Question2)entry.getValue();
            p2.put(key,value.DeepClone2());

        }
        target.setParameters(p2);
        if (this.getStatistics() == null)
        {
            target.setStatistics(null);
        }
        else
        {
            target.setStatistics(this.getStatistics().DeepClone2());
        }
    }

    /**
     * Ignores the TypeName field and reports the runtime class, for example "Panel" for a Panel.
     */
    public String getTypeName()
    {
        return this.getClass().getSimpleName();
    }


    public Expression getHint()
    {
        return hint;
    }
    public ItemHolder getTemplate()
    {
        return _template;
    }
    public String getAlias()
    {
        return _alias;
    }
    public LocalScope getScope()
    {
        return scope;
    }
    public String getRemark()
    {
        return remark;
    }
    public OptionList getSettings()
    {
        return settings;
    }
    public Question2 getStatistics()
    {
        return statistics;
    }
    public QuestionnaireItems getLayout()
    {
        return layout;
    }
    public LinkedHashMap getValidations()
    {
        return validations;
    }
    public EmptyNode getStyle()
    {
        return Style;
    }
    public HashMap getParameters()
    {
        return Parameters;
    }
    public java.util.List getOptions()
    {
        return Options;
    }
    public Expression getRule()
    {
        return Rule;
    }

    public HashMap ExtraInfo;
    public void setTypeName(String name)
    {
        this.TypeName = name;
    }
    public void setHint(Expression hint)
    {
        this.hint = hint;
    }
    public void setTemplate(ItemHolder holder)
    {
        _template = holder;
    }
    public void setAlias(String name)
    {
         _alias = name;
    }
    public void setScope(LocalScope scope)
    {
        this.scope = scope;
    }
    public void setRemark(String value)
    {
        this.remark = value;
    }
    public void setSettings(OptionList list)
    {
        this.settings = list;
    }
    public void setStatistics(Question2 qq)
    {
        this.statistics = qq;
    }
    public void setLayout(QuestionnaireItems list)
    {
        layout = list;
    }
    public void setValidations(LinkedHashMap map)
    {
        this.validations = map;
    }

    /**
     * Scope, settings, template and validations start as empty instances. Alias, hint, remark and
     * statistics start as null, and the constructor sets layout.
     */
    private LocalScope scope = new LocalScope();
    private OptionList settings = new OptionList();
    private ItemHolder _template = new ItemHolder();
    private String _alias;
    private Expression hint;
    private String remark;
    private QuestionnaireItems layout;
    private LinkedHashMap validations = new LinkedHashMap();
    private Question2 statistics;
    /**
     * Implementations create their own subtype instance and fill it through copyTo or
     * copyChildrenTo.
     */
    abstract public Question copy();
}
