/*
 * Stand-in for cn.bingoogolapple.qrcode.zxing.ZXingView (BGAQRCode), which no registry here
 * serves: the scanner view the layout names; all its behaviour is in QRCodeView.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context) {
        super(context);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
