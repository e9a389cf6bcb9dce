package com.norbetec.capi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetec.capi.R;

/**
 * The menu for a point picked on the map: its address, "go here" (tv_goto) and "set as home"
 * (tv_sethome); both items go to the one listener, which tells them apart by view id.
 */
public class MapMenuPopWin extends PopupWindow {
    private final TextView addressView;

    public MapMenuPopWin(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_map_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addressView = getContentView().findViewById(R.id.tv_address);
        getContentView().findViewById(R.id.tv_goto).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_sethome).setOnClickListener(listener);
    }

    public TextView getAddressView() {
        return addressView;
    }
}
