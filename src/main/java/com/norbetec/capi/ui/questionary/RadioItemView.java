/*
 * Inflates a layout holding a CHFSRadion and a child container, and forwards the id, text, value
 * and checked state to that radio. childLayout is public so callers can place further views under
 * the option.
 */
package com.norbetec.capi.ui.questionary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norbetec.capi.R;

import app.util.CommonUtils;

public class RadioItemView extends LinearLayout {
    public LinearLayout childLayout;
    /**
     * Assigned after initView runs, so initView uses its parameter. The setters use this stored
     * context.
     */
    private final Context context;

    private CHFSRadion radio;

    public RadioItemView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public RadioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.view_otherradiobutton2, this);
        radio = view.findViewById(R.id.otherradiobutton_rbut);
        childLayout = view.findViewById(R.id.lin_childEx);

    }

    /**
     * Changes the inner radio's view id, not this layout's; getRadioId reads the same id back.
     */
    public void setRadioId(int id) {
        radio.setId(id);
    }

    /**
     * The text is applied through CommonUtils.setToolTipText instead of directly, and getRadioText
     * reads the radio's text back.
     */
    public void setRadioText(String text) {
        CommonUtils.setToolTipText(text, context, radio);
    }

    public void setRadioValus(String valus) {
        radio.setmValus(valus);
    }

    public boolean isRadioChecked() {
        return radio.isChecked();
    }

    public int getRadioId() {
        return radio.getId();
    }

    public String getRadioText() {
        return radio.getText().toString();
    }

    public String getRadioValus() {
        return radio.getmValus();
    }

    public CHFSRadion getRadion() {
        return radio;
    }

    public void setRadioChecked(boolean checked) {
        radio.setChecked(checked);
    }
}
