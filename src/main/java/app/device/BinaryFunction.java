/*
 * Two-argument callback that ListUtils.crossJoin uses both to test a pair and to merge it.
 */
package app.device;

/**
 * 二元函数接口
 */

public interface BinaryFunction {
    Object combine(Object left, Object right);
}
