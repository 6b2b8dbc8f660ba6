/*
 * Builds the app's list of ContentItem records from JSON assets in Arabic, French and English.
 * load reads three content sources in a fixed order, and each source is an index array plus one
 * object per language. appendContentSource turns each index entry into one ContentItem. For each
 * language it takes the entry's body from one of three places: a file named by contentBase,
 * subsection files merged together, or the object with the same id in that language's file. The
 * three language bodies are then combined in two ways: mergeSections aligns sections and items by
 * id into structured records, and renderBody flattens each language into newline-separated text.
 * Any failure during loading replaces the whole result with a single fallback item.
 */
package com.belveto.almoathenshinqiti.data;

import android.content.Context;

import com.belveto.almoathenshinqiti.util.AssetTextReader;
import com.belveto.almoathenshinqiti.util.LocaleUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class ContentRepository {
    private ContentRepository() {
    }

    /**
     * Returns items in source order, and within a source in index order. The list is never empty:
     * either every source loads fully, or it holds only the fallback item.
     */
    public static List<ContentItem> load(Context context) {
        ArrayList<ContentItem> items = new ArrayList<>();
        try {
            // All three sources append into the same list, so an item's default order (see
            // appendContentSource) counts items from earlier sources as well.
            appendContentSource(context, items,
                    "content/content_index.json",
                    "content/content_ar.json",
                    "content/content_fr.json",
                    "content/content_en.json");
            appendContentSource(context, items,
                    "content/fiqh_cards_index.json",
                    "content/fiqh_cards_ar.json",
                    "content/fiqh_cards_fr.json",
                    "content/fiqh_cards_en.json");
            appendContentSource(context, items,
                    "content/adab_virtues_cards_index.json",
                    "content/adab_virtues_cards_ar.json",
                    "content/adab_virtues_cards_fr.json",
                    "content/adab_virtues_cards_en.json");
        } catch (Exception e) {
            // Drops items from sources that had already loaded, so a partial list is never
            // returned.
            items.clear();
            items.add(new ContentItem(
                    "fallback", "azkar", "محتوى تجريبي", "Contenu", "Content",
                    "تعذر تحميل ملف المحتوى المحلي.",
                    "Impossible de charger le contenu local.", "Unable to load local content."));
        }
        return items;
    }

    /**
     * Any missing asset, malformed JSON, index entry without an id, or id absent from a language
     * file throws. The caller turns that into the fallback result.
     */
    private static void appendContentSource(Context context, ArrayList<ContentItem> items,
                                            String indexPath, String arPath, String frPath,
                                            String enPath) throws Exception {
        // The four files are read up front, even when every index entry later takes its body from
        // a contentBase file instead of the language objects.
        JSONArray index = new JSONArray(AssetTextReader.read(context, indexPath));
        JSONObject ar = new JSONObject(AssetTextReader.read(context, arPath));
        JSONObject fr = new JSONObject(AssetTextReader.read(context, frPath));
        JSONObject en = new JSONObject(AssetTextReader.read(context, enPath));
        for (int i = 0; i < index.length(); i++) {
            JSONObject meta = index.getJSONObject(i);
            String id = meta.getString("id");
            JSONObject arItem = localizedItemObject(context, meta, ar, "ar");
            JSONObject frItem = localizedItemObject(context, meta, fr, "fr");
            JSONObject enItem = localizedItemObject(context, meta, en, "en");
            ArrayList<ContentItem.ContentSection> structuredSections = mergeSections(arItem, frItem, enItem);
            // When the index has no "order", the default is the item's 1-based position across all
            // sources so far. For example, with two items already in the list, the next one gets
            // 3.
            items.add(new ContentItem(
                    id,
                    meta.optString("category", ""),
                    meta.optInt("order", items.size() + 1),
                    meta.optInt("groupOrder", 0),
                    meta.optString("icon", ""),
                    meta.optString("group", ""),
                    meta.optString("viewType", "structured_content"),
                    arItem.optString("title", ""),
                    frItem.optString("title", ""),
                    enItem.optString("title", ""),
                    renderBody(arItem, "ar"),
                    renderBody(frItem, "fr"),
                    renderBody(enItem, "en"),
                    structuredSections,
                    subsectionCards(meta),
                    targetLinks(meta)
            ));
        }
    }

    /**
     * The sources are checked in precedence order: an item-level contentBase wins, then subsection
     * cards that carry their own contentBase, and only then the shared language object.
     */
    private static JSONObject localizedItemObject(Context context, JSONObject meta, JSONObject fallback,
                                                  String language) throws Exception {
        String contentBase = meta.optString("contentBase", "").trim();
        if (!contentBase.isEmpty()) {
            return new JSONObject(AssetTextReader.read(context, localizedContentPath(contentBase, language)));
        }
        if (hasSubsectionContentFiles(meta)) {
            return mergedSubsectionItem(context, meta, language);
        }
        // getJSONObject throws when the language file lacks this id, which aborts the whole load.
        return fallback.getJSONObject(meta.getString("id"));
    }

    /**
     * True as soon as any one card names a non-blank contentBase. Cards that are not objects are
     * ignored.
     */
    private static boolean hasSubsectionContentFiles(JSONObject meta) {
        JSONArray cards = meta.optJSONArray("subsectionCards");
        if (cards == null) return false;
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            if (card != null && !card.optString("contentBase", "").trim().isEmpty()) return true;
        }
        return false;
    }

    /**
     * Builds a synthetic item whose title comes from the index entry's multilingual "title"
     * object. Its sections are the sections of each card's file, concatenated in card order. Cards
     * without a contentBase, and files without a "sections" array, add nothing.
     */
    private static JSONObject mergedSubsectionItem(Context context, JSONObject meta, String language) throws Exception {
        JSONObject merged = new JSONObject();
        merged.put("title", localized(meta.optJSONObject("title"), language));
        JSONArray sections = new JSONArray();
        JSONArray cards = meta.optJSONArray("subsectionCards");
        if (cards != null) {
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                if (card == null) continue;
                String contentBase = card.optString("contentBase", "").trim();
                if (contentBase.isEmpty()) continue;
                // Each language reads its own file, so a card missing one language's file throws
                // for the whole load.
                JSONObject sourceItem = new JSONObject(AssetTextReader.read(
                        context, localizedContentPath(contentBase, language)));
                JSONArray sourceSections = sourceItem.optJSONArray("sections");
                if (sourceSections == null) continue;
                for (int j = 0; j < sourceSections.length(); j++) {
                    JSONObject section = sourceSections.optJSONObject(j);
                    if (section != null) sections.put(section);
                }
            }
        }
        merged.put("sections", sections);
        return merged;
    }

    /**
     * For example, base "content/x" and language "fr" give "content/x_fr.json".
     */
    private static String localizedContentPath(String contentBase, String language) {
        return contentBase + "_" + language + ".json";
    }

    /**
     * Sections are aligned across languages by their "id", and so are the items inside each
     * section. A section or item present in only one language still appears, with empty strings
     * and zero counts for the other languages. Unlike renderBody, any section or item without an
     * id is dropped here.
     */
    private static ArrayList<ContentItem.ContentSection> mergeSections(JSONObject arItem, JSONObject frItem, JSONObject enItem) {
        ArrayList<ContentItem.ContentSection> mergedSections = new ArrayList<>();
        LinkedHashMap<String, JSONObject> arSections = mapById(arItem.optJSONArray("sections"));
        LinkedHashMap<String, JSONObject> frSections = mapById(frItem.optJSONArray("sections"));
        LinkedHashMap<String, JSONObject> enSections = mapById(enItem.optJSONArray("sections"));
        // Order is Arabic first, then ids seen only in French, then ids seen only in English.
        for (String sectionId : unionKeys(arSections, frSections, enSections)) {
            JSONObject ar = objectFor(arSections, sectionId);
            JSONObject fr = objectFor(frSections, sectionId);
            JSONObject en = objectFor(enSections, sectionId);
            // A missing section is an empty JSONObject (see objectFor), so optJSONArray gives null
            // and mapById returns an empty map.
            LinkedHashMap<String, JSONObject> arEntries = mapById(ar.optJSONArray("items"));
            LinkedHashMap<String, JSONObject> frEntries = mapById(fr.optJSONArray("items"));
            LinkedHashMap<String, JSONObject> enEntries = mapById(en.optJSONArray("items"));
            ArrayList<String> entryIds = unionKeys(arEntries, frEntries, enEntries);
            ArrayList<ContentItem.ContentEntry> mergedEntries = new ArrayList<>();
            for (String entryId : entryIds) {
                JSONObject arEntry = objectFor(arEntries, entryId);
                JSONObject frEntry = objectFor(frEntries, entryId);
                JSONObject enEntry = objectFor(enEntries, entryId);
                mergedEntries.add(new ContentItem.ContentEntry(
                        entryId,
                        arEntry.optString("text", ""),
                        frEntry.optString("text", ""),
                        enEntry.optString("text", ""),
                        arEntry.optString("source", ""),
                        frEntry.optString("source", ""),
                        enEntry.optString("source", ""),
                        arEntry.optString("kind", ""),
                        frEntry.optString("kind", ""),
                        enEntry.optString("kind", ""),
                        arEntry.optInt("count", 0),
                        frEntry.optInt("count", 0),
                        enEntry.optInt("count", 0)
                ));
            }
            mergedSections.add(new ContentItem.ContentSection(
                    sectionId,
                    ar.optString("title", ""),
                    fr.optString("title", ""),
                    en.optString("title", ""),
                    mergedEntries
            ));
        }
        return mergedSections;
    }

    /**
     * Keys are trimmed ids. Elements that are not objects, have a blank id, or repeat an earlier
     * id are skipped, so the first occurrence wins. Insertion order is kept for unionKeys.
     */
    private static LinkedHashMap<String, JSONObject> mapById(JSONArray array) {
        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<>();
        if (array == null) return map;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            String id = item.optString("id", "").trim();
            if (!id.isEmpty() && !map.containsKey(id)) {
                map.put(id, item);
            }
        }
        return map;
    }

    /**
     * Ordered union of keys: each key appears once, at its first position across the maps in
     * argument order. contains() makes this quadratic, which scales with the number of sections or
     * items per item.
     */
    @SafeVarargs
    private static ArrayList<String> unionKeys(LinkedHashMap<String, JSONObject>... maps) {
        ArrayList<String> result = new ArrayList<>();
        for (LinkedHashMap<String, JSONObject> map : maps) {
            if (map == null) continue;
            for (String key : map.keySet()) {
                if (key != null && !key.trim().isEmpty() && !result.contains(key)) {
                    result.add(key);
                }
            }
        }
        return result;
    }

    /**
     * Returns an empty object rather than null, so callers can call optString and optInt and get
     * their defaults for a language lacking this id.
     */
    private static JSONObject objectFor(LinkedHashMap<String, JSONObject> map, String key) {
        if (map == null || key == null) return new JSONObject();
        JSONObject object = map.get(key);
        return object == null ? new JSONObject() : object;
    }

    /**
     * Card metadata comes only from the index entry, never from the language files. Missing fields
     * become empty strings.
     */
    private static ArrayList<ContentItem.SubsectionCard> subsectionCards(JSONObject meta) {
        ArrayList<ContentItem.SubsectionCard> cards = new ArrayList<>();
        JSONArray array = meta.optJSONArray("subsectionCards");
        if (array == null) return cards;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            JSONObject title = item.optJSONObject("title");
            cards.add(new ContentItem.SubsectionCard(
                    item.optString("id", ""),
                    item.optString("sectionId", ""),
                    localized(title, "ar"),
                    localized(title, "fr"),
                    localized(title, "en"),
                    item.optString("icon", "")
            ));
        }
        return cards;
    }

    /**
     * Links are copied field by field from the index; non-object elements are skipped.
     */
    private static ArrayList<ContentItem.TargetLink> targetLinks(JSONObject meta) {
        ArrayList<ContentItem.TargetLink> links = new ArrayList<>();
        JSONArray array = meta.optJSONArray("targetLinks");
        if (array == null) return links;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            links.add(new ContentItem.TargetLink(
                    item.optString("id", ""),
                    item.optString("type", ""),
                    item.optString("targetId", ""),
                    item.optString("sectionId", "")
            ));
        }
        return links;
    }

    /**
     * A missing multilingual object yields an empty string without calling LocaleUtils.
     */
    private static String localized(JSONObject item, String language) {
        if (item == null) {
            return "";
        }
        return LocaleUtils.localized(language,
                item.optString("ar", ""),
                item.optString("fr", ""),
                item.optString("en", ""));
    }

    /**
     * Flattens one language's sections into text: each section's title line is followed by its
     * rendered entry lines, all joined by single newlines with blank lines removed. For example,
     * title "A" with entries "x" and "y" gives "A\nx\ny".
     */
    private static String renderBody(JSONObject item, String language) {
        JSONArray sections = item.optJSONArray("sections");
        if (sections == null) return "";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.optJSONObject(i);
            if (section == null) continue;
            StringBuilder sectionText = new StringBuilder();
            JSONArray entries = section.optJSONArray("items");
            if (entries != null) {
                for (int j = 0; j < entries.length(); j++) {
                    JSONObject entry = entries.optJSONObject(j);
                    if (entry == null) {
                        continue;
                    }
                    appendLine(sectionText, renderEntryLine(language, entry));
                }
            }
            // A section is skipped only when it has neither a non-blank title nor any rendered
            // entry line.
            if (sectionText.length() == 0 && section.optString("title", "").trim().isEmpty()) {
                continue;
            }
            appendLine(out, section.optString("title", ""));
            appendLine(out, sectionText.toString());
        }
        return out.toString().trim();
    }

    /**
     * Shape is text, then a space and the count label, then a separator and the source. For
     * example, in English, text "T", count 3 and source "References: S" give "T 3 times, S".
     */
    private static String renderEntryLine(String language, JSONObject entry) {
        if (entry == null) {
            return "";
        }
        String text = entry.optString("text", "").trim();
        String countLabel = countLabel(language, entry.optInt("count", 0));
        String source = sourceLine(language, entry.optString("source", ""));
        // Arabic text uses the Arabic comma; every other language uses a Latin comma.
        String sourceSeparator = "ar".equals(language) ? "، " : ", ";
        StringBuilder line = new StringBuilder(text);
        if (!countLabel.isEmpty()) {
            line.append(' ').append(countLabel);
        }
        if (!source.isEmpty()) {
            line.append(sourceSeparator).append(source);
        }
        return line.toString().trim();
    }

    // Strips a leading "references" label (Arabic, English or French) from the source text.
    private static String sourceLine(String language, String source) {
        if (source == null || source.trim().isEmpty()) {
            return "";
        }
        String trimmed = source.trim();
        // The label is matched against a root-locale lower-cased copy but cut from the original
        // text, so the remainder keeps its casing. The spaced French form is tested before the
        // unspaced one.
        String lower = trimmed.toLowerCase(Locale.ROOT);
        if (lower.startsWith("المراجع:")) {
            return trimmed.substring("المراجع:".length()).trim();
        }
        if (lower.startsWith("references:")) {
            return trimmed.substring("references:".length()).trim();
        }
        if (lower.startsWith("références :")) {
            return trimmed.substring("références :".length()).trim();
        }
        return lower.startsWith("références:") ? trimmed.substring("références:".length()).trim() : trimmed;
    }

    /**
     * Zero or negative counts give no label. Any language other than "fr" or "en" uses the Arabic
     * forms.
     */
    private static String countLabel(String language, int count) {
        if (count <= 0) return "";
        if ("fr".equals(language)) {
            return count == 1 ? "une fois" : count + " fois";
        }
        if ("en".equals(language)) {
            return count == 1 ? "once" : count + " times";
        }
        // Arabic has separate words for one and two, one plural pattern for 3 to 10, and another
        // form from 11 upward. For example, 5 uses the 3–10 form and 33 the form for 11 and above.
        if (count == 1) {
            return "مرة واحدة";
        }
        if (count == 2) {
            return "مرتين";
        }
        if (count >= 3 && count <= 10) {
            return count + " مرات";
        }
        return count + " مرة";
    }

    /**
     * Blank lines are dropped and kept lines are trimmed, so the builder never holds leading,
     * trailing or doubled newlines.
     */
    private static void appendLine(StringBuilder out, String line) {
        if (line == null || line.trim().isEmpty()) {
            return;
        }
        if (out.length() > 0) {
            out.append('\n');
        }
        out.append(line.trim());
    }
}
