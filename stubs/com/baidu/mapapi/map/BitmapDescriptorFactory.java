/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BitmapDescriptorFactory (SDK not
 * served). Resources and assets are read through the context given to
 * SDKInitializer.initialize; without it, or when the source cannot be read, the descriptor holds
 * no bitmap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        Context context = SDKInitializer.getContext();
        if (context == null) return new BitmapDescriptor(null);
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap == null) {
                Drawable drawable = context.getDrawable(resId);
                bitmap = draw(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), canvas -> {
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                });
            }
            return new BitmapDescriptor(bitmap);
        } catch (RuntimeException e) {
            return new BitmapDescriptor(null);
        }
    }

    public static BitmapDescriptor fromAssetWithDpi(String fileName) {
        Context context = SDKInitializer.getContext();
        if (context == null) return new BitmapDescriptor(null);
        try (InputStream in = context.getAssets().open(fileName)) {
            return new BitmapDescriptor(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return new BitmapDescriptor(null);
        }
    }

    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return new BitmapDescriptor(draw(view.getMeasuredWidth(), view.getMeasuredHeight(), view::draw));
    }

    private static Bitmap draw(int width, int height, java.util.function.Consumer<Canvas> painter) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        painter.accept(new Canvas(bitmap));
        return bitmap;
    }
}
