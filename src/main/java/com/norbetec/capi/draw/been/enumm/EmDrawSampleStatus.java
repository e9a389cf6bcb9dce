package com.norbetec.capi.draw.been.enumm;

/**
 * Status of a drawing row; 0 (a new row's default) is normal.
 */
public enum EmDrawSampleStatus {
    normal(0),
    Delete(1),
    ChangeData(2);

    private final int value;

    EmDrawSampleStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
