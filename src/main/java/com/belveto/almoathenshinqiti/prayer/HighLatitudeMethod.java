package com.belveto.almoathenshinqiti.prayer;

public enum HighLatitudeMethod {
    ANGLE_BASED("angle_based"),
    MIDDLE_OF_NIGHT("middle_of_night"),
    ONE_SEVENTH("one_seventh");

    private final String storedValue;

    HighLatitudeMethod(String storedValue) {
        this.storedValue = storedValue;
    }

    public String storedValue() {
        return storedValue;
    }

    /**
     * Null or an unknown value gives the angle-based method.
     */
    public static HighLatitudeMethod fromStored(String value) {
        for (HighLatitudeMethod method : values()) {
            if (method.storedValue.equals(value)) return method;
        }
        return ANGLE_BASED;
    }
}
