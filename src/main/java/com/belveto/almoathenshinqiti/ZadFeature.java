/*
 * Describes one feature entry: an id, titles in three languages and an icon resource.
 */
package com.belveto.almoathenshinqiti;

class ZadFeature {

    final String id;
    final String ar;
    final String fr;
    final String en;
    final int iconRes;

    ZadFeature(String id, String ar, String fr, String en, int iconRes) {
        this.id = id;
        this.ar = ar;
        this.fr = fr;
        this.en = en;
        this.iconRes = iconRes;
    }

    /**
     * Any language other than "fr" or "en" yields the Arabic title.
     */
    String title(String language) {
        if ("fr".equals(language)) {
            return fr;
        }
        if ("en".equals(language)) {
            return en;
        }
        return ar;
    }
}
