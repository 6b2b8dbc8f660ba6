/*
 * Formats doubles as fixed-point text with the US locale, so the decimal separator is always '.',
 * whatever default locale LocaleUtils has set.
 */
package com.belveto.almoathenshinqiti.util;

import java.util.Locale;

public final class NumberText {
    private NumberText() {
    }

    public static String decimal(double value, int fractionDigits) {
        // Limits the digits to 0..9. For example -2 gives "%.0f" and 12 gives "%.9f".
        int precision = Math.max(0, Math.min(9, fractionDigits));
        return String.format(Locale.US, "%." + precision + "f", value);
    }

    public static String quantity(double value, int fractionDigits, String unit) {
        // A null or blank unit is left out. For example quantity(2.5, 1, " km ") gives "2.5 km".
        String safeUnit = unit == null || unit.trim().isEmpty() ? "" : " " + unit.trim();
        return decimal(value, fractionDigits) + safeUnit;
    }

    public static String coordinate(double value) {
        return decimal(value, 6);
    }
}
