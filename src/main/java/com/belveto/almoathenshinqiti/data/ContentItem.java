/*
 * Immutable content model for a screen item with per-language titles and bodies in Arabic, French
 * and English. It also holds ordering and grouping values, a view type, an icon name and three
 * child lists: sections of entries, subsection cards and target links. Constructors turn null
 * strings into empty ones without trimming and copy given lists into unmodifiable lists. The
 * localized getters pass all three variants to LocaleUtils.localized, while the raw getters return
 * only the field for "fr" or "en" and the Arabic field for any other code. Icons are resolved at
 * runtime from a drawable name, giving 0 when none applies.
 */
package com.belveto.almoathenshinqiti.data;

import android.content.Context;

import com.belveto.almoathenshinqiti.util.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentItem {
    /**
     * A titled group of ContentEntry items within an item.
     */
    public static final class ContentSection {
        public final String id;
        public final String titleAr;
        public final String titleFr;
        public final String titleEn;
        public final List<ContentEntry> items;

        public ContentSection(String id, String titleAr, String titleFr, String titleEn, List<ContentEntry> items) {
            this.id = clean(id);
            this.titleAr = clean(titleAr);
            this.titleFr = clean(titleFr);
            this.titleEn = clean(titleEn);
            // The list is copied, so later changes to the caller's list do not show here. A null
            // list becomes a new empty ArrayList.
            this.items = items == null
                    ? new ArrayList<ContentEntry>()
                    : Collections.unmodifiableList(new ArrayList<>(items));
        }

        /**
         * Lets LocaleUtils.localized choose among all three titles.
         */
        public String title(String language) {
            return LocaleUtils.localized(language, titleAr, titleFr, titleEn);
        }

        /**
         * Returns exactly one stored field: "fr" and "en" pick their own field, and "ar", null or
         * any other code returns the Arabic title.
         */
        public String rawTitle(String language) {
            if ("fr".equals(language)) return titleFr;
            if ("en".equals(language)) return titleEn;
            return titleAr;
        }
    }

    /**
     * A card that points at a section by sectionId and has an optional drawable icon.
     */
    public static final class SubsectionCard {
        public final String id;
        public final String sectionId;
        public final String titleAr;
        public final String titleFr;
        public final String titleEn;
        public final String iconName;

        public SubsectionCard(String id, String sectionId, String titleAr, String titleFr, String titleEn,
                              String iconName) {
            this.id = clean(id);
            this.sectionId = clean(sectionId);
            this.titleAr = clean(titleAr);
            this.titleFr = clean(titleFr);
            this.titleEn = clean(titleEn);
            this.iconName = clean(iconName);
        }

        public String title(String language) {
            return LocaleUtils.localized(language, titleAr, titleFr, titleEn);
        }

        /**
         * Returns 0 for a null context, a blank icon name or a name with no matching drawable.
         */
        public int iconRes(Context context) {
            return drawableRes(context, iconName);
        }
    }

    /**
     * Holds its type and ids as plain strings; nothing here reads or checks them.
     */
    public static final class TargetLink {
        public final String id;
        public final String type;
        public final String targetId;
        public final String sectionId;

        public TargetLink(String id, String type, String targetId, String sectionId) {
            this.id = clean(id);
            this.type = clean(type);
            this.targetId = clean(targetId);
            this.sectionId = clean(sectionId);
        }
    }

    /**
     * One block of text in three languages, each with its own source, display kind and
     * non-negative count. The kind and count may differ between languages.
     */
    public static final class ContentEntry {
        public final String id;
        public final String textAr;
        public final String textFr;
        public final String textEn;
        public final String sourceAr;
        public final String sourceFr;
        public final String sourceEn;
        public final String kindAr;
        public final String kindFr;
        public final String kindEn;
        public final int countAr;
        public final int countFr;
        public final int countEn;

        public ContentEntry(String id,
                            String textAr, String textFr, String textEn,
                            String sourceAr, String sourceFr, String sourceEn,
                            String kindAr, String kindFr, String kindEn,
                            int countAr, int countFr, int countEn) {
            this.id = clean(id);
            this.textAr = clean(textAr);
            this.textFr = clean(textFr);
            this.textEn = clean(textEn);
            this.sourceAr = clean(sourceAr);
            this.sourceFr = clean(sourceFr);
            this.sourceEn = clean(sourceEn);
            this.kindAr = normalizeKind(kindAr);
            this.kindFr = normalizeKind(kindFr);
            this.kindEn = normalizeKind(kindEn);
            // Negative counts are clamped to 0, so -3 is stored as 0.
            this.countAr = Math.max(0, countAr);
            this.countFr = Math.max(0, countFr);
            this.countEn = Math.max(0, countEn);
        }

        /**
         * Trims, then keeps only the exact, case-sensitive values "intro", "heading", "list_item"
         * and "commentary". Anything else, including null, blank or "Heading", becomes "text".
         */
        private static String normalizeKind(String value) {
            String kind = clean(value).trim();
            if (kind.equals("intro") || kind.equals("heading") || kind.equals("list_item")
                    || kind.equals("commentary")) return kind;
            return "text";
        }

        /**
         * Unlike text() and source(), this takes no fallback: "fr" and "en" read their own field
         * and any other code reads the Arabic one.
         */
        public String kind(String language) {
            if ("fr".equals(language)) return kindFr;
            if ("en".equals(language)) return kindEn;
            return kindAr;
        }

        public String text(String language) {
            return LocaleUtils.localized(language, textAr, textFr, textEn);
        }

        public String source(String language) {
            return LocaleUtils.localized(language, sourceAr, sourceFr, sourceEn);
        }

        public String rawText(String language) {
            if ("fr".equals(language)) return textFr;
            if ("en".equals(language)) return textEn;
            return textAr;
        }

        public String rawSource(String language) {
            if ("fr".equals(language)) return sourceFr;
            if ("en".equals(language)) return sourceEn;
            return sourceAr;
        }

        /**
         * Uses the same code mapping as kind(), so an unknown language returns the Arabic count.
         */
        public int count(String language) {
            if ("fr".equals(language)) return countFr;
            if ("en".equals(language)) return countEn;
            return countAr;
        }

        /**
         * Each of these four checks compares the kind for that language, so an entry of kind
         * "text" answers false to all of them.
         */
        public boolean isIntro(String language) { return "intro".equals(kind(language)); }

        public boolean isHeading(String language) { return "heading".equals(kind(language)); }

        public boolean isListItem(String language) { return "list_item".equals(kind(language)); }

        public boolean isCommentary(String language) { return "commentary".equals(kind(language)); }
    }

    public final String id;
    public final String category;
    public final int order;
    public final int groupOrder;
    public final String iconName;
    public final String group;
    public final String viewType;
    public final String titleAr;
    public final String titleFr;
    public final String titleEn;
    public final String bodyAr;
    public final String bodyFr;
    public final String bodyEn;
    public final List<ContentSection> sections;
    public final List<SubsectionCard> subsectionCards;
    public final List<TargetLink> targetLinks;

    /**
     * Fills the rest with order 0, groupOrder 0, an empty icon and group, the "structured_content"
     * view type, and empty sections, cards and links.
     */
    public ContentItem(
            String id,
            String category,
            String titleAr,
            String titleFr,
            String titleEn,
            String bodyAr,
            String bodyFr,
            String bodyEn) {
        this(
                id,
                category,
                0,
                0,
                "",
                "",
                "structured_content",
                titleAr,
                titleFr,
                titleEn,
                bodyAr,
                bodyFr,
                bodyEn,
                new ArrayList<ContentSection>(),
                new ArrayList<SubsectionCard>(),
                new ArrayList<TargetLink>()
        );
    }

    /**
     * Like the shorter constructor but keeps the given sections. Cards and links stay empty.
     */
    public ContentItem(
            String id,
            String category,
            String titleAr,
            String titleFr,
            String titleEn,
            String bodyAr,
            String bodyFr,
            String bodyEn,
            List<ContentSection> sections) {
        this(
                id,
                category,
                0,
                0,
                "",
                "",
                "structured_content",
                titleAr,
                titleFr,
                titleEn,
                bodyAr,
                bodyFr,
                bodyEn,
                sections,
                new ArrayList<SubsectionCard>(),
                new ArrayList<TargetLink>()
        );
    }

    public ContentItem(
            String id,
            String category,
            int order,
            int groupOrder,
            String iconName,
            String group,
            String viewType,
            String titleAr,
            String titleFr,
            String titleEn,
            String bodyAr,
            String bodyFr,
            String bodyEn,
            List<ContentSection> sections,
            List<SubsectionCard> subsectionCards,
            List<TargetLink> targetLinks) {
        this.id = clean(id);
        this.category = clean(category);
        this.order = order;
        this.groupOrder = groupOrder;
        this.iconName = clean(iconName);
        this.group = clean(group);
        // Only a null or empty view type gets the default. Because clean does not trim, a
        // whitespace-only value is kept as it is.
        this.viewType = clean(viewType).isEmpty() ? "structured_content" : clean(viewType);
        this.titleAr = clean(titleAr);
        this.titleFr = clean(titleFr);
        this.titleEn = clean(titleEn);
        this.bodyAr = clean(bodyAr);
        this.bodyFr = clean(bodyFr);
        this.bodyEn = clean(bodyEn);
        this.sections = sections == null
                ? new ArrayList<ContentSection>()
                : Collections.unmodifiableList(new ArrayList<>(sections));
        this.subsectionCards = subsectionCards == null
                ? new ArrayList<SubsectionCard>()
                : Collections.unmodifiableList(new ArrayList<>(subsectionCards));
        this.targetLinks = targetLinks == null
                ? new ArrayList<TargetLink>()
                : Collections.unmodifiableList(new ArrayList<>(targetLinks));
    }

    public String title(String language) {
        return LocaleUtils.localized(language, titleAr, titleFr, titleEn);
    }

    public String body(String language) {
        return LocaleUtils.localized(language, bodyAr, bodyFr, bodyEn);
    }

    /**
     * The match is exact and case-sensitive. A null argument is false, while "" matches an item
     * with no group.
     */
    public boolean isInGroup(String expectedGroup) {
        return expectedGroup != null && expectedGroup.equals(group);
    }

    /**
     * Only the exact view type "dhikr_counter" selects the sequential reader.
     */
    public boolean usesSequentialReader() { return "dhikr_counter".equals(viewType); }

    public int iconRes(Context context) { return drawableRes(context, iconName); }

    /**
     * Looks the name up at runtime with getIdentifier among the app package's drawables, which
     * returns 0 when there is no match. A null context or blank name returns 0 without a lookup.
     */
    private static int drawableRes(Context context, String name) {
        if (context == null || name == null || name.trim().isEmpty()) return 0;
        return context.getResources().getIdentifier(name.trim(), "drawable", context.getPackageName());
    }

    /**
     * Only replaces null with "". Text is not trimmed here, so surrounding spaces in titles and
     * bodies are kept.
     */
    private static String clean(String value) {
        return value == null ? "" : value;
    }
}
