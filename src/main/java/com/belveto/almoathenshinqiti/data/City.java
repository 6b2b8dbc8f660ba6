/*
 * Immutable city record holding a country, an upper-cased country code, a name, coordinates, a
 * fixed UTC offset in hours, an optional time-zone id and an optional elevation. The shorter
 * constructors chain to the full one, which turns null text into empty strings.
 */
package com.belveto.almoathenshinqiti.data;

public class City {
    public final String country;
    public final String countryCode;
    public final String name;
    public final double latitude;
    public final double longitude;
    public final double utcOffsetHours;
    public final String timeZoneId;
    public final double elevationMeters;

    /**
     * Leaves the country code and time-zone id empty and sets the elevation to NaN.
     */
    public City(String country, String name, double latitude, double longitude, double utcOffsetHours) {
        this(country, "", name, latitude, longitude, utcOffsetHours, "", Double.NaN);
    }

    public City(String country, String countryCode, String name, double latitude, double longitude,
                double utcOffsetHours, String timeZoneId) {
        // NaN marks an unknown elevation, so callers must test with Double.isNaN rather than with
        // ==.
        this(country, countryCode, name, latitude, longitude, utcOffsetHours, timeZoneId, Double.NaN);
    }

    public City(String country, String countryCode, String name, double latitude, double longitude,
                double utcOffsetHours, String timeZoneId, double elevationMeters) {
        this.country = safe(country);
        this.countryCode = safe(countryCode).toUpperCase();
        this.name = safe(name);
        this.latitude = latitude;
        this.longitude = longitude;
        this.utcOffsetHours = utcOffsetHours;
        this.timeZoneId = safe(timeZoneId);
        this.elevationMeters = elevationMeters;
    }

    /**
     * Null becomes "" and other text is trimmed, so a stored name such as " Rabat " compares equal
     * to "Rabat".
     */
    private static String safe(String value) {
        return value == null ? "" : value.trim();
    }
}
