/*
 * One step of a sequential dhikr, made of its texts and a repeat target.
 */
package com.belveto.almoathenshinqiti;

class SequentialDhikrItem {

    final String sectionTitle;
    final String arText;
    final String localizedText;
    final int target;

    SequentialDhikrItem(String sectionTitle, String arText, String localizedText, int target) {
        // Nulls become empty strings, and the target is clamped to at least 1, so 0 or -3 becomes
        // 1.
        this.sectionTitle = sectionTitle == null ? "" : sectionTitle;
        this.arText = arText == null ? "" : arText;
        this.localizedText = localizedText == null ? "" : localizedText;
        this.target = Math.max(1, target);
    }

    String displayText(String language) {
        // Arabic alone is shown for Arabic or when the localized text is blank; otherwise the
        // localized text comes first, then the Arabic after a blank line.
        if ("ar".equals(language) || localizedText.trim().isEmpty()) {
            return arText;
        }
        return localizedText + "\n\n" + arText;
    }
}
