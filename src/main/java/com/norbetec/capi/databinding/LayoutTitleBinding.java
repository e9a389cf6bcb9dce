/*
 * Binds a title-bar layout: bind finds the back LinearLayout and the title TextView under a
 * RelativeLayout root, and keeps all three in final fields for callers.
 */
package com.norbetec.capi.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class LayoutTitleBinding implements ViewBinding {

    private final RelativeLayout root;

    public final LinearLayout llBack;

    public final TextView title;

    private LayoutTitleBinding(RelativeLayout root, LinearLayout llBack, TextView title) {
        this.root = root;
        this.llBack = llBack;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static LayoutTitleBinding bind(View rootView) {
        int id;
        // The labeled block lets each failed lookup break out while id still holds that view's
        // resource ID, so one error path serves both lookups.
        missingId:
        {
            id = R.id.ll_back;
            LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
            if (llBack == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes the given root is a RelativeLayout; any other view type throws
            // ClassCastException here.
            return new LayoutTitleBinding((RelativeLayout) rootView, llBack, title);
        }
        // The ID is turned into its resource name so the exception message says which view was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
