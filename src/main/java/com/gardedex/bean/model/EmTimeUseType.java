package com.gardedex.bean.model;

/**
 * Which time-use grid a bound belongs to; the screens test 1 for the main grid and 2 for the second.
 */
public enum EmTimeUseType {
    Main(1),
    Minor(2);

    private final int value;

    EmTimeUseType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
