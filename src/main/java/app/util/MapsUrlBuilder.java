package app.util;

import java.util.Locale;

/**
 * The Google Directions request for a route from one point to another; mode is "walking",
 * "bicycling", "driving" or "transit".
 */
public final class MapsUrlBuilder {
    private MapsUrlBuilder() {
    }

    public static String buildDirectionsUrl(double lat0, double lng0, double lat, double lng, String mode) {
        return String.format(Locale.US,
                "https://maps.googleapis.com/maps/api/directions/json?origin=%f,%f&destination=%f,%f&mode=%s",
                lat0, lng0, lat, lng, mode);
    }
}
