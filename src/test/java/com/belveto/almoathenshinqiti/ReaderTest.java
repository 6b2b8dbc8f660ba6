package com.belveto.almoathenshinqiti;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belveto.almoathenshinqiti.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

/** The sequential reader counts each dhikr to its target and marks the item done. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @Test
    public void tappingThroughMorningAdhkarMarksTheDayDone() {
        SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> app = ScreenText.launch("en");
        ScreenText.tap(app.get(), "Adhkar", false);
        ScreenText.tap(app.get(), "Morning adhkar", false);
        assertTrue(ScreenText.of(app.get()).contains("Morning adhkar  1/3"));

        ScreenText.tap(app.get(), "0 / 1", false);
        ScreenText.tap(app.get(), "0 / 3", false);
        assertTrue(ScreenText.of(app.get()).contains("1 / 3"));
        ScreenText.tap(app.get(), "Previous", false);
        assertTrue(ScreenText.of(app.get()).contains("0 / 1"));

        for (String count : new String[]{"0 / 1", "0 / 3", "1 / 3", "2 / 3", "0 / 3", "1 / 3"}) {
            ScreenText.tap(app.get(), count, false);
        }
        assertTrue(ScreenText.of(app.get()).contains("Morning adhkar  3/3"));
        assertFalse(settings.dailyChecklistCompleted("adhkar_morning", LocalDate.now()));
        ScreenText.tap(app.get(), "2 / 3", false);
        List<String> done = ScreenText.of(app.get());
        assertTrue(done.get(done.size() - 2).startsWith("Done, marked for"));
        assertTrue(settings.dailyChecklistCompleted("adhkar_morning", LocalDate.now()));

        app.get().onBackPressed();
        List<String> list = ScreenText.of(app.get());
        assertTrue(list.get(list.indexOf("Morning adhkar") + 1).equals("✓"));
    }
}
