/*
 * Contract for an expression that receives variables, reports its status and accepts a value.
 */
package com.gardedex.expressions;

import java.util.HashMap;

public interface Expression {

    void setVariables(HashMap variables);

    ExpressionStatus getStatus();

    void setValue(Object value);
}
