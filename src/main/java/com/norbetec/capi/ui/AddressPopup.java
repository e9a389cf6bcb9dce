package com.norbetec.capi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetec.capi.R;

/**
 * The Google map's menu for a picked point: its address, "set as home" and "go here", each with
 * its own listener.
 */
public class AddressPopup extends PopupWindow {
    private final TextView addressView;

    public AddressPopup(Context context, View.OnClickListener onSetHome, View.OnClickListener onGoto) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_map_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addressView = getContentView().findViewById(R.id.tv_address);
        getContentView().findViewById(R.id.tv_sethome).setOnClickListener(onSetHome);
        getContentView().findViewById(R.id.tv_goto).setOnClickListener(onGoto);
    }

    public TextView getAddressView() {
        return addressView;
    }
}
