/*
 * Holds a labels array and a values array as the given references, without copying.
 */
package com.belveto.almoathenshinqiti;

class PlanTargetOptions {

    final String[] labels;
    final String[] values;

    PlanTargetOptions(String[] labels, String[] values) {
        this.labels = labels;
        this.values = values;
    }
}
