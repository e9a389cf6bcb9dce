/*
 * Stand-in for com.bm.library.PhotoView, which no registry here serves: an ImageView that, once
 * zooming is turned on with b0() (the name the app calls), fits the picture in the view and lets
 * it be pinched or double-tapped up to setMaxScale, and dragged while enlarged.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private boolean zoomEnabled;
    private float maxScale = 2.5f;
    /** Scale and shift applied on top of the fitted picture. */
    private Matrix zoom;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoom = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom.postTranslate(-dx, -dy);
                updateMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = currentScale();
                zoomBy(scale > 1.01f ? 1 / scale : Math.min(2f, maxScale), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Turns zooming on. */
    public void b0() {
        zoomEnabled = true;
        setScaleType(ScaleType.MATRIX);
        updateMatrix();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom != null) {
            zoom.reset();
            updateMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While enlarged the drag moves the picture rather than the pager around it.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(currentScale() > 1.01f);
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = currentScale();
        float target = Math.max(1f, Math.min(maxScale, scale * factor));
        zoom.postScale(target / scale, target / scale, x, y);
        updateMatrix();
    }

    /** Fits the picture in the view, applies the zoom, and keeps the picture over the view. */
    private void updateMatrix() {
        Drawable d = getDrawable();
        if (!zoomEnabled || zoom == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), view,
                Matrix.ScaleToFit.CENTER);
        m.postConcat(zoom);
        RectF shown = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(shown);
        float dx = shift(shown.left, shown.right, view.right);
        float dy = shift(shown.top, shown.bottom, view.bottom);
        zoom.postTranslate(dx, dy);
        m.postTranslate(dx, dy);
        setImageMatrix(m);
    }

    /** The move that centres a side smaller than the view, or closes a gap at an edge. */
    private static float shift(float start, float end, float size) {
        if (end - start <= size) return (size - start - end) / 2;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
