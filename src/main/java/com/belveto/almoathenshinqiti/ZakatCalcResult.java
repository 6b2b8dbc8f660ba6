/*
 * Holds the outcome of one zakat calculation as display-ready strings plus two flags: whether the
 * amount reached the nisab and whether the result may be saved.
 */
package com.belveto.almoathenshinqiti;

class ZakatCalcResult {

    final String type;
    final String typeLabel;
    final String inputDisplay;
    final String nisabDisplay;
    final String rateDisplay;
    final boolean reachedNisab;
    /**
     * The due amount is stored as text, not as a number, so arithmetic on it needs parsing first.
     */
    final String dueAmount;
    final String note;
    final boolean saveable;

    ZakatCalcResult(
            String type,
            String typeLabel,
            String inputDisplay,
            String nisabDisplay,
            String rateDisplay,
            boolean reachedNisab,
            String dueAmount,
            String note,
            boolean saveable) {
        this.type = type;
        this.typeLabel = typeLabel;
        this.inputDisplay = inputDisplay;
        this.nisabDisplay = nisabDisplay;
        this.rateDisplay = rateDisplay;
        this.reachedNisab = reachedNisab;
        this.dueAmount = dueAmount;
        this.note = note;
        this.saveable = saveable;
    }
}
