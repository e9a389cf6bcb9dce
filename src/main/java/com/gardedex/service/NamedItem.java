/*
 * Serializable holder of one public Name; DeepClone makes a new item carrying the same Name, set
 * through the accessors.
 */
package com.gardedex.service;

import java.io.Serializable;

/**
 * 命名项
 *
 */
public class NamedItem implements Serializable
{
    public String Name;

    public NamedItem DeepClone(){
        NamedItem item = new NamedItem();
        item.setName(this.getName());
        return item;
    }

    public String getName()
    {
        return this.Name;
    }

    public void setName(String value)
    {
        this.Name = value;
    }
}
