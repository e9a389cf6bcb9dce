/*
 * Dialog button listener for a signature question. It keeps the SignaturePad, the SignValue, the
 * question state, the jsoup Document and the WebView from when the dialog was built. On a click it
 * passes them, with the dialog and the pressed button's identifier, to
 * CreateQuestion2.confirmSign, which does all the work.
 */
package com.norbetec.capi.activity.questionnaire;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.gardedex.datavalue.SignValue;

import org.jsoup.nodes.Document;

import app.questiontype.Question;

public final class SignConfirmListener implements DialogInterface.OnClickListener {
    public final SignaturePad signaturePad;
    public final SignValue signValue;
    public final CreateQuestion2 createQuestion;
    public final Question signState;
    public final Document signInfo;
    public final WebView webView;

    public SignConfirmListener(SignaturePad signaturePad,
                               SignValue signValue,
                               CreateQuestion2 createQuestion,
                               Question signState,
                               Document signInfo,
                               WebView webView) {
        this.signaturePad = signaturePad;
        this.signValue = signValue;
        this.createQuestion = createQuestion;
        this.signState = signState;
        this.signInfo = signInfo;
        this.webView = webView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument identifies the pressed dialog button, so confirmSign can act
        // differently for each button that shares this listener.
        CreateQuestion2.confirmSign(signaturePad, signValue, createQuestion, signState, signInfo, webView, dialogInterface, which);
    }
}
