/*
 * Exposes its root field as a SwipeLayout through ViewBinding.getRoot, narrowing the interface's
 * View return type.
 */
package com.norbetec.capi.databinding;

import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;

public final class LayoutSwipeSmapleBinding implements ViewBinding {

    private SwipeLayout root;

    @Override
    public SwipeLayout getRoot() {
        return root;
    }
}
