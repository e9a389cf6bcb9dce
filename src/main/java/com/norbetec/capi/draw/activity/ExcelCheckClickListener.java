/*
 * Carries the views of one edit dialog, a FamilyInfo and an int position, so that a click can call
 * ItemClickListener.saveEdit with them. The constructor stores each argument in a public final
 * field. onClick forwards those fields unchanged and in the same order, adding the clicked view as
 * the last argument. Nothing is read, checked or changed in between, so any state lives in the
 * passed objects and in saveEdit itself.
 */
package com.norbetec.capi.draw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norbetec.capi.draw.activity.ItemClickListener;
import com.norbetec.capi.draw.been.FamilyInfo;

/**
 * Hands a click, together with the captured dialog views, over to ItemClickListener.saveEdit.
 */
public final class ExcelCheckClickListener implements View.OnClickListener {

    /**
     * Receives every click; this listener does nothing beyond calling its saveEdit.
     */
    public final ItemClickListener itemClickListener;

    public final EditText firstInput;

    public final FamilyInfo familyInfo;

    /**
     * Captured once at construction, so every click sends saveEdit the same value, even if the
     * list it indexes changes later.
     */
    public final int position;

    public final EditText secondInput;

    public final EditText thirdInput;

    public final RadioButton firstRadio;

    public final RadioButton secondRadio;

    public final RadioButton thirdRadio;

    public final RadioButton fourthRadio;

    public final RadioButton fifthRadio;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final RadioButton sixthRadio;

    /**
     * Passed along untouched; this class neither shows nor dismisses the dialog, so whether it
     * closes after a click is up to saveEdit.
     */
    public final AlertDialog dialog;

    /**
     * The click later passes every argument to saveEdit unchanged, together with the clicked
     * view.
     */
    public ExcelCheckClickListener(final ItemClickListener itemClickListener, final EditText firstInput, final FamilyInfo familyInfo, final int position, final EditText secondInput, final EditText thirdInput, final RadioButton firstRadio, final RadioButton secondRadio, final RadioButton thirdRadio, final RadioButton fourthRadio, final RadioButton fifthRadio,
                                   final TextView firstLabel, final TextView secondLabel, final RadioButton sixthRadio, final AlertDialog dialog) {
        this.itemClickListener = itemClickListener;
        this.firstInput = firstInput;
        this.familyInfo = familyInfo;
        this.position = position;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
        this.fourthRadio = fourthRadio;
        this.fifthRadio = fifthRadio;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.sixthRadio = sixthRadio;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Several parameters share a type, so the order must match saveEdit's parameter list
        // exactly; the clicked view goes last.
        this.itemClickListener.saveEdit(this.firstInput, this.familyInfo, this.position, this.secondInput, this.thirdInput, this.firstRadio, this.secondRadio, this.thirdRadio, this.fourthRadio, this.fifthRadio, this.firstLabel, this.secondLabel, this.sixthRadio, this.dialog, view);
    }
}
