package com.belveto.almoathenshinqiti.data;

/**
 * Immutable entry for one name. Every string field is never null: a null constructor argument is
 * stored as an empty string, so callers can test with isEmpty().
 */
public final class AsmaAllahItem {
    public final String id;
    public final int order;
    /** List title: the Arabic name, or the Latin transliteration outside Arabic. */
    public final String listName;
    /** Detail title: the list name, optionally joined with the active translation. */
    public final String detailTitle;
    public final String meaning;
    public final String notes;
    public final String references;

    public AsmaAllahItem(String id, int order, String listName, String detailTitle,
                         String meaning, String notes, String references) {
        this.id = id == null ? "" : id;
        this.order = order;
        this.listName = listName == null ? "" : listName;
        this.detailTitle = detailTitle == null ? "" : detailTitle;
        this.meaning = meaning == null ? "" : meaning;
        this.notes = notes == null ? "" : notes;
        this.references = references == null ? "" : references;
    }
}
