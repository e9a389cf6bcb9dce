/*
 * A statement that carries one flag recording whether it has a rule.
 */
package com.gardedex.service;

public class RuleElement extends Statement
{

    public RuleElement()
    {
    }

    /**
     * HasRule is copied before super.DeepClone fills in the base Statement state on the same new
     * instance.
     */
    public Statement DeepClone()
    {
        RuleElement ruleelement = new RuleElement();
        ruleelement.setHasRule(getHasRule());
        super.DeepClone(ruleelement);
        return ruleelement;
    }

    
    public boolean getHasRule()
    {
        return HasRule;
    }

    public void setHasRule(boolean HasRule)
    {
        this.HasRule = HasRule;
    }

    private boolean HasRule;
}
