// Stands in for Google's Directions API (maps/api/directions/json): computes a route and answers it as Google's JSON.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Directions {

    private Directions() {
    }

    /**
     * origin=LAT,LNG&destination=LAT,LNG[&mode=walking|driving][&avoid=tolls]. The route follows a street grid:
     * walking goes north/south first, driving east/west first, driving with avoid=tolls zigzags through the middle.
     * Answers status OK with routes[0].overview_polyline.points and the leg's distance/duration; else INVALID_REQUEST.
     */
    static String answer(Map<String, String> q) {
        // Google's Directions API also accepts addresses and place names for origin and
        // destination and needs a key parameter; this stub ignores any key and answers
        // INVALID_REQUEST unless both are plain LAT,LNG pairs.
        double[] o = point(q.get("origin")), d = point(q.get("destination"));
        if (o == null || d == null) {
            return "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
        }
        String mode = q.getOrDefault("mode", "driving").trim();
        // Google routes bicycling and transit as their own modes; here every mode except walking
        // gets the driving route and speed, and the summary field just echoes the mode string.
        boolean walking = mode.equals("walking");
        List<double[]> corners = new ArrayList<>();
        corners.add(o);
        if (walking) {
            corners.add(new double[] {d[0], o[1]});
        } else if (q.getOrDefault("avoid", "").contains("tolls")) {
            double midLng = (o[1] + d[1]) / 2;
            corners.add(new double[] {o[0], midLng});
            corners.add(new double[] {d[0], midLng});
        } else {
            corners.add(new double[] {o[0], d[1]});
        }
        corners.add(d);
        List<double[]> path = new ArrayList<>();
        path.add(o);
        double meters = 0;
        for (int i = 1; i < corners.size(); i++) {
            double[] a = corners.get(i - 1), b = corners.get(i);
            meters += distance(a, b);
            int steps = (int) Math.min(50, Math.max(1, Math.ceil(Math.max(Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1])) / 0.001)));
            for (int k = 1; k <= steps; k++) {
                path.add(new double[] {a[0] + (b[0] - a[0]) * k / steps, a[1] + (b[1] - a[1]) * k / steps});
            }
        }
        long m = Math.round(meters);
        long seconds = Math.round(meters / (walking ? 1.3 : 8.0));
        return "{\"status\":\"OK\",\"routes\":[{\"summary\":\"" + mode + "\",\"legs\":[{\"distance\":{\"value\":" + m
                + ",\"text\":\"" + (m >= 1000 ? String.format(Locale.ROOT, "%.1f km", m / 1000.0) : m + " m") + "\"},\"duration\":{\"value\":"
                + seconds + ",\"text\":\"" + Math.max(1, seconds / 60) + " mins\"}}],\"overview_polyline\":{\"points\":\""
                + encode(path).replace("\\", "\\\\") + "\"}}]}";
    }

    /** "LAT,LNG" in range, else null. */
    private static double[] point(String v) {
        try {
            String[] p = v.split(",");
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return p.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double distance(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format (1E-5 degrees, deltas, 5-bit chunks + 63). */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            value(sb, lat - lastLat);
            value(sb, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void value(StringBuilder sb, long v) {
        long u = v < 0 ? ~(v << 1) : v << 1;
        while (u >= 0x20) {
            sb.append((char) ((0x20 | (u & 0x1f)) + 63));
            u >>= 5;
        }
        sb.append((char) (u + 63));
    }
}
