/*
 * A radio button that carries an extra string value next to its label, stored by setmValus and
 * read by getmValus; each constructor only passes its arguments to the AppCompat superclass.
 */
package com.norbetec.capi.ui.questionary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CHFSRadion extends androidx.appcompat.widget.AppCompatRadioButton {
    /**
     * Stays null until setmValus is called, because no constructor assigns it.
     */
    private String mValus;

    public CHFSRadion(Context context) {
        super(context);
    }

    public String getmValus(){
        return mValus;
    }

    public void setmValus(String values){
        mValus=values;
    }

    public CHFSRadion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CHFSRadion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
