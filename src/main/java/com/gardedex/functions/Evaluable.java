/*
 * Base for functions whose evaluate turns an expression collection into one typed result.
 */
package com.gardedex.functions;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;

/**
 * 评估表达式的值
 */
public abstract class Evaluable extends FunctionBase {
	public abstract TypedExpression evaluate(ExpressionCollection componentList);
}
