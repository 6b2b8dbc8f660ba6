/*
 * Checks LocaleUtils' choice of text by language and its rules for language codes, then the
 * decimals, quantities and coordinates that NumberText formats, all with fixed inputs.
 */
package com.belveto.almoathenshinqiti.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LocaleUtils and NumberText. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void localizedFallsBackToEnglishThenTheOther() {
        // Arguments are the wanted language, then the ar, fr and en texts. The result is the
        // wanted language's text if it is not blank, else the English text, else the first other
        // text that is not blank; all blank or null gives an empty string.
        assertEquals("ar", LocaleUtils.localized("ar", "ar", "fr", "en"));
        assertEquals("en", LocaleUtils.localized("fr", "ar", " ", "en"));
        assertEquals("ar", LocaleUtils.localized("de", "ar", "fr", null));
        assertEquals("", LocaleUtils.localized("en", " ", null, ""));
    }

    @Test
    public void languageCodesAreNormalized() {
        // Codes are trimmed, lower-cased and cut at "-" or "_". A leading dash is unsupported,
        // while a region suffix is accepted; a null stored mode becomes system, which resolves to
        // English here.
        assertEquals("pt", LocaleUtils.normalizeLanguageCode("pt_BR"));
        assertEquals("en", LocaleUtils.normalizeLanguageCode(" EN-us "));
        assertFalse(LocaleUtils.isSupportedLanguage("-fr"));
        assertTrue(LocaleUtils.isSupportedLanguage("ar-MR"));
        assertEquals("system", LocaleUtils.normalizeStoredLanguageMode(null));
        assertEquals("en", LocaleUtils.localeFor("system").getLanguage());
    }

    @Test
    public void weekdaysStartOnTheGivenDay() {
        // The last argument is the first day and wraps around: 8 gives Monday and -1 gives
        // Saturday, which fits 1 as Monday. A null style gives short labels.
        assertEquals("lundi", LocaleUtils.weekdayLabels("fr", LocaleUtils.WeekdayStyle.FULL, 8)[0]);
        assertArrayEquals(new String[]{"Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri"},
                LocaleUtils.weekdayLabels("en", null, -1));
        assertEquals("الجمعة", LocaleUtils.weekdayLabels("ar", LocaleUtils.WeekdayStyle.FULL, 5)[0]);
    }

    @Test
    public void decimalsKeepADotAndClampTheirDigits() {
        // A digit count of -2 clamps to 0, so 2.5 starts with 3; 12 digits give 1.123456789.
        assertEquals("3", NumberText.decimal(2.5, -2).substring(0, 1));
        assertEquals("1.123456789", NumberText.decimal(1.123456789, 12));
        // The unit is trimmed and put after one space, and a blank unit leaves only the number; a
        // coordinate has six decimals.
        assertEquals("85.00 g", NumberText.quantity(85, 2, " g "));
        assertEquals("2.5", NumberText.quantity(2.5, 1, " "));
        assertEquals("18.073500", NumberText.coordinate(18.0735));
    }
}
