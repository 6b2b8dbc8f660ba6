/*
 * Turns a stored language setting into one of three supported languages (Arabic, French, English)
 * and applies it. The setting is normalized first. Values that are unknown, or that ask to follow
 * the system, resolve to the first supported language in the device's locale list, and to English
 * if none match. That language then becomes a Locale, which is set as the JVM default and, through
 * wrap, placed in a new Context configuration. Separate helpers choose a translated string by
 * language and build weekday labels in the order the caller asks for.
 */
package com.belveto.almoathenshinqiti.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleUtils {
    /**
     * Means "follow the device". resolveAppLanguage never returns it.
     */
    public static final String LANGUAGE_SYSTEM = "system";
    public static final String LANGUAGE_ARABIC = "ar";
    public static final String LANGUAGE_FRENCH = "fr";
    public static final String LANGUAGE_ENGLISH = "en";

    private LocaleUtils() {
    }

    public static boolean isSupportedLanguage(String languageCode) {
        String normalized = normalizeLanguageCode(languageCode);
        return LANGUAGE_ARABIC.equals(normalized)
                || LANGUAGE_FRENCH.equals(normalized)
                || LANGUAGE_ENGLISH.equals(normalized);
    }

    public static String normalizeLanguageCode(String languageCode) {
        if (languageCode == null) {
            return "";
        }
        // For example " pt_BR " becomes "pt-br" and then "pt".
        String cleaned = languageCode.trim().replace('_', '-').toLowerCase(Locale.ROOT);
        if (cleaned.isEmpty()) {
            return "";
        }
        int separator = cleaned.indexOf('-');
        // The test is separator > 0, so a leading dash is kept: "-fr" stays "-fr" and is not
        // supported.
        return separator > 0 ? cleaned.substring(0, separator) : cleaned;
    }

    /**
     * Null, blank and unknown codes all become "system". For example "de-DE" becomes "de" and then
     * "system".
     */
    public static String normalizeStoredLanguageMode(String storedLanguage) {
        String language = normalizeLanguageCode(storedLanguage);
        if (LANGUAGE_ARABIC.equals(language)) {
            return LANGUAGE_ARABIC;
        }
        if (LANGUAGE_FRENCH.equals(language)) {
            return LANGUAGE_FRENCH;
        }
        if (LANGUAGE_ENGLISH.equals(language)) {
            return LANGUAGE_ENGLISH;
        }
        if (LANGUAGE_SYSTEM.equals(language)) {
            return LANGUAGE_SYSTEM;
        }
        return LANGUAGE_SYSTEM;
    }

    /**
     * For example "fr_CA" gives "fr", while "system" or null gives the device's preferred
     * supported language.
     */
    public static String resolveAppLanguage(Context context, String storedLanguage) {
        String mode = normalizeStoredLanguageMode(storedLanguage);
        if (isSupportedLanguage(mode)) {
            return mode;
        }
        return preferredDeviceLanguage(context);
    }

    public static String preferredDeviceLanguage(Context unused) {
        // Reads the system Resources, so the result follows the device's locale list and not a
        // locale the app set on a Context.
        LocaleList preferred = Resources.getSystem().getConfiguration().getLocales();
        if (preferred != null) {
            for (int index = 0; index < preferred.size(); index++) {
                String supported = supportedLanguageForLocale(preferred.get(index));
                if (!supported.isEmpty()) {
                    return supported;
                }
            }
        }

        return LANGUAGE_ENGLISH;
    }

    public static String supportedLanguageForLocale(Locale locale) {
        if (locale == null) {
            return "";
        }
        String language = normalizeLanguageCode(locale.getLanguage());
        return isSupportedLanguage(language) ? language : "";
    }

    /**
     * Any other value, "system" included, gives English, so callers resolve the mode first.
     */
    public static Locale localeFor(String languageMode) {
        String language = normalizeLanguageCode(languageMode);
        if (LANGUAGE_ARABIC.equals(language)) {
            return new Locale(LANGUAGE_ARABIC);
        }
        if (LANGUAGE_FRENCH.equals(language)) {
            return Locale.FRENCH;
        }
        return Locale.ENGLISH;
    }

    public static Context wrap(Context base, String languageMode) {
        if (base == null) {
            return null;
        }

        String effectiveLanguage = resolveAppLanguage(base, languageMode);
        Locale next = localeFor(effectiveLanguage);
        // Changes the default for the whole process, which affects all later formatting that uses
        // the default locale.
        Locale.setDefault(next);
        // Works on a copy, so the configuration of base is left unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocales(new LocaleList(next));
        configuration.setLocale(next);
        // Takes the layout direction from the locale, so Arabic gives right-to-left.
        configuration.setLayoutDirection(next);
        return base.createConfigurationContext(configuration);
    }

    public static void applyDefault(Context base, String languageMode) {
        String effectiveLanguage = resolveAppLanguage(base, languageMode);
        Locale next = localeFor(effectiveLanguage);
        Locale.setDefault(next);
    }

    /**
     * Updates the JVM default locale only; contexts need {@link #wrap(Context, String)}
     * for their configuration to change.
     */
    public static void apply(Context context, String languageMode) {
        applyDefault(context, languageMode);
    }

    /**
     * Falls back to the other translations when the chosen one is null or blank. For example, with
     * "fr" and a blank fr, en is returned. If all three are blank, the result is "". The value
     * returned is not trimmed.
     */
    public static String localized(String language, String ar, String fr, String en) {
        String mode = normalizeLanguageCode(language);
        if (LANGUAGE_ARABIC.equals(mode)) {
            return firstNonEmpty(ar, en, fr);
        }
        if (LANGUAGE_FRENCH.equals(mode)) {
            return firstNonEmpty(fr, en, ar);
        }
        return firstNonEmpty(en, ar, fr);
    }

    public enum WeekdayStyle {
        FULL,
        SHORT
    }

    /**
     * Each base array is indexed from Sunday = 0. Any style other than FULL, null included,
     * chooses the short labels.
     */
    public static String[] weekdayLabels(String language, WeekdayStyle style, int firstDayOfWeek) {
        String[] ar = new String[]{"الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};
        String[] fr = new String[]{"dimanche", "lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi"};
        String[] en = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String[] arShort = new String[]{"أح", "إث", "ثل", "أر", "خم", "جم", "سب"};
        String[] frShort = new String[]{"dim.", "lun.", "mar.", "mer.", "jeu.", "ven.", "sam."};
        String[] enShort = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        String mode = normalizeLanguageCode(language);
        String[] base;
        if (LANGUAGE_ARABIC.equals(mode)) {
            base = style != WeekdayStyle.FULL ? arShort : ar;
        } else if (LANGUAGE_FRENCH.equals(mode)) {
            base = style != WeekdayStyle.FULL ? frShort : fr;
        } else {
            base = style != WeekdayStyle.FULL ? enShort : en;
        }

        String[] ordered = new String[7];
        // Brings any int, negatives included, into 0..6. For example -1 gives ((-1 % 7) + 7) % 7 =
        // 6, which puts Saturday first, and 8 gives 1, which puts Monday first.
        int start = ((firstDayOfWeek % 7) + 7) % 7;
        for (int i = 0; i < ordered.length; i++) {
            // With start 1 the order is Monday through Saturday, then Sunday, because the index
            // wraps.
            ordered[i] = base[(start + i) % ordered.length];
        }
        return ordered;
    }

    /**
     * Blank here means null or only whitespace.
     */
    private static String firstNonEmpty(String first, String second, String third) {
        if (!safe(first).trim().isEmpty()) return first;
        if (!safe(second).trim().isEmpty()) return second;
        return safe(third).trim().isEmpty() ? "" : third;
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
