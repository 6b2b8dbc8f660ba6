/*
 * Exercises SettingsStore against the Robolectric application's preferences, with one test per
 * area: language, prayer calculation, location, display, corrections, completion, pins and
 * favourites, tasbih, Quran khatma, qada, plans and zakat. Besides the public setters and getters,
 * some tests write raw keys through prefs to reach stored states that the setters would not
 * produce, such as an unknown method or a previous day's reading. Each test asserts from the
 * defaults, so none relies on another test's writes.
 */
package com.belveto.almoathenshinqiti.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.belveto.almoathenshinqiti.data.City;
import com.belveto.almoathenshinqiti.data.CityRepository;
import com.belveto.almoathenshinqiti.prayer.HighLatitudeMethod;
import com.belveto.almoathenshinqiti.prayer.Madhhab;
import com.belveto.almoathenshinqiti.prayer.PrayerCalculationMethod;
import com.belveto.almoathenshinqiti.prayer.PrayerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One test per area of the settings layer, then the rules where a fault would show. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore(context);
    /**
     * Same file name SettingsStore writes to, so raw reads and writes here see and change its
     * values.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("zad_al_muslim_settings", Context.MODE_PRIVATE);

    @Test
    public void language() {
        // With nothing stored the mode is system, and the effective language resolves to en.
        assertEquals("system", store.languageMode());
        assertEquals("en", store.language());
        // Input is trimmed, lower-cased and cut to its language part, so " FR-ca " is stored as
        // fr.
        store.setLanguage(" FR-ca ");
        assertEquals("fr", store.languageMode());
        assertEquals("fr", store.language());
        // de is not supported, so the mode returns to system instead of keeping fr.
        store.setLanguage("de");
        assertEquals("system", store.languageMode());
        store.setLanguage("ar");
        store.setDeviceLanguageMode();
        assertEquals("system", store.languageMode());
    }

    @Test
    public void prayerSettings() {
        PrayerSettings defaults = store.prayerSettings();
        assertEquals(PrayerCalculationMethod.MWL, defaults.method);
        assertEquals(Madhhab.SHAFII, defaults.madhhab);
        assertEquals(HighLatitudeMethod.ANGLE_BASED, defaults.highLatitudeMethod);
        store.setCalculationMethod(PrayerCalculationMethod.ISNA);
        // The madhhab is set by string and the other two by enum; prayerSettings returns all three
        // together.
        store.setMadhhab("hanafi");
        store.setHighLatitudeMethod(HighLatitudeMethod.ONE_SEVENTH);
        PrayerSettings chosen = store.prayerSettings();
        assertEquals(PrayerCalculationMethod.ISNA, chosen.method);
        assertEquals(Madhhab.HANAFI, chosen.madhhab);
        assertEquals(HighLatitudeMethod.ONE_SEVENTH, chosen.highLatitudeMethod);
        assertEquals("one_seventh", store.highLatitudeMethod());
        // An unknown stored value reads as the default.
        prefs.edit().putString("method", "unknown").putString("madhhab", "x").commit();
        assertEquals("mwl", store.calculationMethod());
        assertEquals(Madhhab.SHAFII, store.madhhabType());
        // A null high-latitude method also reads back as ANGLE_BASED.
        store.setHighLatitudeMethod((HighLatitudeMethod) null);
        assertEquals(HighLatitudeMethod.ANGLE_BASED, store.highLatitudeMethodType());
    }

    @Test
    public void location() {
        assertEquals("Nouakchott", store.city().name);
        store.setCity(CityRepository.find(context, "Senegal", "Dakar"));
        assertEquals("Dakar", store.city().name);
        // The full overload trims and upper-cases the country code (" gb " gives GB), trims the
        // name and marks the location as custom.
        store.setDetectedCity("United Kingdom", " gb ", " London ", 51.5072, -0.1276, 0.0, "Europe/London", 11.0);
        City detected = store.city();
        assertTrue(store.customLocation());
        assertEquals("GB", detected.countryCode);
        assertEquals("London", detected.name);
        assertEquals(51.5072, detected.latitude, 0.0);
        assertEquals("Europe/London", detected.timeZoneId);
        assertEquals(11.0, detected.elevationMeters, 0.0);
        // With a blank country and name, the short overload keeps the default city's country and
        // name but stores the 1.5-hour UTC offset, and the elevation is unknown (NaN).
        store.setDetectedCity(" ", " ", 10.0, 20.0, 1.5);
        City unnamed = store.city();
        assertEquals("Mauritania", unnamed.country);
        assertEquals("Nouakchott", unnamed.name);
        assertEquals(1.5, unnamed.utcOffsetHours, 0.0);
        assertTrue(Double.isNaN(unnamed.elevationMeters));
        // Choosing a listed city clears the custom flag.
        store.setCity(CityRepository.find(context, "France", "Paris"));
        assertFalse(store.customLocation());
        assertEquals("Paris", store.city().name);
    }

    @Test
    public void display() {
        store.setDarkMode(true);
        store.setEasternDigits(true);
        // The scale is clamped to the range 0.80 to 1.35: 2 gives 1.35 and 0.1 gives 0.80.
        store.setFontScale(2f);
        assertEquals(1.35f, store.fontScale(), 0f);
        store.setFontScale(0.1f);
        assertEquals(0.80f, store.fontScale(), 0f);
        // The font profile is kept per language: amiri set under ar is not seen under en, which
        // reads readex_pro; setting tinos_regular under en leaves ar's amiri in place.
        store.setLanguage("ar");
        store.setFontProfile("amiri");
        store.setLanguage("en");
        assertEquals("readex_pro", store.fontProfile());
        store.setFontProfile("tinos_regular");
        store.setLanguage("ar");
        assertEquals("amiri", store.fontProfile());
        // markazi_text is refused for the Quran font, which stays at noto_naskh_arabic.
        store.setQuranFontProfile("markazi_text");
        assertEquals("noto_naskh_arabic", store.quranFontProfile());
        store.setQuranFontProfile("amiri_quran");
        // resetDisplay restores dark mode, digits, scale and the font profile, but keeps the Quran
        // font at amiri_quran.
        store.resetDisplay();
        assertFalse(store.darkMode());
        assertFalse(store.easternDigits());
        assertEquals(1.0f, store.fontScale(), 0f);
        assertEquals("readex_pro", store.fontProfile());
        assertEquals("amiri_quran", store.quranFontProfile());
    }

    @Test
    public void correctionsAndHijri() {
        // Prayer corrections clamp to ±60 minutes (90 gives 60, -75 gives -60), and a Hijri
        // correction of 5 days gives 2.
        store.setCorrectionMinutes("fajr", 90);
        store.setCorrectionMinutes("isha", -75);
        assertEquals(60, store.correctionMinutes("fajr"));
        assertEquals(-60, store.correctionMinutes("isha"));
        store.setHijriCorrectionDays(5);
        assertEquals(2, store.hijriCorrectionDays());
        assertFalse(store.defaultDateCalendarHijri());
        store.setDefaultDateCalendar("hijri");
        assertTrue(store.defaultDateCalendarHijri());
        // An unknown calendar such as julian reads back as gregorian.
        store.setDefaultDateCalendar("julian");
        assertEquals("gregorian", store.defaultDateCalendar());
    }

    @Test
    public void completionIsKeptPerDate() {
        LocalDate today = LocalDate.now();
        // The id "adhkar morning" is stored as adhkar_morning, a null date reads as today, and
        // completion is kept per date.
        store.setDailyChecklistCompleted("adhkar morning", today, true);
        assertTrue(store.dailyChecklistCompleted("adhkar_morning", today));
        assertTrue(store.dailyChecklistCompleted("adhkar_morning", null));
        assertFalse(store.dailyChecklistCompleted("adhkar_morning", today.minusDays(1)));
        store.setPlanItemCompleted("plan_1", today.minusDays(2), true);
        assertTrue(store.planItemCompleted("plan_1", today.minusDays(2)));
        assertFalse(store.planItemCompleted("plan_1", today));
        // Plan completion and checklist completion are stored apart, even for the same id and
        // date.
        assertFalse(store.dailyChecklistCompleted("plan_1", today.minusDays(2)));
    }

    @Test
    public void pinnedFavouritesAndOpened() {
        // There are five slots: index 9 clamps to slot 4, and the space in the id becomes an
        // underscore. Pinning adhkar in slot 2 empties slot 0, so a feature holds at most one
        // slot.
        store.setPinnedZadFeature(9, "fiqh rulings");
        store.setPinnedZadFeature(0, "adhkar");
        store.setPinnedZadFeature(2, "adhkar");
        assertEquals(Arrays.asList("", "", "adhkar", "", "fiqh_rulings"), store.pinnedZadFeatureIds());
        // Removing empties the slot without shifting the others.
        store.removePinnedZadFeature(4);
        assertEquals(Arrays.asList("", "", "adhkar", "", ""), store.pinnedZadFeatureIds());
        // The toggle returns the new state, true when added and false when removed, and the dot in
        // the id becomes an underscore.
        assertTrue(store.toggleFavoriteContent("dua.distress"));
        assertTrue(store.isFavoriteContent("dua_distress"));
        assertEquals(Collections.singletonList("dua_distress"), store.favoriteContentIds());
        assertFalse(store.toggleFavoriteContent("dua_distress"));
        assertTrue(store.favoriteContentIds().isEmpty());
        // Two opens give a use count of 2; a blank id is ignored and does not replace the last
        // opened id.
        store.markContentOpened("ruqyah_general");
        store.markContentOpened("ruqyah_general");
        store.markContentOpened(" ");
        assertEquals("ruqyah_general", prefs.getString("zad_last_content_id", ""));
        assertEquals(2, prefs.getInt("zad_use_count_ruqyah_general", 0));
    }

    @Test
    public void tasbih() {
        assertEquals("subhan_bihamdih_100", store.tasbihDhikrId());
        // The four-argument form stores the id with spaces turned into underscores, together with
        // the text, count and target.
        store.setTasbihState("istighfar 100", "أستغفر الله", 12, 100);
        assertEquals("istighfar_100", store.tasbihDhikrId());
        assertEquals(12, store.tasbihCount());
        // With a blank id the three-argument form keeps the stored id, and the negative count is
        // stored as 0. The text then reads back as the expected Arabic default, not the text
        // stored by the previous call.
        store.setTasbihState(" ", -4, 33);
        assertEquals("istighfar_100", store.tasbihDhikrId());
        assertEquals("سبحان الله وبحمده", store.tasbihDhikr());
        assertEquals(0, store.tasbihCount());
        store.setTasbihVibrationEnabled(false);
        assertFalse(store.tasbihVibrationEnabled());
    }

    @Test
    public void quranKhatma() {
        // A negative daily target clamps to 0.
        store.setQuranDailyPages(-3);
        assertEquals(0, store.quranDailyTargetPages());
        // markQuranPageRead returns true for pages 0 and 2 and false for the repeated 2, which
        // adds nothing. The current page becomes 3, one past page 2, and both today's count and
        // the total are 2.
        assertTrue(store.markQuranPageRead(0));
        assertTrue(store.markQuranPageRead(2));
        assertFalse(store.markQuranPageRead(2));
        assertEquals(3, store.quranCurrentPage());
        assertEquals(2, store.quranReadTodayPages());
        assertEquals(2, store.quranReadTotalPages());
        store.markQuranDailyCompletionNoticeShownToday();
        // Resetting with true also clears today's count and the notice flag, and sets the current
        // page back to 1.
        store.resetQuranKhatma(true);
        assertEquals(0, store.quranReadTodayPages());
        assertEquals(1, store.quranCurrentPage());
        assertEquals(0, store.quranReadTotalPages());
        assertFalse(store.quranDailyCompletionNoticeShownToday());
    }

    @Test
    public void aPageReadAgainOnANewDayDoesNotCarryYesterdaysCount() {
        // Seeds five pages as read on the previous day. Page 3 is then not a new read, and today's
        // count starts at 0 because the stored 5 belongs to another date; page 6 makes it 1.
        prefs.edit()
                .putString("zad_quran_read_pages", "1,2,3,4,5")
                .putString("zad_quran_daily_read_date", LocalDate.now().minusDays(1).toString())
                .putInt("zad_quran_daily_read_pages", 5)
                .commit();
        assertFalse(store.markQuranPageRead(3));
        assertEquals(0, store.quranReadTodayPages());
        assertTrue(store.markQuranPageRead(6));
        assertEquals(1, store.quranReadTodayPages());
    }

    @Test
    public void qada() {
        // Done days are capped at required days (15 gives 10), and both floor at 0.
        store.setQadaDays(10, 15);
        assertEquals(10, store.qadaRequiredDays());
        assertEquals(10, store.qadaDoneDays());
        store.setQadaDays(-2, -1);
        assertEquals(0, store.qadaRequiredDays());
        assertEquals(0, store.qadaDoneDays());
    }

    @Test
    public void planItems() {
        // The name and note are trimmed and azkar becomes azkar_duas. Weekdays drop the repeated 3
        // and the values 9 and x, keeping first-seen order "3,1". Hour 25 and minute 70 clamp to
        // 23 and 59.
        String id = store.addOrUpdatePlanItem(null, " Review ", " note ", "weekly", "azkar", "adhkar_morning", " 3, 1,3,9,x", 25, 70);
        assertTrue(id.startsWith("plan_"));
        SettingsStore.PlanItem item = store.planItems().get(0);
        assertEquals("Review", item.name);
        assertEquals("azkar_duas", item.targetType);
        assertEquals("3,1", item.weekdays);
        assertEquals(23, item.hour);
        assertEquals(59, item.minute);
        // "my plan" and "my.plan" both normalize to my_plan, so the second call updates the first
        // instead of adding one. The seven-argument form gives hour 9 rather than keeping 3, and
        // turns a null target type into none.
        store.addOrUpdatePlanItem("my plan", "Qiyam", "", "monthly", "my type", "", "", 3, 30);
        store.addOrUpdatePlanItem("my.plan", "Qiyam al-layl", "", "daily", null, "", "");
        List<SettingsStore.PlanItem> items = store.planItems();
        assertEquals(2, items.size());
        assertEquals("my_plan", items.get(1).id);
        assertEquals("Qiyam al-layl", items.get(1).name);
        assertEquals("daily", items.get(1).repeat);
        assertEquals("none", items.get(1).targetType);
        assertEquals(9, items.get(1).hour);
        // A blank name adds nothing, and remove normalizes the id it is given as well.
        store.addOrUpdatePlanItem("blank", " ", "", "none", "", "", "");
        assertEquals(2, store.planItems().size());
        store.removePlanItem("my plan");
        assertEquals(1, store.planItems().size());
    }

    @Test
    public void zakatItems() {
        // The id "gold 1" becomes gold_1 and the amount is trimmed. An unparsable due date and a
        // blank paid date with paid set to true both become today's date.
        store.addOrUpdateZakatItem("gold 1", " Gold ", "gold", " 85 ", "not a date", "", true, " ");
        SettingsStore.ZakatItem gold = store.zakatItems().get(0);
        assertEquals("gold_1", gold.id);
        assertEquals("85", gold.amount);
        assertEquals(LocalDate.now().toString(), gold.dueDate);
        assertEquals(LocalDate.now().toString(), gold.paidDate);
        // "gold.1" updates the same item: the valid due date is kept, and paid set to false clears
        // the paid date even though one was given.
        store.addOrUpdateZakatItem("gold.1", "Gold", "gold", "90", "2026-03-01", "", false, "2026-03-02");
        gold = store.zakatItems().get(0);
        assertEquals("2026-03-01", gold.dueDate);
        assertFalse(gold.paid);
        assertEquals("", gold.paidDate);
        // A blank id and name add nothing, and remove accepts the unnormalized id.
        store.addOrUpdateZakatItem("", " ", "money", "1", "", "", false, "");
        assertEquals(1, store.zakatItems().size());
        store.removeZakatItem("gold 1");
        assertTrue(store.zakatItems().isEmpty());
    }
}
