package com.belveto.almoathenshinqiti;

import android.view.View;
import android.widget.FrameLayout;

import com.belveto.almoathenshinqiti.data.ContentItem;

import java.util.ArrayList;

/**
 * Click listener that forwards its captured values and the clicked view to a static handler in
 * MainActivityZadBase. It captures the same set of values as Lambda52 but calls a different
 * handler, so the two are not interchangeable.
 */
public final /* synthetic */ class DhikrCountClickListener implements View.OnClickListener {
    public final /* synthetic */ MainActivityZadBase f$0;
    public final /* synthetic */ int[] f$1;
    public final /* synthetic */ int[] f$2;
    public final /* synthetic */ ArrayList f$3;
    public final /* synthetic */ FrameLayout f$4;
    public final /* synthetic */ ContentItem f$5;

    public /* synthetic */ DhikrCountClickListener(MainActivityZadBase mainActivityZadBase, int[] firstInts, int[] secondInts, ArrayList arrayList, FrameLayout frameLayout, ContentItem contentItem) {
        this.f$0 = mainActivityZadBase;
        this.f$1 = firstInts;
        this.f$2 = secondInts;
        this.f$3 = arrayList;
        this.f$4 = frameLayout;
        this.f$5 = contentItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivityZadBase.$r8$lambda$iQEpN_ikLslLi9to14NHcq4zEjE(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
