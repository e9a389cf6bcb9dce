package com.norbetec.capi.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.gardedex.datavalue.SignValue;

/**
 * Click listener of the re-sign button: passes the pad, buttons, image and value, with the
 * clicked view, to FillBlankView2.onResignClick.
 */
public final class SignClickListener implements View.OnClickListener {
    private final FillBlankView2 blankView;
    private final SignaturePad signaturePad;
    private final Button clearBtn;
    private final ImageView ivSign;
    private final SignValue signValue;
    private final Button resetBtn;

    public SignClickListener(FillBlankView2 blankView, SignaturePad signaturePad, Button clearBtn, ImageView ivSign,
                             SignValue signValue, Button resetBtn) {
        this.blankView = blankView;
        this.signaturePad = signaturePad;
        this.clearBtn = clearBtn;
        this.ivSign = ivSign;
        this.signValue = signValue;
        this.resetBtn = resetBtn;
    }

    @Override
    public void onClick(View view) {
        FillBlankView2.onResignClick(blankView, signaturePad, clearBtn, ivSign, signValue, resetBtn, view);
    }
}
