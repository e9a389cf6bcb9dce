package com.norbetec.capi.ui;

import android.content.Context;
import android.view.View;

/**
 * The Baidu map's menu for a picked point: AddressPopup with both items ("go here" tv_goto, "set as
 * home" tv_sethome) going to the one listener, which tells them apart by view id.
 */
public class MapMenuPopWin extends AddressPopup {
    public MapMenuPopWin(Context context, View.OnClickListener listener) {
        super(context, listener, listener);
    }
}
