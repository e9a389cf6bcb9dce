/*
 * Abstract base class with no members except an empty constructor.
 */
package com.gardedex.service;

/** 
 标识
*/

public abstract class ElementMarker
{
    public ElementMarker()
    {
    }

    
}
