/*
 * Plain mutable holder for a comparison: left and right expressions, an operator string, lower and
 * upper bounds, a message, threshold, format, default and a list of items. Every field except
 * Items is public, so callers can use either the accessors or the fields directly.
 */
package com.gardedex.service;

import java.util.ArrayList;
import java.util.List;

public class Comparison {
    public Expression Left;
    public Expression Right;
    public String Operator;
    public Expression Lower;
    public Expression Upper;
    public String Message;
    /**
     * Stays 0.0 until setThreshold is called.
     */
    public double Threshold;
    public String Format;
    public Expression Default;


    public Expression getRight()
    {
        return this.Right;
    }

    public String getMessage()
    {
        return this.Message;
    }

    public Expression getDefault()
    {
        return this.Default;
    }

    /**
     * Raw list that starts empty; setItems can replace it with any list, including null.
     */
    private List Items = new ArrayList();
    public List getItems()
    {
        return Items;
    }

    public Expression getLeft()
    {
        return this.Left;
    }


    public String getOperator()
    {
        return Operator;
    }

    public void setRight(Expression el)
    {
        this.Right = el;
    }

    public void setMessage(String msg)
    {
        this.Message = msg;
    }

    public void setDefault(Expression el)
    {
        this.Default = el;
    }

    public void setItems(List items)
    {
        this.Items = items;
    }

    public void setFormat(String fmt)
    {
        this.Format = fmt;
    }

    public void setThreshold(double th)
    {
        this.Threshold = th;
    }


    public void setLeft(Expression el)
    {
        this.Left = el;

    }

    public void setOperator(String op)
    {
        this.Operator = op;
    }

}
