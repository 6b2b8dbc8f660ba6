package com.belveto.almoathenshinqiti;

import android.app.AlertDialog;
import android.view.View;

import java.time.LocalDate;

/**
 * Click listener of one day in the date picker: holds the values captured when it was built and
 * passes them to MainActivityBase.selectDate. Fields keep the handler's parameter order.
 */
public final class DatePickerDayClickListener implements View.OnClickListener {
    public final MainActivityBase activity;
    public final boolean hijri;
    public final LocalDate[] dates;
    public final int index;
    public final Runnable refresh;
    public final AlertDialog dialog;

    public DatePickerDayClickListener(MainActivityBase activity, boolean hijri, LocalDate[] dates, int index, Runnable refresh, AlertDialog dialog) {
        this.activity = activity;
        this.hijri = hijri;
        this.dates = dates;
        this.index = index;
        this.refresh = refresh;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.selectDate(this.hijri, this.dates, this.index, this.refresh, this.dialog);
    }
}
