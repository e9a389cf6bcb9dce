/*
 * Exposes its root field as a RecyclerView through ViewBinding.getRoot, narrowing the interface's
 * View return type.
 */
package com.norbetec.capi.databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutUploadMsgBinding implements ViewBinding {

    private RecyclerView root;

    @Override
    public RecyclerView getRoot() {
        return root;
    }
}
