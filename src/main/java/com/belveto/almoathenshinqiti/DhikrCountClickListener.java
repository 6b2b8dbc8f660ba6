package com.belveto.almoathenshinqiti;

import android.view.View;
import android.widget.FrameLayout;

import com.belveto.almoathenshinqiti.data.ContentItem;

import java.util.ArrayList;

/**
 * Click listener that forwards its captured values to MainActivityZadBase.countDhikr. It captures
 * the same set of values as DhikrPreviousClickListener but calls a different handler, so the two
 * are not interchangeable.
 */
public final class DhikrCountClickListener implements View.OnClickListener {
    public final MainActivityZadBase activity;
    public final int[] index;
    public final int[] count;
    public final ArrayList<SequentialDhikrItem> items;
    public final FrameLayout frame;
    public final ContentItem item;

    public DhikrCountClickListener(MainActivityZadBase activity, int[] index, int[] count, ArrayList<SequentialDhikrItem> items, FrameLayout frame, ContentItem item) {
        this.activity = activity;
        this.index = index;
        this.count = count;
        this.items = items;
        this.frame = frame;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        activity.countDhikr(this.index, this.count, this.items, this.frame, this.item);
    }
}
