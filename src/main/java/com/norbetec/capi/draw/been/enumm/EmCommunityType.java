package com.norbetec.capi.draw.been.enumm;

/**
 * Bits of a community's Step: the tasks the server gave the drawer for it.
 */
public enum EmCommunityType {
    Draw(1),
    Check(2);

    private final int value;

    EmCommunityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
