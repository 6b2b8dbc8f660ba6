/*
 * Keeps the app's user settings and small personal records in a single private SharedPreferences
 * file. Scalar settings are read with a default and pass through a normalising or clamping step
 * before they are written. Location doubles are stored as raw long bits. Per-day checklist state
 * is kept under keys that end in an ISO date. Plan and zakat items are stored as JSON arrays and
 * changed by read, modify and save. Each writer opens and applies its own editor, so a method that
 * calls several writers makes several separate edits.
 */
package com.belveto.almoathenshinqiti.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belveto.almoathenshinqiti.data.City;
import com.belveto.almoathenshinqiti.data.CityRepository;
import com.belveto.almoathenshinqiti.prayer.HighLatitudeMethod;
import com.belveto.almoathenshinqiti.prayer.Madhhab;
import com.belveto.almoathenshinqiti.prayer.PrayerCalculationMethod;
import com.belveto.almoathenshinqiti.prayer.PrayerSettings;
import com.belveto.almoathenshinqiti.util.AppLog;
import com.belveto.almoathenshinqiti.util.LocaleUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {

    /**
     * Immutable plan entry. Every string field is made non-null: repeat and targetType become
     * "none" when null, and the others become empty. Hour is clamped to 0..23 and minute to 0..59,
     * so a stored hour of 25 reads back as 23.
     */
    public static class PlanItem {
        public final String id;
        public final String name;
        public final String note;
        public final String repeat;       // none | daily | weekly | selected_days
        public final String targetType;
        public final String targetId;
        public final String weekdays;     // weekday numbers 1..7, comma separated
        public final int hour;            // 0..23
        public final int minute;          // 0..59

        public PlanItem(String id, String name, String note, String repeat, String targetType, String targetId) {
            // The six-argument form stores no weekdays and a time of 8:00.
            this(id, name, note, repeat, targetType, targetId, "", 8, 0);
        }

        public PlanItem(String id, String name, String note, String repeat, String targetType, String targetId, String weekdays) {
            this(id, name, note, repeat, targetType, targetId, weekdays, 8, 0);
        }

        public PlanItem(String id, String name, String note, String repeat, String targetType, String targetId, String weekdays, int hour, int minute) {
            this.id = id == null ? "" : id;
            this.name = name == null ? "" : name;
            this.note = note == null ? "" : note;
            this.repeat = repeat == null ? "none" : repeat;
            this.targetType = targetType == null ? "none" : targetType;
            this.targetId = targetId == null ? "" : targetId;
            this.weekdays = weekdays == null ? "" : weekdays;
            this.hour = clamp(hour, 0, 23);
            this.minute = clamp(minute, 0, 59);
        }
    }

    /**
     * All keys used by this class live in this one preferences file, opened privately to the app.
     */
    private static final String PREFS = "zad_al_muslim_settings";
    private final SharedPreferences prefs;
    private final Context context;

    public SettingsStore(Context context) {
        // The application context is kept when one exists, so the store does not hold on to an
        // Activity. A null context leaves this.context null, and the next line then throws, so
        // callers must pass a non-null context.
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app == null ? context : app;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /* -------------------------------------------------------------------------
     * Language / prayer settings.
     * ---------------------------------------------------------------------- */

    public String language() { return LocaleUtils.resolveAppLanguage(context, prefs.getString("language", "system")); }
    /**
     * Returns the stored language mode, normalised, rather than the resolved language that
     * language() returns. Both methods read the same key with "system" as the default.
     */
    public String languageMode() { return LocaleUtils.normalizeStoredLanguageMode(prefs.getString("language", "system")); }
    /**
     * The value is normalised before it is stored, so the key only ever holds what LocaleUtils
     * accepts as a mode.
     */
    public void setLanguage(String v) { putString("language", LocaleUtils.normalizeStoredLanguageMode(v)); }
    public void setDeviceLanguageMode() { putString("language", "system"); }

    public PrayerCalculationMethod calculationMethodType() {
        // Each enum-backed setting is stored as its storedValue() string and read back through
        // fromStored. MWL is the default when nothing has been saved.
        return PrayerCalculationMethod.fromStored(prefs.getString("method", PrayerCalculationMethod.MWL.storedValue()));
    }
    public String calculationMethod() { return calculationMethodType().storedValue(); }
    /**
     * A null argument stores MWL, so the key is never written as null.
     */
    public void setCalculationMethod(PrayerCalculationMethod v) { putString("method", (v == null ? PrayerCalculationMethod.MWL : v).storedValue()); }
    /**
     * The string overload goes through the enum, so only values that fromStored maps are written.
     */
    public void setCalculationMethod(String v) { setCalculationMethod(PrayerCalculationMethod.fromStored(v)); }

    /**
     * Madhhab uses the same stored-string round trip, with SHAFII as the default.
     */
    public Madhhab madhhabType() { return Madhhab.fromStored(prefs.getString("madhhab", Madhhab.SHAFII.storedValue())); }
    public String madhhab() { return madhhabType().storedValue(); }
    public void setMadhhab(Madhhab v) { putString("madhhab", (v == null ? Madhhab.SHAFII : v).storedValue()); }
    public void setMadhhab(String v) { setMadhhab(Madhhab.fromStored(v)); }

    public HighLatitudeMethod highLatitudeMethodType() {
        // ANGLE_BASED is the default both when the key is missing and when null is passed to the
        // setter.
        return HighLatitudeMethod.fromStored(prefs.getString("high_latitude_method", HighLatitudeMethod.ANGLE_BASED.storedValue()));
    }
    public String highLatitudeMethod() { return highLatitudeMethodType().storedValue(); }
    public void setHighLatitudeMethod(HighLatitudeMethod v) { putString("high_latitude_method", (v == null ? HighLatitudeMethod.ANGLE_BASED : v).storedValue()); }
    public void setHighLatitudeMethod(String v) { setHighLatitudeMethod(HighLatitudeMethod.fromStored(v)); }

    public PrayerSettings prayerSettings() {
        // Builds a fresh snapshot from the three current settings each time it is called, so later
        // setter calls do not change a PrayerSettings object already returned.
        return new PrayerSettings(calculationMethodType(), madhhabType(), highLatitudeMethodType());
    }

    /* -------------------------------------------------------------------------
     * Location.
     * ---------------------------------------------------------------------- */

    public City city() {
        // When the custom flag is set, the location is rebuilt entirely from the custom_* keys.
        // Each missing key falls back to the matching field of the repository's default city.
        if (prefs.getBoolean("custom_location", false)) {
            String country = prefs.getString("custom_country", CityRepository.defaultCity(context).country);
            String cityName = prefs.getString("custom_city", CityRepository.defaultCity(context).name);
            // SharedPreferences has no double type, so latitude and longitude are stored as raw
            // long bits and decoded here. This keeps the exact double value, NaN included.
            double lat = Double.longBitsToDouble(prefs.getLong("custom_lat", Double.doubleToRawLongBits(CityRepository.defaultCity(context).latitude)));
            double lon = Double.longBitsToDouble(prefs.getLong("custom_lon", Double.doubleToRawLongBits(CityRepository.defaultCity(context).longitude)));
            String countryCode = prefs.getString("custom_country_code", "");
            String detectedTimezone = prefs.getString("custom_timezone", "");
            double utc = doublePref("custom_utc", CityRepository.defaultCity(context).utcOffsetHours);
            // Elevation defaults to NaN when no value was saved.
            double elevation = doublePref("custom_elevation", Double.NaN);
            return new City(country, countryCode, cityName, lat, lon, utc, detectedTimezone, elevation);
        }
        // Without the custom flag, the city is looked up in the repository by the stored country
        // and city name, which default to the default city's values.
        return CityRepository.find(context,
                prefs.getString("country", CityRepository.defaultCity(context).country),
                prefs.getString("city", CityRepository.defaultCity(context).name));
    }

    /**
     * Selecting a listed city only clears the custom flag. The custom_* keys stay in place but are
     * ignored by city() until the flag is set again. The city must be non-null, because its fields
     * are read here.
     */
    public void setCity(City city) {
        prefs.edit()
                .putBoolean("custom_location", false)
                .putString("country", city.country)
                .putString("city", city.name)
                .apply();
    }

    public void setDetectedCity(String country, String cityName, double latitude, double longitude, double utcOffsetHours) {
        // The short form stores no country code or timezone and a NaN elevation.
        setDetectedCity(country, "", cityName, latitude, longitude, utcOffsetHours, "", Double.NaN);
    }

    public void setDetectedCity(String localizedCountry, String countryCode, String cityName,
                                double latitude, double longitude, double utcOffsetHours,
                                String detectedTimezone, double elevationMeters) {
        // All nine values are written in one editor, so city() never sees a half-written detected
        // location. Blank country or city names are replaced with the default city's values, and
        // the country code is trimmed and upper-cased.
        prefs.edit()
                .putBoolean("custom_location", true)
                .putString("custom_country", localizedCountry == null || localizedCountry.trim().isEmpty() ? CityRepository.defaultCity(context).country : localizedCountry.trim())
                .putString("custom_country_code", countryCode == null ? "" : countryCode.trim().toUpperCase())
                .putString("custom_city", cityName == null || cityName.trim().isEmpty() ? CityRepository.defaultCity(context).name : cityName.trim())
                .putLong("custom_lat", Double.doubleToRawLongBits(latitude))
                .putLong("custom_lon", Double.doubleToRawLongBits(longitude))
                .putLong("custom_utc", Double.doubleToRawLongBits(utcOffsetHours))
                .putString("custom_timezone", detectedTimezone == null ? "" : detectedTimezone.trim())
                .putLong("custom_elevation", Double.doubleToRawLongBits(elevationMeters))
                .apply();
    }

    /**
     * Reads through getAll() instead of a typed getter, so a value saved under another type is
     * converted instead of throwing ClassCastException.
     */
    private double doublePref(String key, double fallback) {
        Object value = prefs.getAll().get(key);
        // A Long is taken as raw double bits, matching how setDetectedCity writes custom_utc and
        // custom_elevation.
        if (value instanceof Long) return Double.longBitsToDouble((Long) value);
        if (value instanceof Integer) return (Integer) value;
        if (value instanceof Float) return (Float) value;
        // A string value is parsed as a decimal number. If parsing fails, the error is logged and
        // the fallback is returned.
        if (value instanceof String) {
            try { return Double.parseDouble((String) value); }
            catch (Exception error) { AppLog.recoverable(SettingsStore.class, error); }
        }
        return fallback;
    }

    /**
     * True only after setDetectedCity and until setCity clears the flag.
     */
    public boolean customLocation() { return prefs.getBoolean("custom_location", false); }
    public boolean autoPrayerUpdate() { return prefs.getBoolean("auto_prayer_update", false); }
    public void setAutoPrayerUpdate(boolean v) { putBoolean("auto_prayer_update", v); }

    /* -------------------------------------------------------------------------
     * Display.
     * ---------------------------------------------------------------------- */

    public boolean darkMode() { return prefs.getBoolean("dark_mode", false); }
    /**
     * Display flags default to false when they have never been set.
     */
    public void setDarkMode(boolean v) { putBoolean("dark_mode", v); }

    public boolean easternDigits() { return prefs.getBoolean("eastern_digits", false); }
    public void setEasternDigits(boolean v) { putBoolean("eastern_digits", v); }

    /**
     * Returns 1.0 when no scale has been stored.
     */
    public float fontScale() { return prefs.getFloat("font_scale", 1.0f); }
    /**
     * The scale is clamped to 0.80..1.35 before saving, so 1.5 is stored as 1.35 and 0.5 as 0.80.
     */
    public void setFontScale(float v) { putFloat("font_scale", Math.max(0.80f, Math.min(1.35f, v))); }

    /**
     * The check uses the resolved language, not the stored mode. A "system" mode therefore counts
     * as Latin when the device language resolves to fr or en.
     */
    private boolean latinLanguage() { String l = language(); return "fr".equals(l) || "en".equals(l); }
    /**
     * The font profile is stored per script: Latin languages use their own key, Arabic falls
     * back to the older shared font_profile key.
     */
    public String fontProfile() {
        // Which key is read depends on the current language, so changing the language can switch
        // the displayed profile without any font setter being called.
        return latinLanguage()
                ? prefs.getString("latin_font_profile", "readex_pro")
                : prefs.getString("arabic_font_profile", prefs.getString("font_profile", "readex_pro"));
    }

    /**
     * Writes only the key for the current script. A blank value is stored as readex_pro.
     */
    public void setFontProfile(String v) {
        String clean = v == null ? "" : v.trim();
        if (latinLanguage()) putString("latin_font_profile", clean.isEmpty() ? "readex_pro" : clean);
        else putString("arabic_font_profile", clean.isEmpty() ? "readex_pro" : clean);
    }

    /** Quran reader font; markazi_text or an empty value falls back to the default. */
    public String quranFontProfile() {
        // A stored markazi_text is mapped to the default on read as well as on write, so a value
        // saved before that rule still comes back as noto_naskh_arabic.
        String value = prefs.getString("quran_font_profile", "noto_naskh_arabic");
        return "markazi_text".equals(value) || value == null || value.trim().isEmpty()
                ? "noto_naskh_arabic" : value;
    }

    public void setQuranFontProfile(String v) {
        String clean = v == null ? "" : v.trim();
        // markazi_text is never stored; it is replaced by the default face.
        putString("quran_font_profile", clean.isEmpty() || "markazi_text".equals(clean)
                ? "noto_naskh_arabic" : clean);
    }

    /**
     * Defaults to 18 sp. The setter stores any integer without clamping.
     */
    public int quranFontSizeSp() { return prefs.getInt("quran_font_size_sp", 18); }
    public void setQuranFontSizeSp(int v) { putInt("quran_font_size_sp", v); }

    /**
     * Applies all six display defaults in one edit. Quran font settings are not touched.
     */
    public void resetDisplay() {
        prefs.edit()
                .putBoolean("dark_mode", false)
                .putBoolean("eastern_digits", false)
                .putFloat("font_scale", 1.0f)
                .putString("font_profile", "readex_pro")
                .putString("arabic_font_profile", "readex_pro")
                .putString("latin_font_profile", "readex_pro")
                .apply();
    }

    /* -------------------------------------------------------------------------
     * Prayer correction and Hijri calendar.
     * ---------------------------------------------------------------------- */

    public int correctionMinutes(String key) { return prefs.getInt("corr_" + key, 0); }
    /**
     * Each prayer gets its own key, "corr_" plus the given key. The offset is limited to ±60
     * minutes, so 90 is stored as 60.
     */
    public void setCorrectionMinutes(String key, int minutes) { putInt("corr_" + key, Math.max(-60, Math.min(60, minutes))); }

    public int hijriCorrectionDays() { return prefs.getInt("hijri_correction_days", 0); }
    /**
     * The Hijri shift is limited to ±2 days, so -5 is stored as -2.
     */
    public void setHijriCorrectionDays(int days) { putInt("hijri_correction_days", Math.max(-2, Math.min(2, days))); }

    public String defaultDateCalendar() {
        // Any stored value other than exactly "hijri", including an old or misspelled one, reads
        // as gregorian.
        String value = prefs.getString("default_date_calendar", "gregorian");
        return "hijri".equals(value) ? "hijri" : "gregorian";
    }

    public boolean defaultDateCalendarHijri() {
        return "hijri".equals(defaultDateCalendar());
    }

    public void setDefaultDateCalendar(String v) {
        // The setter uses the same rule as the reader, so only the two accepted values are ever
        // stored.
        putString("default_date_calendar", "hijri".equals(v) ? "hijri" : "gregorian");
    }

    /**
     * Returns 0 when no update has ever been recorded.
     */
    public long lastPrayerUpdateMillis() { return prefs.getLong("last_prayer_update", 0L); }
    /**
     * Stores wall-clock milliseconds since the epoch at the moment of the call.
     */
    public void markPrayerUpdate() { putLong("last_prayer_update", System.currentTimeMillis()); }

    /* -------------------------------------------------------------------------
     * Daily completion state. The completion object is always scoped by date.
     * ---------------------------------------------------------------------- */

    public boolean dailyChecklistCompleted(String id, LocalDate date) {
        // Checklist items and plan items use the same dated-key scheme with different prefixes, so
        // their ids cannot collide.
        return datedCompletion("zad_daily_done_", id, date);
    }

    public void setDailyChecklistCompleted(String id, LocalDate date, boolean completed) {
        // Each call writes one boolean for one id on one date. Entries for other dates stay as
        // they are.
        setDatedCompletion("zad_daily_done_", id, date, completed);
    }

    public boolean planItemCompleted(String id, LocalDate date) {
        return datedCompletion("zad_plan_done_", id, date);
    }

    public void setPlanItemCompleted(String id, LocalDate date, boolean completed) {
        setDatedCompletion("zad_plan_done_", id, date, completed);
    }

    /**
     * A missing key reads as not completed, so every new date starts unchecked.
     */
    private boolean datedCompletion(String prefix, String id, LocalDate date) {
        return prefs.getBoolean(datedKey(prefix, id, date), false);
    }

    private void setDatedCompletion(String prefix, String id, LocalDate date, boolean completed) {
        putBoolean(datedKey(prefix, id, date), completed);
    }

    /**
     * The key is prefix, then the sanitised id, "_", and the ISO date. A null date goes through
     * cleanDate and becomes today's date.
     */
    private String datedKey(String prefix, String id, LocalDate date) {
        return prefix + safeId(id) + "_" + cleanDate(date == null ? null : date.toString());
    }

    /* -------------------------------------------------------------------------
     * Zad main screen personalization:
     * - pinned features
     * - favorites
     * - recent open history
     * ---------------------------------------------------------------------- */

    public List<String> pinnedZadFeatureIds() {
        // Always returns exactly five entries, one per slot. An empty string marks a free slot.
        ArrayList<String> out = new ArrayList<>();
        String raw = prefs.getString("zad_pinned_features", "");
        // The -1 limit keeps trailing empty slots. Without it, "a,,,," would split into a single
        // part.
        String[] parts = raw == null ? new String[0] : raw.split(",", -1);
        for (int i = 0; i < 5; i++) {
            String id = i < parts.length && parts[i] != null ? safeId(parts[i].trim()) : "";
            out.add(id);
        }
        return out;
    }

    public void setPinnedZadFeature(int slotIndex, String featureId) {
        // Out-of-range slots are clamped, so slot 9 writes to slot 4 and slot -1 writes to slot 0.
        int index = clamp(slotIndex, 0, 4);
        ArrayList<String> ids = new ArrayList<>(pinnedZadFeatureIds());
        while (ids.size() <= index) ids.add("");
        String clean = safeId(featureId);
        // A feature can occupy only one slot. Pinning x to slot 3 when it sits in slot 0 turns
        // [x,y,"","",""] into ["",y,"",x,""].
        for (int i = 0; i < ids.size(); i++) {
            if (i != index && clean.equals(ids.get(i))) ids.set(i, "");
        }
        ids.set(index, clean);
        savePinnedZadFeatures(ids);
    }

    /**
     * An out-of-range index changes nothing, but the current slots are still rewritten in
     * normalised form.
     */
    public void removePinnedZadFeature(int slotIndex) {
        ArrayList<String> ids = new ArrayList<>(pinnedZadFeatureIds());
        if (slotIndex >= 0 && slotIndex < ids.size()) ids.set(slotIndex, "");
        savePinnedZadFeatures(ids);
    }

    /**
     * Always writes five sanitised entries joined by commas. Missing positions are padded with
     * empty strings, and any entries past the fifth are dropped.
     */
    private void savePinnedZadFeatures(List<String> ids) {
        ArrayList<String> clean = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            String id = ids != null && i < ids.size() ? safeId(ids.get(i)) : "";
            clean.add(id);
        }
        putString("zad_pinned_features", TextUtils.join(",", clean));
    }

    public boolean isFavoriteContent(String contentId) {
        // The id is sanitised, so "a b" and "a.b" both use the key zad_fav_a_b.
        return prefs.getBoolean("zad_fav_" + safeId(contentId), false);
    }

    public boolean toggleFavoriteContent(String contentId) {
        // Returns the new state: true if the content was just made a favourite, false if it was
        // just removed.
        boolean next = !isFavoriteContent(contentId);
        putBoolean("zad_fav_" + safeId(contentId), next);
        return next;
    }

    public List<String> favoriteContentIds() {
        ArrayList<String> out = new ArrayList<>();
        // Scans every key in the file. Un-favourited keys stay stored as false and are filtered
        // out here. The order comes from the map that getAll returns, not from the order in which
        // favourites were set.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("zad_fav_") && prefs.getBoolean(key, false)) out.add(key.substring("zad_fav_".length()));
        }
        return out;
    }

    public void markContentOpened(String contentId) {
        // Blank or null ids are ignored, so they never become the last-opened content.
        if (contentId == null || contentId.trim().isEmpty()) return;
        String id = safeId(contentId);
        int count = prefs.getInt("zad_use_count_" + id, 0);
        // The last id, its time and its incremented open count are written together in one edit.
        prefs.edit()
                .putString("zad_last_content_id", id)
                .putLong("zad_last_content_time", System.currentTimeMillis())
                .putInt("zad_use_count_" + id, count + 1)
                .apply();
    }

    /* -------------------------------------------------------------------------
     * Tasbih.
     * ---------------------------------------------------------------------- */

    public String tasbihDhikrId() { return prefs.getString("zad_tasbih_dhikr_id", "subhan_bihamdih_100"); }
    /**
     * The fallback dhikr text is also the value setTasbihState stores when it is given blank text.
     */
    public String tasbihDhikr() { return prefs.getString("zad_tasbih_dhikr", "سبحان الله وبحمده"); }
    public int tasbihCount() { return prefs.getInt("zad_tasbih_count", 0); }
    public boolean tasbihVibrationEnabled() { return prefs.getBoolean("zad_tasbih_vibration_enabled", true); }
    public void setTasbihVibrationEnabled(boolean v) { putBoolean("zad_tasbih_vibration_enabled", v); }
    /**
     * This overload keeps the currently stored dhikr id and changes only the text, count and
     * target.
     */
    public void setTasbihState(String dhikr, int count, int target) { setTasbihState(tasbihDhikrId(), dhikr, count, target); }
    public void setTasbihState(String dhikrId, String dhikr, int count, int target) {
        // Count and target are floored at 0. A blank id falls back to the default id, and any
        // other id is sanitised after trimming.
        prefs.edit()
                .putString("zad_tasbih_dhikr_id", dhikrId == null || dhikrId.trim().isEmpty() ? "subhan_bihamdih_100" : safeId(dhikrId.trim()))
                .putString("zad_tasbih_dhikr", dhikr == null || dhikr.trim().isEmpty() ? "سبحان الله وبحمده" : dhikr.trim())
                .putInt("zad_tasbih_count", Math.max(0, count))
                .putInt("zad_tasbih_target", Math.max(0, target))
                .apply();
    }

    /* -------------------------------------------------------------------------
     * Quran.
     * ---------------------------------------------------------------------- */

    public int quranGoalAmount() { return prefs.getInt("zad_quran_goal_amount", 5); }
    /**
     * The daily target is the goal amount with negatives shown as 0. The default goal is 5 pages.
     */
    public int quranDailyTargetPages() { return Math.max(0, quranGoalAmount()); }
    public int quranStartPage() { return prefs.getInt("zad_quran_start_page", 1); }
    /**
     * The page range defaults to 1..604 when no start or end page has been stored.
     */
    public int quranEndPage() { return prefs.getInt("zad_quran_end_page", 604); }
    public int quranCurrentPage() { return prefs.getInt("zad_quran_current_page", 1); }

    /**
     * Today's count is valid only if it was saved under today's ISO date. Otherwise the day has
     * rolled over and the result is 0.
     */
    public int quranReadTodayPages() {
        String today = LocalDate.now().toString();
        String saved = prefs.getString("zad_quran_daily_read_date", "");
        if (!today.equals(saved)) return 0;
        return prefs.getInt("zad_quran_daily_read_pages", 0);
    }

    public boolean quranDailyCompletionNoticeShownToday() {
        // True only when the notice date equals today's date, so the notice can be shown again
        // each new day.
        return LocalDate.now().toString().equals(prefs.getString("zad_quran_daily_completion_notice_date", ""));
    }

    public void markQuranDailyCompletionNoticeShownToday() {
        putString("zad_quran_daily_completion_notice_date", LocalDate.now().toString());
    }

    /**
     * Counts the entries in the read-pages list. When there is no list, it falls back to the
     * distance walked from the start page: current page 12 with start page 1 gives 11.
     */
    public int quranReadTotalPages() {
        String saved = prefs.getString("zad_quran_read_pages", "");
        if (saved == null || saved.trim().isEmpty()) return Math.max(0, quranCurrentPage() - quranStartPage());
        int count = 0;
        for (String part : saved.split(",")) if (part.trim().length() > 0) count++;
        // The count is capped at the size of the range. With start 1 and end 604, at most 604 is
        // returned even if the list holds more entries.
        return Math.min(count, Math.max(0, quranEndPage() - quranStartPage() + 1));
    }

    public void setQuranDailyPages(int pages) { putInt("zad_quran_goal_amount", Math.max(0, pages)); }

    public void resetQuranKhatma(boolean resetCurrentPage) {
        // Always resets today's page count and clears the completion notice. The daily date is set
        // to today, so the count starts at 0 for the rest of the day.
        SharedPreferences.Editor editor = prefs.edit()
                .putString("zad_quran_daily_read_date", LocalDate.now().toString())
                .putInt("zad_quran_daily_read_pages", 0)
                .remove("zad_quran_daily_completion_notice_date");
        // When asked, also moves the current page back to the start page and deletes the
        // read-pages list. After that, quranReadTotalPages uses its fallback and returns 0.
        if (resetCurrentPage) editor.putInt("zad_quran_current_page", quranStartPage()).remove("zad_quran_read_pages");
        editor.apply();
    }

    public boolean markQuranPageRead(int page) {
        // The page is clamped to the configured range. With range 1..604, page 0 counts as page 1
        // and page 700 as page 604.
        int clean = clamp(page, quranStartPage(), quranEndPage());
        String saved = prefs.getString("zad_quran_read_pages", "");
        LinkedHashSet<String> pages = new LinkedHashSet<>();
        // Rebuilds the set from the comma-separated list, skipping blank parts.
        if (saved != null && !saved.trim().isEmpty()) for (String p : saved.split(",")) if (p.trim().length() > 0) pages.add(p.trim());
        // The set keeps first-read order and drops repeats, so re-reading a page returns false and
        // adds nothing to the daily counter.
        boolean added = pages.add(String.valueOf(clean));
        StringBuilder out = new StringBuilder();
        for (String p : pages) { if (out.length() > 0) out.append(','); out.append(p); }
        String today = LocalDate.now().toString();
        String savedDate = prefs.getString("zad_quran_daily_read_date", "");
        int dailyPages = today.equals(savedDate) ? prefs.getInt("zad_quran_daily_read_pages", 0) : 0;
        // The current page moves to the next page but stays within the range. Reading page 604 of
        // 1..604 leaves the current page at 604.
        SharedPreferences.Editor editor = prefs.edit()
                .putInt("zad_quran_current_page", clamp(clean + 1, quranStartPage(), quranEndPage()))
                .putString("zad_quran_read_pages", out.toString())
                .putString("zad_quran_daily_read_date", today);
        // Only a page read for the first time adds to today's count. The current page and the date
        // are updated either way.
        if (added) {
            dailyPages += 1;
        }
        // The count goes with the date, so a new day never carries yesterday's count.
        editor.putInt("zad_quran_daily_read_pages", dailyPages);
        editor.apply();
        return added;
    }

    /* -------------------------------------------------------------------------
     * Qada tracker and plan items.
     *
     * Plan items are persisted as JSON.
     * ---------------------------------------------------------------------- */

    public int qadaRequiredDays() { return prefs.getInt("zad_qada_required", 0); }
    /**
     * Qada counters default to 0 when never set.
     */
    public int qadaDoneDays() { return prefs.getInt("zad_qada_done", 0); }
    /**
     * Required days are floored at 0, and done days are kept between 0 and required. For example,
     * required 30 and done 45 stores 30 done.
     */
    public void setQadaDays(int required, int done) {
        prefs.edit()
                .putInt("zad_qada_required", Math.max(0, required))
                .putInt("zad_qada_done", Math.max(0, Math.min(required, done)))
                .apply();
    }

    /**
     * Missing fields fall back to defaults: a missing id becomes "plan_" plus the array index, and
     * a missing time becomes 9:00. A malformed array or element stops parsing and is logged. Items
     * read before that point are still returned.
     */
    public List<PlanItem> planItems() {
        ArrayList<PlanItem> out = new ArrayList<>();
        String raw = prefs.getString("zad_plan_items", "[]");
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                out.add(new PlanItem(
                        obj.optString("id", "plan_" + i),
                        obj.optString("name", ""),
                        obj.optString("note", ""),
                        obj.optString("repeat", "none"),
                        obj.optString("targetType", "none"),
                        obj.optString("targetId", ""),
                        obj.optString("weekdays", ""),
                        obj.optInt("hour", 9),
                        obj.optInt("minute", 0)));
            }
        } catch (JSONException error) { AppLog.recoverable(SettingsStore.class, error); }
        return out;
    }

    public void savePlanItems(List<PlanItem> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (PlanItem item : items) {
                // Items that are null or have a blank name are dropped when saving. A blank-named
                // item passed to addOrUpdatePlanItem is therefore never stored.
                if (item == null || item.name.trim().isEmpty()) continue;
                JSONObject obj = new JSONObject();
                try {
                    // The id is sanitised again on save, so stored ids only contain letters,
                    // digits, underscores and hyphens.
                    obj.put("id", safeId(item.id));
                    obj.put("name", item.name);
                    obj.put("note", item.note);
                    obj.put("repeat", item.repeat);
                    obj.put("targetType", item.targetType);
                    obj.put("targetId", item.targetId);
                    obj.put("weekdays", item.weekdays);
                    obj.put("hour", item.hour);
                    obj.put("minute", item.minute);
                    array.put(obj);
                } catch (JSONException error) { AppLog.recoverable(SettingsStore.class, error); }
            }
        }
        // The whole list replaces the previous JSON on every save.
        putString("zad_plan_items", array.toString());
    }

    public String addOrUpdatePlanItem(String id, String name, String note, String repeat, String targetType, String targetId, String weekdays) {
        // This form sets the time to 9:00.
        return addOrUpdatePlanItem(id, name, note, repeat, targetType, targetId, weekdays, 9, 0);
    }

    public String addOrUpdatePlanItem(String id, String name, String note, String repeat, String targetType, String targetId, String weekdays, int hour, int minute) {
        // A blank id gets a new "plan_" id from the current time in milliseconds. Any other id is
        // trimmed and sanitised. The id used is returned so callers can refer to a new item.
        String cleanId = id == null || id.trim().isEmpty() ? "plan_" + System.currentTimeMillis() : safeId(id.trim());
        PlanItem updated = new PlanItem(cleanId,
                name == null ? "" : name.trim(),
                note == null ? "" : note.trim(),
                cleanRepeat(repeat),
                normalizePlanTargetType(targetType),
                targetId == null ? "" : targetId.trim(),
                cleanWeekdays(weekdays),
                clamp(hour, 0, 23),
                clamp(minute, 0, 59));
        // Read, replace or append, then save. The first stored item whose sanitised id matches is
        // replaced in place and keeps its position. With no match, the item is added at the end.
        List<PlanItem> items = planItems();
        boolean replaced = false;
        for (int i = 0; i < items.size(); i++) {
            if (safeId(items.get(i).id).equals(cleanId)) {
                items.set(i, updated);
                replaced = true;
                break;
            }
        }
        if (!replaced) items.add(updated);
        savePlanItems(items);
        return cleanId;
    }

    public void removePlanItem(String id) {
        // Removes every item whose sanitised id matches, not just the first one.
        String clean = safeId(id);
        ArrayList<PlanItem> out = new ArrayList<>();
        for (PlanItem item : planItems()) if (!safeId(item.id).equals(clean)) out.add(item);
        savePlanItems(out);
    }

    private String cleanRepeat(String value) {
        // Only the three known repeat modes are kept. Any other value, including null, becomes
        // "none".
        if ("daily".equals(value) || "weekly".equals(value) || "selected_days".equals(value)) return value;
        return "none";
    }

    /** Keeps only weekday numbers 1..7, de-duplicated, comma separated. */
    private String cleanWeekdays(String value) {
        // For example, "7, 2,2,x,9,03" becomes "7,2,3". The number 9 is out of range, x is not a
        // number, the second 2 is a duplicate, and 03 is written back as 3.
        if (value == null || value.trim().isEmpty()) return "";
        ArrayList<String> out = new ArrayList<>();
        for (String part : value.split(",")) {
            try {
                int day = Integer.parseInt(part.trim());
                String s = String.valueOf(day);
                if (day >= 1 && day <= 7 && !out.contains(s)) out.add(s);
            } catch (NumberFormatException ignored) {
                // non-numeric entries are skipped
            }
        }
        return TextUtils.join(",", out);
    }

    public static String normalizePlanTargetType(String value) {
        // Characters outside letters, digits, underscore and hyphen become underscores. Empty or
        // "none" gives "none", and "azkar" is renamed to "azkar_duas".
        String out = value == null ? "" : value.replaceAll("[^A-Za-z0-9_\\-]", "_");
        if (out.isEmpty() || "none".equals(out)) return "none";
        if ("azkar".equals(out)) return "azkar_duas";
        return out;
    }

    /* -------------------------------------------------------------------------
     * Zakat items.
     * ---------------------------------------------------------------------- */

    public static class ZakatItem {
        /**
         * Amount is stored as text, so any number formatting is left to the caller. A null amount
         * becomes "0", and the other null strings become empty.
         */
        public final String id;
        public final String name;
        public final String type;
        public final String amount;
        public final String dueDate;
        public final String notes;
        public final boolean paid;
        public final String paidDate;
        public final String recipient;
        public final String paidNote;

        public ZakatItem(String id, String name, String type, String amount, String dueDate, String notes,
                         boolean paid, String paidDate, String recipient, String paidNote) {
            this.id = id == null ? "" : id;
            this.name = name == null ? "" : name;
            this.type = type == null ? "" : type;
            this.amount = amount == null ? "0" : amount;
            this.dueDate = dueDate == null ? "" : dueDate;
            this.notes = notes == null ? "" : notes;
            this.paid = paid;
            this.paidDate = paidDate == null ? "" : paidDate;
            this.recipient = recipient == null ? "" : recipient;
            this.paidNote = paidNote == null ? "" : paidNote;
        }
    }

    /**
     * A missing due date is filled with today's date at read time, and a missing id becomes
     * "zakat_" plus the index. A malformed element stops parsing and returns the items read so
     * far.
     */
    public List<ZakatItem> zakatItems() {
        ArrayList<ZakatItem> out = new ArrayList<>();
        String raw = prefs.getString("zad_zakat_items", "[]");
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                out.add(new ZakatItem(
                        obj.optString("id", "zakat_" + i),
                        obj.optString("name", ""),
                        obj.optString("type", ""),
                        obj.optString("amount", "0"),
                        obj.optString("dueDate", LocalDate.now().toString()),
                        obj.optString("notes", ""),
                        obj.optBoolean("paid", false),
                        obj.optString("paidDate", ""),
                        obj.optString("recipient", ""),
                        obj.optString("paidNote", "")));
            }
        } catch (JSONException error) { AppLog.recoverable(SettingsStore.class, error); }
        return out;
    }

    public void saveZakatItems(List<ZakatItem> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (ZakatItem item : items) {
                // As with plan items, a blank name means the entry is not saved.
                if (item == null || item.name.trim().isEmpty()) continue;
                JSONObject obj = new JSONObject();
                try {
                    obj.put("id", safeId(item.id));
                    obj.put("name", item.name);
                    obj.put("type", item.type);
                    obj.put("amount", item.amount);
                    // An unparseable due date is saved as today's date. The paid date is saved as
                    // given, without any date check.
                    obj.put("dueDate", cleanDate(item.dueDate));
                    obj.put("notes", item.notes);
                    obj.put("paid", item.paid);
                    obj.put("paidDate", item.paidDate);
                    obj.put("recipient", item.recipient);
                    obj.put("paidNote", item.paidNote);
                    array.put(obj);
                } catch (JSONException error) { AppLog.recoverable(SettingsStore.class, error); }
            }
        }
        putString("zad_zakat_items", array.toString());
    }

    /**
     * A paid item without a paid date gets today's date. Recipient and paid note are stored empty.
     */
    public String addOrUpdateZakatItem(String id, String name, String type, String amount, String dueDate, String notes,
                                       boolean paid, String paidDate) {
        // Id handling follows addOrUpdatePlanItem, with a "zakat_" prefix for generated ids.
        String cleanId = id == null || id.trim().isEmpty() ? "zakat_" + System.currentTimeMillis() : safeId(id.trim());
        // An unpaid item always gets an empty paid date, even if one was passed.
        String cleanPaidDate = paid ? (paidDate == null || paidDate.trim().isEmpty() ? LocalDate.now().toString() : paidDate.trim()) : "";
        ZakatItem updated = new ZakatItem(
                cleanId,
                name == null ? "" : name.trim(),
                type == null ? "" : type.trim(),
                amount == null ? "0" : amount.trim(),
                cleanDate(dueDate),
                notes == null ? "" : notes.trim(),
                paid,
                cleanPaidDate,
                "",
                "");
        // Replacing an existing item writes the new object in full, so its stored recipient and
        // paid note are emptied too.
        List<ZakatItem> items = zakatItems();
        boolean replaced = false;
        for (int i = 0; i < items.size(); i++) {
            if (safeId(items.get(i).id).equals(cleanId)) {
                items.set(i, updated);
                replaced = true;
                break;
            }
        }
        if (!replaced) items.add(updated);
        saveZakatItems(items);
        return cleanId;
    }

    public void removeZakatItem(String id) {
        ArrayList<ZakatItem> out = new ArrayList<>();
        // Every item whose sanitised id matches the sanitised argument is removed.
        for (ZakatItem item : zakatItems()) if (!safeId(item.id).equals(safeId(id))) out.add(item);
        saveZakatItems(out);
    }

    /* -------------------------------------------------------------------------
     * Low-level helpers.
     * ---------------------------------------------------------------------- */

    private void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    /**
     * Each helper applies its own single-key edit. apply() updates the in-memory values at once,
     * so a read right after the call sees the new value.
     */
    private void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    private void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }
    private void putFloat(String key, float value) { prefs.edit().putFloat(key, value).apply(); }
    private void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }

    /**
     * Sanitises ids for use in keys and JSON. Null becomes empty, and "a b.c" becomes "a_b_c".
     */
    private String safeId(String id) { return id == null ? "" : id.replaceAll("[^A-Za-z0-9_\\-]", "_"); }

    private String cleanDate(String value) {
        // Accepts only ISO dates and returns them in canonical form. A null, blank or unparseable
        // value becomes today's date.
        try { return LocalDate.parse(value == null ? "" : value.trim()).toString(); }
        catch (Exception ignored) { return LocalDate.now().toString(); }
    }

    /**
     * Limits value to min..max. If min were greater than max, min would be returned.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
