// Stands in for the logic server's BukLogic: parking lots and medical facilities on the map, the medical search and a lot's detail.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.co.velsalio.timesapps.logic.BukLogic;
import jp.co.velsalio.timesapps.logic.LogicConstants;

final class BukLogicImpl implements BukLogic {
    private final Store s;

    BukLogicImpl(Store s) {
        this.s = s;
    }

    /**
     * The facilities inside the quadrilateral far-left, far-right, near-right, near-left, nearest the target first.
     * 13 columns each; [7] type 0 parking / 1 medical. Parking: [0] bukNo, [1] name, [2] Mankuu code, [3] lat,
     * [4] lng, [6] vacancy flag. Medical: [3] lat, [4] lng, [8] facility code, [9] name, [10] comment, [11] kind,
     * [12] 1 when highlighted. Nothing there: no rows.
     */
    @Override
    public List<List<String>> selectPlotBukList4Biz(String farLeftLat, String farLeftLng, String farRightLat,
            String farRightLng, String nearLeftLat, String nearLeftLng, String nearRightLat, String nearRightLng,
            String targetLat, String targetLng, String smartPhoneId) {
        double[] lat = {num(farLeftLat), num(farRightLat), num(nearRightLat), num(nearLeftLat)};
        double[] lng = {num(farLeftLng), num(farRightLng), num(nearRightLng), num(nearLeftLng)};
        double tLat = num(targetLat), tLng = num(targetLng);
        List<List<String>> rows = new ArrayList<>();
        for (String[] l : s.lots.values()) {
            if (inside(lat, lng, num(l[Store.LOT_LAT]), num(l[Store.LOT_LNG]))) {
                rows.add(List.of(l[Store.LOT_NO], l[Store.LOT_NAME], l[Store.LOT_MANKUU], l[Store.LOT_LAT],
                        l[Store.LOT_LNG], "", l[Store.LOT_VACANCY], "0", "", "", "", "", ""));
            }
        }
        for (String[] m : s.meds.values()) {
            if (inside(lat, lng, num(m[Store.MED_LAT]), num(m[Store.MED_LNG]))) {
                rows.add(List.of("", "", "", m[Store.MED_LAT], m[Store.MED_LNG], "", "", "1", m[Store.MED_CODE],
                        m[Store.MED_NAME], m[Store.MED_COMMENT], m[Store.MED_KIND], m[Store.MED_PICK]));
            }
        }
        rows.sort(Comparator.comparingDouble(r -> Math.hypot(num(r.get(3)) - tLat, num(r.get(4)) - tLng)));
        return rows;
    }

    /**
     * Medical facilities whose name holds every word of name: [0] name, [1] address, [2] kind, [3] facility code,
     * [4] lat, [5] lng (6 decimals), [6] "1" for NEW. None: E007.
     */
    @Override
    public List<List<String>> searchByMedicalFacilities(String name, String smartPhoneId) {
        if (name == null || name.isBlank()) {
            throw Store.err(LogicConstants.ILLEGAL_PARAMETER);
        }
        String[] words = name.strip().toLowerCase(Locale.ROOT).split("[\\s\u3000]+");
        List<List<String>> rows = new ArrayList<>();
        for (String[] m : s.meds.values()) {
            String n = m[Store.MED_NAME].toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= n.contains(w);
            }
            if (all) {
                rows.add(List.of(m[Store.MED_NAME], m[Store.MED_ADDRESS], m[Store.MED_KIND], m[Store.MED_CODE],
                        dec(m[Store.MED_LAT]), dec(m[Store.MED_LNG]), m[Store.MED_PICK]));
            }
        }
        if (rows.isEmpty()) {
            throw Store.err(LogicConstants.TOO_MANY_RESULTS);
        }
        return rows;
    }

    /**
     * One parking lot, one row of 9 columns (BukDetailActivity reads these): [0] bukNo, [1] name, [2] address,
     * [3] latitude, [4] longitude (decimal degrees), [5] Mankuu code, [6] vacancy flag "0"/"1", [7] phone number
     * (may be empty), [8] business hours text. Unknown bukNo: E003.
     */
    @Override
    public List<String> selectBukDetailSec4Biz(String authToken, String bukNo, String smartPhoneId, String tbcCardNo) {
        s.auth(authToken, tbcCardNo);
        String[] l = s.lots.get(bukNo);
        if (l == null) {
            throw Store.err(LogicConstants.INVALID_BUK);
        }
        return List.of(l);
    }

    /** Ray casting: is (y, x) inside the polygon ys/xs. */
    private static boolean inside(double[] ys, double[] xs, double y, double x) {
        boolean in = false;
        for (int i = 0, j = ys.length - 1; i < ys.length; j = i++) {
            if ((ys[i] > y) != (ys[j] > y) && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                in = !in;
            }
        }
        return in;
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            throw Store.err(LogicConstants.ILLEGAL_PARAMETER);
        }
    }

    private static String dec(String degrees) {
        return String.format(Locale.ROOT, "%.6f", num(degrees));
    }

    // Not called by the app.
    @Override public List<List<String>> selectBukList(String address) { throw new UnsupportedOperationException(); }
    @Override public List<String> selectBukDetail(String memberId, String bukNo, String smartPhoneId) { throw new UnsupportedOperationException(); }
    @Override public List<String> selectBukDetailSec(String authToken, String bukNo, String smartPhoneId) { throw new UnsupportedOperationException(); }
    @Override public List<List<String>> selectPlotBukList(String a, String b, String c, String d, String e, String f, String g, String h, String i, String j, String k) { throw new UnsupportedOperationException(); }
    @Override public List<List<String>> selectPlotBukList(String north, String west, String south, String east, String smartPhoneId) { throw new UnsupportedOperationException(); }
    @Override public List<List<String>> selectPlotBukList(String north, String west, String south, String east, String smartPhoneId, String cond) { throw new UnsupportedOperationException(); }
    @Override public List<List<String>> searchEki(String eki) { throw new UnsupportedOperationException(); }
    @Override public List<List<String>> searchPoi(String name) { throw new UnsupportedOperationException(); }
    @Override public void searchLocation(String smartPhoneKbn) { throw new UnsupportedOperationException(); }
    @Override public List<String> getChargeCalclation(String bukNo, String calcTimeStart, String calcTimeEnd, String smartPhoneId) { throw new UnsupportedOperationException(); }
}
