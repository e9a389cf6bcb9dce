/*
 * A statement that adds or removes a named option, carrying the option itself plus text and order
 * expressions.
 */
package com.gardedex.service;

public class OptionOperation extends Statement
{

    public OptionOperation()
    {
    }

    /**
     * Base Statement state is copied through super.DeepClone first. OptionName and OperateType are
     * shared, while Option, Text and Order are cloned only when they are non-null.
     */
    public Statement DeepClone()
    {
        OptionOperation optionoperation = new OptionOperation();
        super.DeepClone(optionoperation);
        optionoperation.OptionName = OptionName;
        optionoperation.OperateType = OperateType;
        if(Option != null)
            optionoperation.Option = Option.DeepClone();
        else
            optionoperation.Option = null;
        if(Text != null)
            optionoperation.Text = Text.DeepClone();
        else
            optionoperation.Text = null;
        if(Order != null)
            optionoperation.Order = Order.DeepClone();
        else
            optionoperation.Order = null;
        return optionoperation;
    }

    public String toString()
    {
        String ret="";
        // Any kind other than Add, including AddChild, is printed as "remove".
        String operationType = OperateType == OperateKind.Add ? "add" : "remove";
        // Option must be non-null here. The option's own name, order and text are printed, not the
        // Text and Order expressions.
        ret = OptionName +":("+operationType+")("+this.Option.getName()+"("+this.Option.getOrder()+")\""+Option.getText()+"\")";
        return ret;
    }

    public OperateKind OperateType;
    public String OptionName;
    public QuestionOption Option;
    public Expression Text;
    public Expression Order;
}
