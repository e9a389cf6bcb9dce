/*
 * Stand-in for androidx.viewbinding.ViewBinding, which no registry here serves: the binding
 * classes only implement it and call getRoot().
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
