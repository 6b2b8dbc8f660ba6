/*
 * Loads each repository from the app's shipped assets through the Robolectric application context.
 * It checks both the parsed values and the rules behind them: languages merged by id, a single
 * fallback item when a read fails, the default and nearest city, and the language fallback of
 * season pages. The item helper finds a content item by id and fails the test when no item has
 * that id.
 */
package com.belveto.almoathenshinqiti.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Each loader through the shipped files, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Linear search; throwing AssertionError makes a missing id fail the test instead of passing
     * on a null.
     */
    private static ContentItem item(List<ContentItem> items, String id) {
        for (ContentItem item : items) if (item.id.equals(id)) return item;
        throw new AssertionError("no item " + id);
    }

    @Test
    public void contentLoadsTheThreeSourcesWithLanguagesMergedById() {
        // Six items come from the three sources. The second entry of adhkar_morning's first
        // section carries Arabic and French text under one id, m2, which shows the language files
        // are merged by entry id.
        List<ContentItem> items = ContentRepository.load(context);
        assertEquals(6, items.size());
        ContentItem morning = item(items, "adhkar_morning");
        assertTrue(morning.usesSequentialReader());
        ContentItem.ContentEntry entry = morning.sections.get(0).items.get(1);
        assertEquals("m2", entry.id);
        assertTrue(entry.textAr.startsWith("بسم الله"));
        assertTrue(entry.textFr.startsWith("Au nom d'Allah"));
        assertEquals(3, entry.count("en"));
        ContentItem fiqh = item(items, "fiqh_purification");
        assertEquals("fiqh_rulings", fiqh.category);
        assertEquals("Ablution", fiqh.subsectionCards.get(0).title("en"));
        // The first entry of the first fiqh section counts as a heading in French too, and body
        // joins the section text so it can be searched.
        assertTrue(fiqh.sections.get(0).items.get(0).isHeading("fr"));
        assertEquals("ruqyah_general", item(items, "dua_distress").targetLinks.get(0).targetId);
        assertEquals("adab_virtues", item(items, "virtue_dhikr_istighfar").category);
        assertTrue(fiqh.body("en").contains("Washing the face"));
    }

    @Test
    public void aFileThatFailsGivesOneFallbackItemOnly() {
        // The first source's four files read; the second source's index fails.
        Context failing = new ContextWrapper(context) {
            // Counts getAssets calls across the whole load.
            private int reads;

            @Override
            public AssetManager getAssets() {
                // Pre-increment: calls 1 to 4 pass, and on call 5 reads becomes 5, 5 > 4 holds and
                // the call throws.
                if (++reads > 4) throw new IllegalStateException("unreadable");
                return super.getAssets();
            }
        };
        List<ContentItem> items = ContentRepository.load(failing);
        // One failure discards even the fully read first source; the result is the fallback item
        // alone, not a partial list.
        assertEquals(1, items.size());
        assertEquals("fallback", items.get(0).id);
    }

    @Test
    public void asmaAllahListsNamesPerLanguage() {
        // In English the list name at index 1 is the transliteration, and the detail title joins
        // it to the translation with an em dash.
        List<AsmaAllahItem> en = AsmaAllahRepository.load(context, "en");
        assertEquals(5, en.size());
        assertEquals("Ar-Rahman", en.get(1).listName);
        assertEquals("Ar-Rahman — The Most Merciful", en.get(1).detailTitle);
        // In Arabic the detail title is the name alone and the references are Arabic.
        AsmaAllahItem ar = AsmaAllahRepository.load(context, "ar").get(1);
        assertEquals("الرحمن", ar.detailTitle);
        assertEquals("سورة الفاتحة: 3", ar.references);
        // Without a transliteration the list name is the translation, which is not repeated.
        AsmaAllahItem allah = AsmaAllahRepository.load(context, "fr").get(0);
        assertEquals("Allah", allah.listName);
        assertEquals("Allah", allah.detailTitle);
    }

    @Test
    public void citiesFindAndNearestFallBackToNouakchott() {
        // Countries come in this fixed order, which is not alphabetical.
        assertEquals(Arrays.asList("Mauritania", "Senegal", "Morocco", "Saudi Arabia", "France"), CityRepository.countries(context));
        assertEquals(3, CityRepository.citiesForCountry(context, "Mauritania").size());
        City nouakchott = CityRepository.defaultCity(context);
        assertEquals(7.0, nouakchott.elevationMeters, 0.0);
        assertEquals("Africa/Dakar", CityRepository.find(context, "Senegal", "Dakar").timeZoneId);
        // find is case-sensitive: dakar matches nothing and returns the default city Nouakchott,
        // not null.
        assertEquals(nouakchott, CityRepository.find(context, "Senegal", "dakar"));
        assertEquals("Makkah", CityRepository.nearest(context, 21.42, 39.83).name);
        // NaN coordinates give the default city instead of a comparison that can never succeed.
        assertEquals(nouakchott, CityRepository.nearest(context, Double.NaN, Double.NaN));
        assertEquals("SA", CityRepository.countryCode(context, "Saudi Arabia"));
        // A city without an elevation reads as NaN, unlike Nouakchott's 7 metres.
        assertTrue(Double.isNaN(CityRepository.find(context, "Mauritania", "Nouadhibou").elevationMeters));
    }

    @Test
    public void generalDhikrLoadsTheTasbihDefault() {
        // The first general dhikr has the same id as SettingsStore's default tasbih, with a target
        // of 100.
        GeneralDhikr first = GeneralDhikrRepository.load(context).get(0);
        assertEquals("subhan_bihamdih_100", first.id);
        assertEquals(100, first.target);
        assertEquals("Glorification du jour", first.dailyTitle("fr"));
        assertEquals("Glory be to Allah and praise Him (100 times)", first.selectorTitle("en"));
        assertEquals(3, GeneralDhikrRepository.load(context).size());
    }

    @Test
    public void seasonPagesGiveTheLanguageOrFallBack() {
        // Arguments are category, page and language; an unsupported language such as de falls back
        // to English, and an unknown page gives an empty string.
        assertTrue(SeasonPageRepository.text(context, "friday", "sunnah", "fr").startsWith("Lire la sourate Al-Kahf"));
        assertTrue(SeasonPageRepository.text(context, "eid", "takbir", "ar").startsWith("الله أكبر"));
        assertEquals("The best day on which the sun rises is Friday.", SeasonPageRepository.text(context, "friday", "intro", "de"));
        assertEquals("", SeasonPageRepository.text(context, "ramadan", "none", "en"));
    }
}
