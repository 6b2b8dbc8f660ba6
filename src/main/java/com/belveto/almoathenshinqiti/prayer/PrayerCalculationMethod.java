package com.belveto.almoathenshinqiti.prayer;

public enum PrayerCalculationMethod {
    MWL("mwl"),
    ISNA("isna"),
    EGYPT("egypt"),
    MAKKAH("makkah"),
    KARACHI("karachi");

    private final String storedValue;

    PrayerCalculationMethod(String storedValue) {
        this.storedValue = storedValue;
    }

    public String storedValue() {
        return storedValue;
    }

    /**
     * Null or an unknown value gives MWL.
     */
    public static PrayerCalculationMethod fromStored(String value) {
        for (PrayerCalculationMethod method : values()) {
            if (method.storedValue.equals(value)) return method;
        }
        return MWL;
    }
}
