package com.norbetec.capi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A watermark background: the given tags written in light grey, line under line, over the whole
 * area, turned by the given degrees.
 */
public class TagBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> tags;
    private final int degrees;

    public TagBackgroundDrawable(Context context, List<String> tags, int degrees, int fontSizeSp) {
        this.tags = tags;
        this.degrees = degrees;
        paint.setColor(Color.parseColor("#1A000000"));
        paint.setTextSize(fontSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        canvas.drawColor(Color.WHITE);
        canvas.save();
        canvas.rotate(degrees);
        float lineHeight = paint.getTextSize() * 1.5f;
        int diagonal = (int) Math.sqrt(width * width + height * height);
        int index = 0;
        for (float y = -diagonal; y <= diagonal; y += lineHeight * Math.max(2, tags.size())) {
            for (String tag : tags) {
                float step = paint.measureText(tag) + lineHeight;
                for (float x = -diagonal; x < diagonal; x += step) {
                    canvas.drawText(tag, x, y + (index % tags.size()) * lineHeight, paint);
                }
                index++;
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
