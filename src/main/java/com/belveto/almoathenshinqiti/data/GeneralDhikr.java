/*
 * Immutable record for one general dhikr, holding every text in Arabic, French and English
 * together with a target count. The constructor turns null strings into empty strings and clamps
 * target to zero or above, so the display methods can concatenate fields without null checks. Each
 * display method picks the French or English field for "fr" or "en" and uses Arabic for any other
 * language value.
 */
package com.belveto.almoathenshinqiti.data;

public final class GeneralDhikr {
    public final String id;
    public final String arTitle;
    public final String frTitle;
    public final String enTitle;
    public final String arCountLabel;
    public final String frCountLabel;
    public final String enCountLabel;
    /**
     * Never negative; for example, -5 is stored as 0. Zero means no target, and selectorTitle then
     * omits the count label.
     */
    public final int target;
    public final String arHadith;
    public final String frHadith;
    public final String enHadith;
    public final String arSource;
    public final String frSource;
    public final String enSource;
    public final String arDailyTitle;
    public final String frDailyTitle;
    public final String enDailyTitle;

    public GeneralDhikr(String id, String arTitle, String frTitle, String enTitle,
                        String arCountLabel, String frCountLabel, String enCountLabel, int target,
                        String arHadith, String frHadith, String enHadith,
                        String arSource, String frSource, String enSource,
                        String arDailyTitle, String frDailyTitle, String enDailyTitle) {
        this.id = id == null ? "" : id;
        this.arTitle = arTitle == null ? "" : arTitle;
        this.frTitle = frTitle == null ? "" : frTitle;
        this.enTitle = enTitle == null ? "" : enTitle;
        this.arCountLabel = arCountLabel == null ? "" : arCountLabel;
        this.frCountLabel = frCountLabel == null ? "" : frCountLabel;
        this.enCountLabel = enCountLabel == null ? "" : enCountLabel;
        this.target = Math.max(0, target);
        this.arHadith = arHadith == null ? "" : arHadith;
        this.frHadith = frHadith == null ? "" : frHadith;
        this.enHadith = enHadith == null ? "" : enHadith;
        this.arSource = arSource == null ? "" : arSource;
        this.frSource = frSource == null ? "" : frSource;
        this.enSource = enSource == null ? "" : enSource;
        this.arDailyTitle = arDailyTitle == null ? "" : arDailyTitle;
        this.frDailyTitle = frDailyTitle == null ? "" : frDailyTitle;
        this.enDailyTitle = enDailyTitle == null ? "" : enDailyTitle;
    }

    /**
     * Always adds the parenthesised count label, even when the label is empty or target is 0,
     * unlike selectorTitle.
     */
    public String listTitle(String language) {
        if ("fr".equals(language)) {
            return frTitle + " (" + frCountLabel + ")";
        }
        if ("en".equals(language)) {
            return enTitle + " (" + enCountLabel + ")";
        }
        return arTitle + " (" + arCountLabel + ")";
    }

    public String selectorTitle(String language) {
        if ("fr".equals(language)) {
            return frTitle + (target > 0 ? " (" + frCountLabel + ")" : "");
        }
        if ("en".equals(language)) {
            return enTitle + (target > 0 ? " (" + enCountLabel + ")" : "");
        }
        return arTitle + (target > 0 ? " (" + arCountLabel + ")" : "");
    }

    /**
     * A French or English daily title is used only when non-empty. Otherwise the Arabic daily
     * title is used, even for "fr" or "en", and when that is empty too, the result is listTitle.
     */
    public String dailyTitle(String language) {
        if ("fr".equals(language) && !frDailyTitle.isEmpty()) return frDailyTitle;
        if ("en".equals(language) && !enDailyTitle.isEmpty()) return enDailyTitle;
        if (!arDailyTitle.isEmpty()) return arDailyTitle;
        return listTitle(language);
    }

    /**
     * For French or English the translation comes first and the Arabic original follows on the
     * next line; Arabic callers get only the Arabic text.
     */
    public String hadithText(String language) {
        if ("fr".equals(language)) return frHadith + "\n" + arHadith;
        if ("en".equals(language)) return enHadith + "\n" + arHadith;
        return arHadith;
    }

    public String sourceText(String language) {
        if ("fr".equals(language)) return frSource;
        if ("en".equals(language)) return enSource;
        return arSource;
    }
}
