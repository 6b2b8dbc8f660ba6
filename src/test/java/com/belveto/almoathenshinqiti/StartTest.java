/*
 * Launches MainActivity with a saved language and checks two things: the layout direction of the
 * content's first child, and that a known home text is visible. ScreenText.launch saves the
 * language before the activity is built and set up. Arabic must give right-to-left and English
 * left-to-right.
 */
package com.belveto.almoathenshinqiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher activity opens the Zad home in the saved language and direction. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void arabicStartsRightToLeft() {
        MainActivity activity = ScreenText.launch("ar").get();
        // root is the first child of the content frame, so the direction checked is the layout's
        // own and not the decor window's.
        assertEquals(View.LAYOUT_DIRECTION_RTL, ScreenText.root(activity).getLayoutDirection());
        assertTrue(ScreenText.of(activity).contains("الأذكار"));
    }

    @Test
    public void englishStartsLeftToRight() {
        MainActivity activity = ScreenText.launch("en").get();
        assertEquals(View.LAYOUT_DIRECTION_LTR, ScreenText.root(activity).getLayoutDirection());
        assertTrue(ScreenText.of(activity).contains("Adhkar"));
    }
}
