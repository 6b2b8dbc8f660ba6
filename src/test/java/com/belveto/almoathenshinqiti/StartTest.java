package com.belveto.almoathenshinqiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belveto.almoathenshinqiti.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher activity opens the Zad home in the saved language and direction. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity launch(String language) {
        new SettingsStore(RuntimeEnvironment.getApplication()).setLanguage(language);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void arabicStartsRightToLeft() {
        MainActivity activity = launch("ar");
        View root = ScreenText.root(activity);
        assertEquals(View.LAYOUT_DIRECTION_RTL, root.getLayoutDirection());
        assertTrue(ScreenText.of(activity).contains("الأذكار"));
    }

    @Test
    public void englishStartsLeftToRight() {
        MainActivity activity = launch("en");
        View root = ScreenText.root(activity);
        assertEquals(View.LAYOUT_DIRECTION_LTR, root.getLayoutDirection());
        assertTrue(ScreenText.of(activity).contains("Adhkar"));
    }
}
