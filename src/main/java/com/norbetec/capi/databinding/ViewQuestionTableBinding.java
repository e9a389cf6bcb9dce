/*
 * Exposes its root field as a ConstraintLayout through ViewBinding.getRoot, narrowing the
 * interface's View return type, nothing more.
 */
package com.norbetec.capi.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewQuestionTableBinding implements ViewBinding {

    private ConstraintLayout root;

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
