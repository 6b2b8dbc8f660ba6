package com.belveto.almoathenshinqiti.prayer;

public final class PrayerSettings {
    public final PrayerCalculationMethod method;
    public final Madhhab madhhab;
    public final HighLatitudeMethod highLatitudeMethod;

    public PrayerSettings(PrayerCalculationMethod method, Madhhab madhhab, HighLatitudeMethod highLatitudeMethod) {
        this.method = method;
        this.madhhab = madhhab;
        this.highLatitudeMethod = highLatitudeMethod;
    }
}
