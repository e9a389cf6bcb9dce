/*
 * Click listener for an address question's field. It captures the row index, the AddressInfo, the
 * display TextView, the question state and the RadioGroup when the row is built. It then hands all
 * of them, plus the clicked view, to CreateQuestion2.openAddressDialog, so one static method
 * serves every address row.
 */
package com.norbetec.capi.activity.questionnaire;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norbetec.capi.bean.questionnary.AddressInfo;

import app.questiontype.Question;

public final class AddressSelectListener implements View.OnClickListener {
    public final AddressInfo addressInfo;
    public final int index;
    public final TextView textView;
    public final Question addressState;
    public final RadioGroup radioGroup;
    public final CreateQuestion2 createQuestion;

    public AddressSelectListener(CreateQuestion2 createQuestion,
                                 int index,
                                 AddressInfo addressInfo,
                                 TextView textView,
                                 Question addressState,
                                 RadioGroup radioGroup) {
        this.createQuestion = createQuestion;
        this.index = index;
        this.addressInfo = addressInfo;
        this.textView = textView;
        this.addressState = addressState;
        this.radioGroup = radioGroup;
    }

    @Override
    public final void onClick(View tv) {
        // The clicked view goes last; everything else is the state captured at construction.
        CreateQuestion2.openAddressDialog(createQuestion, index, addressInfo, textView, addressState, radioGroup, tv);
    }
}
