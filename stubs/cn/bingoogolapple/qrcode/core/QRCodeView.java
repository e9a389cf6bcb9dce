/*
 * Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode), which no registry here
 * serves. There is no camera here: the view only keeps the scanner's state (camera on, spotting)
 * and shows the scan box; a caller hands a read code over with deliverCode, which reaches the
 * delegate once per spotting run, as a real scan would. The short method names are the ones the
 * app calls.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {

    public interface Delegate {
        /** A code was read. */
        void o(String result);

        /** The ambient light turned dark (true) or bright again (false); no sensor here. */
        void s(boolean isDark);

        /** The camera could not be opened; never the case here. */
        void m();
    }

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Shows the scan box. */
    public void f() {
        scanBoxView.setVisibility(View.VISIBLE);
    }

    /** Starts the camera. */
    public void t() {
        cameraOn = true;
    }

    /** Shows the scan box and starts spotting. */
    public void x() {
        f();
        w();
    }

    /** Starts spotting: the next code handed over goes to the delegate. */
    public void w() {
        spotting = true;
    }

    /** Stops spotting and the camera, and hides the scan box. */
    public void y() {
        spotting = false;
        cameraOn = false;
        scanBoxView.setVisibility(View.GONE);
    }

    /** Stops everything and lets go of the delegate. */
    public void j() {
        y();
        delegate = null;
    }

    /**
     * Hands over a code read by the camera. It reaches the delegate only while the camera is on
     * and spotting; spotting then stops until w() or x(). Returns whether it was delivered.
     */
    public boolean deliverCode(String code) {
        if (!cameraOn || !spotting || delegate == null) return false;
        spotting = false;
        delegate.o(code);
        return true;
    }
}
