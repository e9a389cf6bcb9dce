/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BitmapDescriptor (SDK not served): a
 * marker image. The bitmap is null when the source could not be read.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
