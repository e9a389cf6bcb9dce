package com.norbetec.capi.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A date picker that can leave out its month or day field, for dates kept to the year or month.
 */
public class CalendarPickerDialog extends DatePickerDialog {
    public CalendarPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, theme, listener, year, month, dayOfMonth);
    }

    public void setShowDay(boolean show) {
        showField("day", show);
    }

    public void setShowMonth(boolean show) {
        showField("month", show);
    }

    private void showField(String name, boolean show) {
        View field = getDatePicker().findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
        if (field != null) field.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
