/*
 * Returns its root field as a TextView from getRoot, narrowing ViewBinding's View return type.
 */
package com.norbetec.capi.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SpAddsampleAddressBinding implements ViewBinding {

    private TextView root;

    @Override
    public TextView getRoot() {
        return root;
    }
}
