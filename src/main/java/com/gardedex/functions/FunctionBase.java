package com.gardedex.functions;

/**
 * 功能:函数基类 
 */
public abstract class FunctionBase {

}
