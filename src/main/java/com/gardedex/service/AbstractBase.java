/*
 * Abstract class with no members, fields or behaviour of its own.
 */
package com.gardedex.service;

public abstract class AbstractBase
{
}
