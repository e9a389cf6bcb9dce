/*
 * Statement with no state of its own; DeepClone copies only the base Statement state.
 */
package com.gardedex.service;

/**
 * 代表一个空语句。
 *
 */
public class EmptyEvent extends Statement
{

    @Override
    public Statement DeepClone()
    {
        EmptyEvent event = new EmptyEvent();

        super.DeepClone(event);

        return event;
    }
}
