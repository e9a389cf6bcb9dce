/*
 * Click listener for a date question's field. It holds the question's Calendar, row index, start
 * and end TextViews and DateValue. On a click it forwards them with the clicked view to
 * CreateQuestion2.forwardDateClick, so that static method can tell which row and field was tapped.
 */
package com.norbetec.capi.activity.questionnaire;

import android.view.View;
import android.widget.TextView;

import com.gardedex.datavalue.DateValue;

import java.util.Calendar;

public final class DateClickListener implements View.OnClickListener {
    public final Calendar calendar;
    public final int index;
    public final TextView startView;
    public final TextView endView;
    public final DateValue dateValue;
    public final CreateQuestion2 createQuestion;

    public DateClickListener(CreateQuestion2 createQuestion,
                             Calendar calendar,
                             int index,
                             TextView startView,
                             TextView endView,
                             DateValue dateValue) {
        this.createQuestion = createQuestion;
        this.calendar = calendar;
        this.index = index;
        this.startView = startView;
        this.endView = endView;
        this.dateValue = dateValue;
    }

    @Override
    public final void onClick(View view) {
        // The captured fields stay fixed for the listener's lifetime; only the tapped view changes
        // between calls.
        CreateQuestion2.forwardDateClick(createQuestion, calendar, index, startView, endView, dateValue, view);
    }
}
