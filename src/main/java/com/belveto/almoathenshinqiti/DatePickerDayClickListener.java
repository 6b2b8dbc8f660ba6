package com.belveto.almoathenshinqiti;

import android.app.AlertDialog;
import android.view.View;

import java.time.LocalDate;

/**
 * Click listener that holds values captured when it was built and passes them, with the clicked
 * view, to a static handler in MainActivityBase. Fields keep the handler's parameter order.
 */
public final /* synthetic */ class DatePickerDayClickListener implements View.OnClickListener {
    public final /* synthetic */ MainActivityBase f$0;
    public final /* synthetic */ boolean f$1;
    public final /* synthetic */ LocalDate[] f$2;
    public final /* synthetic */ int f$3;
    public final /* synthetic */ Runnable f$4;
    public final /* synthetic */ AlertDialog f$5;

    public /* synthetic */ DatePickerDayClickListener(MainActivityBase mainActivityBase, boolean flag, LocalDate[] dates, int index, Runnable runnable, AlertDialog alertDialog) {
        this.f$0 = mainActivityBase;
        this.f$1 = flag;
        this.f$2 = dates;
        this.f$3 = index;
        this.f$4 = runnable;
        this.f$5 = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivityBase.$r8$lambda$XAPPvdfIZ7qNFYQMSv_FmSxiDtQ(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
