/*
 * Three expression states whose numeric codes are their ordinals; forValue indexes values(), so
 * reordering the constants changes the codes.
 */
package com.gardedex.expressions;

public enum ExpressionStatus
{
    Erroneous,
    Unknown,
    Correct;

    public static ExpressionStatus forValue(int value) {
        return values()[value];
    }

    public int getValue() {
        return ordinal();
    }
}
