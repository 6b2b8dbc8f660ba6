package com.belveto.almoathenshinqiti;

import android.view.View;
import android.widget.FrameLayout;

import com.belveto.almoathenshinqiti.data.ContentItem;

import java.util.ArrayList;

/**
 * Same captured values as Lambda51, but it forwards to a different static handler in
 * MainActivityZadBase. Keep the field order matching that handler's parameters.
 */
public final /* synthetic */ class DhikrPreviousClickListener implements View.OnClickListener {
    public final /* synthetic */ MainActivityZadBase f$0;
    public final /* synthetic */ int[] f$1;
    public final /* synthetic */ int[] f$2;
    public final /* synthetic */ ArrayList f$3;
    public final /* synthetic */ FrameLayout f$4;
    public final /* synthetic */ ContentItem f$5;

    public /* synthetic */ DhikrPreviousClickListener(MainActivityZadBase mainActivityZadBase, int[] firstInts, int[] secondInts, ArrayList arrayList, FrameLayout frameLayout, ContentItem contentItem) {
        this.f$0 = mainActivityZadBase;
        this.f$1 = firstInts;
        this.f$2 = secondInts;
        this.f$3 = arrayList;
        this.f$4 = frameLayout;
        this.f$5 = contentItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivityZadBase.$r8$lambda$vrG0u2SVQjXpU0zlc_paJYEwGfw(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
