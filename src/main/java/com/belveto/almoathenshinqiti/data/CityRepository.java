/*
 * Loads the world city list from an asset JSON once per process into static caches, then answers
 * lookups from them. It serves the full list, country names, cities per country, country codes, a
 * default city, an exact match and the nearest city by great-circle distance. Each public method
 * calls ensureLoaded first, so the first call from any of them pays for the parse. A failed load
 * leaves a cache holding only Nouakchott, and lookups that find nothing fall back to the default
 * city or to empty results.
 */
package com.belveto.almoathenshinqiti.data;

import android.content.Context;

import com.belveto.almoathenshinqiti.util.AssetTextReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CityRepository {
    private static final String ASSET_PATH = "cities/world_cities.json";

    private static final Object LOCK = new Object();

    private static volatile List<City> allCities;
    private static List<String> allCountries;
    /**
     * Keyed by the exact country name from the file, in file order, and each value is an
     * unmodifiable list.
     */
    private static Map<String, List<City>> byCountry;
    private static Map<String, String> countryCodes;

    private CityRepository() {
    }

    /**
     * Returns the shared unmodifiable list in file order.
     */
    public static List<City> all(Context context) {
        ensureLoaded(context);
        return allCities;
    }

    /**
     * Lists only countries that have at least one named city, in the order they first appear in
     * the file.
     */
    public static List<String> countries(Context context) {
        ensureLoaded(context);
        return allCountries;
    }

    public static List<City> citiesForCountry(Context context, String country) {
        ensureLoaded(context);
        // The match is exact and case-sensitive on the country name, so an unknown or null country
        // yields an empty list rather than null.
        List<City> list = byCountry.get(country);
        return list == null ? Collections.<City>emptyList() : list;
    }

    /**
     * Search order: the Mauritania group, then a scan of every city, then a hard-coded Nouakchott
     * entry. The result is never null.
     */
    public static City defaultCity(Context context) {
        ensureLoaded(context);
        City fallback = new City("Mauritania", "MR", "Nouakchott", 18.0735, -15.9582, 0.0, "Africa/Nouakchott");
        // After a load allCities is empty only when the file parsed but held no named city, since
        // a failed load stores the fallback city.
        if (allCities == null || allCities.isEmpty()) return fallback;

        List<City> mauritania = byCountry == null ? null : byCountry.get("Mauritania");
        if (mauritania != null) {
            for (City city : mauritania) {
                if ("Nouakchott".equals(city.name)) return city;
            }
        }

        for (City city : allCities) {
            if ("Mauritania".equals(city.country) && "Nouakchott".equals(city.name)) return city;
        }
        return fallback;
    }

    /**
     * Matches the city name exactly within the given country. No match returns the default city,
     * not null.
     */
    public static City find(Context context, String country, String city) {
        ensureLoaded(context);
        List<City> cities = byCountry.get(country);
        if (cities != null) {
            for (City item : cities) {
                if (item.name.equals(city)) return item;
            }
        }
        return defaultCity(context);
    }

    /**
     * The default city is only a starting value: best begins at Double.MAX_VALUE, so the first
     * city replaces it. Because the test is a strict <, a tie keeps the earlier city in file
     * order. Each call scans the whole list.
     */
    public static City nearest(Context context, double latitude, double longitude) {
        ensureLoaded(context);
        City nearest = defaultCity(context);
        double best = Double.MAX_VALUE;

        for (City item : allCities) {
            double distance = haversineKm(latitude, longitude, item.latitude, item.longitude);
            if (distance < best) {
                best = distance;
                nearest = item;
            }
        }

        return nearest;
    }

    /**
     * An unknown country gives "", as does a country whose "code" is absent in the file.
     */
    public static String countryCode(Context context, String country) {
        ensureLoaded(context);
        String code = countryCodes.get(country);
        return code == null ? "" : code;
    }

    /**
     * A non-null allCities marks the cache as loaded. It is volatile and set last, so a thread that
     * sees it also sees the maps. The second check under the lock stops two
     * threads from both loading. The application context is passed so the cache keeps no reference
     * to an Activity.
     */
    private static void ensureLoaded(Context context) {
        if (allCities != null) return;
        synchronized (LOCK) {
            if (allCities != null) return;
            loadFromAssets(context.getApplicationContext());
        }
    }

    /**
     * Builds into local collections and assigns the static fields only at the end, with allCities
     * last, so readers never see half-filled caches.
     */
    private static void loadFromAssets(Context context) {
        ArrayList<City> cities = new ArrayList<>();
        LinkedHashMap<String, List<City>> groups = new LinkedHashMap<>();
        LinkedHashMap<String, String> codes = new LinkedHashMap<>();

        try {
            String json = AssetTextReader.read(context, ASSET_PATH);
            JSONObject root = new JSONObject(json);
            JSONArray countries = root.getJSONArray("countries");
            for (int i = 0; i < countries.length(); i++) {
                JSONObject item = countries.getJSONObject(i);
                String country = item.optString("name", "").trim();
                String code = item.optString("code", "").trim().toUpperCase();
                // Countries without a name are skipped, and so are countries without a "cities"
                // array on the next check.
                if (country.isEmpty()) continue;

                ArrayList<City> group = new ArrayList<>();
                JSONArray cityArray = item.optJSONArray("cities");
                if (cityArray == null) continue;

                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject entry = cityArray.getJSONObject(j);
                    String city = entry.optString("name", "").trim();
                    if (city.isEmpty()) continue;

                    // A city missing "lat" or "lon" gets 0.0, which places it at that coordinate
                    // for nearest().
                    double latitude = entry.optDouble("lat", 0.0);
                    double longitude = entry.optDouble("lon", 0.0);
                    double utcOffsetHours = entry.optDouble("utc", 0.0);
                    String timeZoneId = entry.optString("timezone", "");
                    // An absent "elevation" gives NaN, and so does a present value that is not
                    // numeric, through the optDouble default.
                    double elevationMeters = entry.has("elevation")
                            ? entry.optDouble("elevation", Double.NaN)
                            : Double.NaN;
                    City parsedCity = new City(
                            country,
                            code,
                            city,
                            latitude,
                            longitude,
                            utcOffsetHours,
                            timeZoneId,
                            elevationMeters
                    );
                    group.add(parsedCity);
                    cities.add(parsedCity);
                }

                // A country is registered only if it kept at least one named city, so countries()
                // and countryCode() never list an empty country. If the file names a country
                // twice, the later group replaces the earlier one here, while all() keeps cities
                // from both.
                if (!group.isEmpty()) {
                    groups.put(country, Collections.unmodifiableList(group));
                    codes.put(country, code);
                }
            }
        } catch (Exception ignored) {
            // Clearing discards cities parsed before the failure, so the cache holds exactly the
            // one fallback city.
            cities.clear();
            groups.clear();
            codes.clear();

            City fallback = new City("Mauritania", "MR", "Nouakchott", 18.0735, -15.9582, 0.0, "Africa/Nouakchott");
            cities.add(fallback);
            ArrayList<City> fallbackGroup = new ArrayList<>();
            fallbackGroup.add(fallback);
            groups.put(fallback.country, Collections.unmodifiableList(fallbackGroup));
            codes.put(fallback.country, fallback.countryCode);
        }

        byCountry = groups;
        // The country list is an unmodifiable snapshot of the map keys in insertion order.
        allCountries = Collections.unmodifiableList(new ArrayList<>(byCountry.keySet()));
        countryCodes = codes;
        allCities = Collections.unmodifiableList(cities);
    }

    /**
     * Haversine distance on a sphere of radius 6371 km. Example: two points one degree of latitude
     * apart on the same meridian give 6371 × π/180 ≈ 111.19 km, and identical points give 0.
     */
    private static double haversineKm(double latitude1, double longitude1, double latitude2, double longitude2) {
        double radius = 6371.0;
        double phi1 = Math.toRadians(latitude1);
        double phi2 = Math.toRadians(latitude2);
        double deltaPhi = Math.toRadians(latitude2 - latitude1);
        double deltaLambda = Math.toRadians(longitude2 - longitude1);

        double a = Math.sin(deltaPhi / 2) * Math.sin(deltaPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2)
                * Math.sin(deltaLambda / 2) * Math.sin(deltaLambda / 2);

        // For a between 0 and 1, atan2(√a, √(1−a)) equals asin(√a), the central half-angle.
        return 2 * radius * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
