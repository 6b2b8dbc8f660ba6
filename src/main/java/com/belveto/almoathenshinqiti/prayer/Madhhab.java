package com.belveto.almoathenshinqiti.prayer;

public enum Madhhab {
    SHAFII("shafii"),
    HANAFI("hanafi");

    private final String storedValue;

    Madhhab(String storedValue) {
        this.storedValue = storedValue;
    }

    public String storedValue() {
        return storedValue;
    }

    /**
     * Null or an unknown value gives Shafi'i.
     */
    public static Madhhab fromStored(String value) {
        for (Madhhab madhhab : values()) {
            if (madhhab.storedValue.equals(value)) return madhhab;
        }
        return SHAFII;
    }
}
