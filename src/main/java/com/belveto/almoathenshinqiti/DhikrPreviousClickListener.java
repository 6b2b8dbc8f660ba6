/*
 * Button listener for stepping back in a sequential dhikr session: it ignores the clicked view and
 * hands its captured values, unchanged, to MainActivityZadBase.showPreviousDhikr on each click.
 */
package com.belveto.almoathenshinqiti;

import android.view.View;
import android.widget.FrameLayout;

import com.belveto.almoathenshinqiti.data.ContentItem;

import java.util.ArrayList;

/**
 * Same captured values as DhikrCountClickListener, but it forwards to
 * MainActivityZadBase.showPreviousDhikr. Keep the field order matching that handler's parameters.
 */
public final class DhikrPreviousClickListener implements View.OnClickListener {
    public final MainActivityZadBase activity;
    /**
     * index and count are array references, so any writes the handler makes through them are seen
     * by every other holder of the same arrays.
     */
    public final int[] index;
    public final int[] count;
    public final ArrayList<SequentialDhikrItem> items;
    public final FrameLayout frame;
    public final ContentItem item;

    public DhikrPreviousClickListener(MainActivityZadBase activity, int[] index, int[] count, ArrayList<SequentialDhikrItem> items, FrameLayout frame, ContentItem item) {
        this.activity = activity;
        this.index = index;
        this.count = count;
        this.items = items;
        this.frame = frame;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        activity.showPreviousDhikr(this.index, this.count, this.items, this.frame, this.item);
    }
}
