/*
 * Exposes its root field as a RelativeLayout through ViewBinding.getRoot, narrowing the
 * interface's View return type.
 */
package com.norbetec.capi.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewQuestionMatrixGradeBinding implements ViewBinding {

    private RelativeLayout root;

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
