package com.norbetec.capi.draw.been.enumm;

/**
 * Photo types of the drawing client, stored as the attachment's file type; kept apart from the
 * interview types of EmAttachType.
 */
public enum EmDrawAttachType {
    CameraCommunity(11),
    CameraBuilding(12),
    CameraFloor(13),
    CameraHouse(14);

    private final int value;

    EmDrawAttachType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
