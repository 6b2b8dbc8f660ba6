/*
 * Loads the general dhikr list from a single JSON asset array. Each element's multilingual objects
 * are split into per-language strings for GeneralDhikr. On any failure the error is logged and the
 * items parsed before the failure are returned.
 */
package com.belveto.almoathenshinqiti.data;

import android.content.Context;

import com.belveto.almoathenshinqiti.util.AppLog;
import com.belveto.almoathenshinqiti.util.AssetTextReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GeneralDhikrRepository {
    private GeneralDhikrRepository() {
    }

    /**
     * If an element is not an object, getJSONObject throws and parsing stops there. The returned
     * list can therefore be partial or empty, but never null.
     */
    public static List<GeneralDhikr> load(Context context) {
        ArrayList<GeneralDhikr> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(AssetTextReader.read(context, "content/general_dhikr.json"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONObject title = item.optJSONObject("title");
                JSONObject countLabel = item.optJSONObject("countLabel");
                JSONObject hadith = item.optJSONObject("hadith");
                JSONObject source = item.optJSONObject("source");
                JSONObject dailyTitle = item.optJSONObject("dailyTitle");
                result.add(new GeneralDhikr(
                        item.optString("id", ""),
                        localized(title, "ar"), localized(title, "fr"), localized(title, "en"),
                        localized(countLabel, "ar"), localized(countLabel, "fr"), localized(countLabel, "en"),
                        item.optInt("target", 0),
                        localized(hadith, "ar"), localized(hadith, "fr"), localized(hadith, "en"),
                        localized(source, "ar"), localized(source, "fr"), localized(source, "en"),
                        localized(dailyTitle, "ar"), localized(dailyTitle, "fr"), localized(dailyTitle, "en")));
            }
        } catch (Exception e) {
            AppLog.recoverable(GeneralDhikrRepository.class, e);
        }
        return result;
    }

    /**
     * Uses the Arabic value when the requested language key is absent. A key that is present but
     * empty stays empty.
     */
    private static String localized(JSONObject item, String language) {
        if (item == null) return "";
        return item.optString(language, item.optString("ar", ""));
    }
}
