/*
 * Drives the app by tapping views through their text and checks two results after each step: the
 * texts now on screen and what SettingsStore has saved. Each test first saves a language and
 * launches MainActivity. Each tap goes to the showing dialog or the activity window, then idles
 * the main looper, so the asserts see the settled UI. lastOpened reads a key straight from the
 * settings preferences file.
 */
package com.belveto.almoathenshinqiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.belveto.almoathenshinqiti.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Language and dark mode; home, lists and pins; structured content. */
@RunWith(RobolectricTestRunner.class)
public class ZadScreensTest {

    /**
     * Built on the same Robolectric application that ScreenText.launch uses to save the language,
     * so reads here see what the taps saved.
     */
    private final SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());

    @Test
    public void languageAndDarkModeRecreateTheActivity() {
        // Starting in Arabic means the switch to French must also flip the direction to
        // left-to-right.
        ActivityController<MainActivity> app = ScreenText.launch("ar");
        ScreenText.tap(app.get(), "Français", false);
        assertEquals("fr", settings.languageMode());
        assertTrue(ScreenText.of(app.get()).contains("Invocations"));
        assertEquals(View.LAYOUT_DIRECTION_LTR, ScreenText.root(app.get()).getLayoutDirection());

        // Once dark mode is on, the same control is expected to show the light-mode label instead.
        ScreenText.tap(app.get(), "Mode sombre", false);
        assertTrue(settings.darkMode());
        assertTrue(ScreenText.of(app.get()).contains("Mode clair"));

        ScreenText.tap(app.get(), "Langue de l'appareil", false);
        assertEquals("system", settings.languageMode());
        assertTrue(ScreenText.of(app.get()).contains("Supplications"));
    }

    @Test
    public void longPressPinsInTheFirstFreeSlotAndUnpins() {
        // Slot 0 is filled before launch, so the long-press must put ruqyah in slot 1, the first
        // empty slot, and leave slots 2 to 4 as empty strings.
        settings.setPinnedZadFeature(0, "adhkar");
        ActivityController<MainActivity> app = ScreenText.launch("en");
        ScreenText.tap(app.get(), "Ruqyah", true);
        assertEquals(Arrays.asList("adhkar", "ruqyah", "", "", ""), settings.pinnedZadFeatureIds());
        List<String> home = ScreenText.of(app.get());
        // Ruqyah is expected two texts after the Pinned heading, with the Adhkar card from slot 0
        // between them.
        assertEquals(home.indexOf("Pinned") + 2, home.indexOf("Ruqyah"));

        // A second long-press on the pinned card unpins it, emptying slot 1 without shifting the
        // other slots.
        ScreenText.tap(app.get(), "Ruqyah", true);
        assertEquals(Arrays.asList("adhkar", "", "", "", ""), settings.pinnedZadFeatureIds());
    }

    @Test
    public void aListOrdersItemsByGroupThenOrder() {
        ActivityController<MainActivity> app = ScreenText.launch("en");
        ScreenText.tap(app.get(), "Adhkar", false);
        List<String> list = ScreenText.of(app.get());
        // The index holds the evening item first; its order puts it second.
        assertTrue(list.indexOf("Morning adhkar") < list.indexOf("Evening adhkar"));
        // Back here is a visible text that is tapped like any other view, unlike the system back
        // press used in the other tests.
        ScreenText.tap(app.get(), "Back", false);
        assertTrue(ScreenText.of(app.get()).contains("Sections"));
    }

    @Test
    public void aFavouriteToggledInAnItemShowsOnTheHome() {
        ActivityController<MainActivity> app = ScreenText.launch("en");
        ScreenText.tap(app.get(), "Ruqyah", false);
        ScreenText.tap(app.get(), "General ruqyah", false);
        // The toggle's label should change to In favourites, and the favourite should then show
        // with a star in the list and directly after the Favourites heading on the home.
        ScreenText.tap(app.get(), "Add to favourites", false);
        assertTrue(ScreenText.of(app.get()).contains("In favourites"));
        app.get().onBackPressed();
        assertTrue(ScreenText.of(app.get()).contains("★"));
        app.get().onBackPressed();
        List<String> home = ScreenText.of(app.get());
        assertEquals(home.indexOf("Favourites") + 1, home.indexOf("General ruqyah"));
    }

    @Test
    public void anItemShowsItsSectionsAndASubsectionCardShowsItsSection() {
        ActivityController<MainActivity> app = ScreenText.launch("en");
        ScreenText.tap(app.get(), "Fiqh rulings", false);
        // Opening an item is expected to record its id as the last opened content.
        ScreenText.tap(app.get(), "Purification", false);
        List<String> item = ScreenText.of(app.get());
        assertTrue(item.containsAll(Arrays.asList("Ablution", "Ritual bath", "• Washing the face", "Surat Al-Ma'idah: 6")));
        assertEquals("fiqh_purification", lastOpened());

        // A subsection card shows only its own section: that section's bullet appears and the
        // sibling section's title does not; a back press restores the whole item.
        ScreenText.tap(app.get(), "Ablution", false);
        List<String> section = ScreenText.of(app.get());
        assertTrue(section.contains("• Wiping the head"));
        assertFalse(section.contains("Ritual bath"));
        app.get().onBackPressed();
        assertTrue(ScreenText.of(app.get()).contains("Ritual bath"));
    }

    @Test
    public void aTargetLinkOpensTheLinkedItemAtItsSection() {
        ActivityController<MainActivity> app = ScreenText.launch("en");
        ScreenText.tap(app.get(), "Supplications", false);
        ScreenText.tap(app.get(), "Supplication in distress", false);
        // Following the ↗ link opens ruqyah_general at the linked section, so the text of another
        // section of that item must be absent.
        ScreenText.tap(app.get(), "↗ General ruqyah", false);
        List<String> target = ScreenText.of(app.get());
        assertTrue(target.contains("From the Prophet's ruqyah"));
        assertFalse(target.contains("Verses of ruqyah"));
        assertEquals("ruqyah_general", lastOpened());
    }

    /**
     * Bypasses SettingsStore and reads the raw key, with an empty string when nothing was opened.
     */
    private String lastOpened() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("zad_al_muslim_settings", Context.MODE_PRIVATE)
                .getString("zad_last_content_id", "");
    }
}
