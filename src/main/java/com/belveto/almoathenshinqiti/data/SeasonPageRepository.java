/*
 * Looks up one localized text block for a season page from a JSON asset keyed first by page, then
 * by section.
 */
package com.belveto.almoathenshinqiti.data;

import android.content.Context;

import com.belveto.almoathenshinqiti.util.AssetTextReader;
import com.belveto.almoathenshinqiti.util.LocaleUtils;

import org.json.JSONObject;

public final class SeasonPageRepository {
    private SeasonPageRepository() {
    }

    /**
     * Re-reads and parses the asset on every call. An unknown page or section, or any read or
     * parse error, returns an empty string.
     */
    public static String text(Context context, String pageKey, String sectionKey, String language) {
        try {
            JSONObject root = new JSONObject(AssetTextReader.read(context, "content/season_pages.json"));
            JSONObject page = root.optJSONObject(pageKey);
            if (page == null) {
                return "";
            }
            return localized(page.optJSONObject(sectionKey), language);
        } catch (Exception error) {
            return "";
        }
    }

    private static String localized(JSONObject item, String language) {
        if (item == null) {
            return "";
        }
        return LocaleUtils.localized(language,
                item.optString("ar", ""),
                item.optString("fr", ""),
                item.optString("en", ""));
    }
}
