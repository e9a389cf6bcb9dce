/*
 * Lists three operation kinds: add, remove and add-child.
 */
package com.gardedex.service;

/** 
 定义操作类型的枚举
*/

public enum OperateKind
{
    Add,
    Remove,
    AddChild;
}
