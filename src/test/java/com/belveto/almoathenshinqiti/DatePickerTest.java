package com.belveto.almoathenshinqiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belveto.almoathenshinqiti.settings.SettingsStore;
import com.belveto.almoathenshinqiti.util.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.List;

/** The home's date picker sets the day that the check marks follow. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    private final SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());

    private static String weekday(LocalDate date) {
        return LocaleUtils.weekdayLabels("en", LocaleUtils.WeekdayStyle.FULL, 0)[date.getDayOfWeek().getValue() % 7];
    }

    private static boolean adhkarMorningChecked(ActivityController<MainActivity> app) {
        ScreenText.tap(app.get(), "Adhkar", false);
        List<String> list = ScreenText.of(app.get());
        app.get().onBackPressed();
        return "✓".equals(list.get(list.indexOf("Morning adhkar") + 1));
    }

    @Test
    public void pickingADayMovesTheCheckMarks() {
        LocalDate today = LocalDate.now();
        settings.setDailyChecklistCompleted("adhkar_morning", today, true);
        ActivityController<MainActivity> app = ScreenText.launch("en");
        assertTrue(adhkarMorningChecked(app));

        ScreenText.tap(app.get(), weekday(today) + " " + today, false);
        assertEquals(7, ScreenText.of(app.get()).size() - 1);
        ScreenText.tap(app.get(), weekday(today.minusDays(1)) + " " + today.minusDays(1), false);
        assertTrue(ScreenText.of(app.get()).contains(weekday(today.minusDays(1)) + " " + today.minusDays(1)));
        assertFalse(adhkarMorningChecked(app));

        ScreenText.tap(app.get(), weekday(today.minusDays(1)) + " " + today.minusDays(1), false);
        ScreenText.tap(app.get(), weekday(today) + " " + today, false);
        assertTrue(adhkarMorningChecked(app));
    }

    @Test
    public void theHijriCalendarLabelsTheDaysInHijriWithTheCorrection() {
        settings.setDefaultDateCalendar("hijri");
        settings.setHijriCorrectionDays(1);
        ActivityController<MainActivity> app = ScreenText.launch("en");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        HijrahDate hijri = HijrahDate.from(yesterday.plusDays(1));
        String label = weekday(yesterday) + " " + hijri.get(ChronoField.DAY_OF_MONTH) + "/"
                + hijri.get(ChronoField.MONTH_OF_YEAR) + "/" + hijri.get(ChronoField.YEAR) + " AH";

        ScreenText.tap(app.get(), weekday(LocalDate.now()), false);
        assertTrue(ScreenText.of(app.get()).contains(label));
        ScreenText.tap(app.get(), label, false);
        assertTrue(ScreenText.of(app.get()).contains(label));
    }
}
