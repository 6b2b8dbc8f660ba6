/*
 * Reads the bundled JSON array of names and turns each object into an AsmaAllahItem for one
 * requested language. Fields are picked through a language suffix of ar, fr or en. In Arabic the
 * list title is the Arabic name; otherwise it is the Latin transliteration, with the translated
 * name used when that is blank. The detail title may add the translation to the list title. Any
 * exception while reading or parsing appends one Arabic placeholder item.
 */
package com.belveto.almoathenshinqiti.data;

import android.content.Context;

import com.belveto.almoathenshinqiti.util.AssetTextReader;
import com.belveto.almoathenshinqiti.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AsmaAllahRepository {
    private AsmaAllahRepository() {}

    public static List<AsmaAllahItem> load(Context context, String language) {
        ArrayList<AsmaAllahItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(AssetTextReader.read(context, "content/asma_allah.json"));
            // The language is reduced to a suffix once, before the loop, so every field of every
            // object is read in the same language.
            String lang = languageSuffix(language);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // A missing "order" falls back to the 1-based position, so an object at index 2
                // without one gets order 3.
                int order = json.optInt("order", i + 1);
                String translated = localized(json, "name", lang);
                String latin = json.optString("name_latin", "").trim();
                // For lang "fr" this takes "name_latin". If that is blank, the next line uses the
                // French translated name, and the detail title then equals the list title.
                String listName = "ar".equals(lang) ? localized(json, "name", "ar") : latin;
                if (listName.isEmpty()) listName = translated;
                String detailTitle = listName;
                // The translation is appended only where it adds something. It is skipped in
                // Arabic and when it is blank or identical to the list name.
                if (!"ar".equals(lang) && !translated.isEmpty() && !translated.equals(listName)) {
                    detailTitle += " — " + translated;
                }
                String meaning = localized(json, "meaning", lang);
                String notes = localized(json, "notes", lang);
                String references = localized(json, "references", lang);
                // A missing id becomes "asma_" plus the 1-based position, e.g. "asma_5" for index
                // 4.
                items.add(new AsmaAllahItem(json.optString("id", "asma_" + (i + 1)), order,
                        listName, detailTitle, meaning, notes, references));
            }
        } catch (Exception ignored) {
            // The catch takes any exception from the asset read, the JSON parsing or a
            // getJSONObject call.
            addFallbackNames(items);
        }
        return items;
    }

    /**
     * Any normalized code other than "fr" or "ar" maps to "en", so an unlisted language reads the
     * _en fields.
     */
    private static String languageSuffix(String language) {
        String lang = LocaleUtils.normalizeLanguageCode(language);
        if ("fr".equals(lang)) return "fr";
        if ("ar".equals(lang)) return "ar";
        return "en";
    }

    /**
     * Builds keys such as "meaning_ar", "meaning_fr" and "meaning_en", with a missing key read as
     * an empty string. LocaleUtils.localized picks among the three for the language, and the
     * result is trimmed.
     */
    private static String localized(JSONObject json, String base, String language) {
        return LocaleUtils.localized(language, json.optString(base + "_ar", ""),
                json.optString(base + "_fr", ""), json.optString(base + "_en", "")).trim();
    }

    private static void addFallbackNames(ArrayList<AsmaAllahItem> items) {
        items.add(new AsmaAllahItem("asma_fallback", 1, "تعذر تحميل الأسماء", "تعذر تحميل الأسماء",
                "تعذر تحميل ملف أسماء الله الحسنى المحلي.", "", ""));
    }
}
