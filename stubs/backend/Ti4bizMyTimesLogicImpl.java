// Stands in for the logic server's Ti4bizMyTimesLogic: each user's My Times (favourite parking lots).
package backend;

import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps.logic.LogicConstants;
import jp.co.velsalio.timesapps.logic.Ti4bizMyTimesLogic;

final class Ti4bizMyTimesLogicImpl implements Ti4bizMyTimesLogic {
    private final Store s;

    Ti4bizMyTimesLogicImpl(Store s) {
        this.s = s;
    }

    /** "1" when the user already holds Store.MAX_MY_TIMES entries, else "0". */
    @Override
    public String existMaxCountMyTimes(String authToken, String tbcNo) {
        return s.auth(authToken, tbcNo).favs.size() >= Store.MAX_MY_TIMES ? RESULT_CODE_DELETE : RESULT_CODE_NORMAL;
    }

    /** Adds a parking lot; unknown bukNo E003, full list E004, already there: nothing. */
    @Override
    public void addMyTimes_Tx(String authToken, String tbcNo, String bukNo) {
        Store.User u = s.auth(authToken, tbcNo);
        if (!s.lots.containsKey(bukNo)) {
            throw Store.err(LogicConstants.INVALID_BUK);
        }
        if (u.favs.contains(bukNo)) {
            return;
        }
        if (u.favs.size() >= Store.MAX_MY_TIMES) {
            throw Store.err(LogicConstants.NUMBER_OF_OVER);
        }
        u.favs.add(bukNo);
    }

    /**
     * Row 0: [0] "1" when entries were dropped since the last list (their lot no longer exists), else "0";
     * [1] now, yyyy/MM/dd HH:mm. Then per entry: bukNo, name, address, lat x1E6, lng x1E6, Mankuu code.
     */
    @Override
    public List<String[]> getMyTimesList_Tx(String authToken, String tbcNo) {
        Store.User u = s.auth(authToken, tbcNo);
        boolean dropped = u.favs.removeIf(b -> !s.lots.containsKey(b));
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {dropped ? RESULT_CODE_DELETE : RESULT_CODE_NORMAL, Store.now()});
        for (String b : u.favs) {
            String[] l = s.lots.get(b);
            rows.add(new String[] {l[Store.LOT_NO], l[Store.LOT_NAME], l[Store.LOT_ADDRESS], e6(l[Store.LOT_LAT]),
                    e6(l[Store.LOT_LNG]), l[Store.LOT_MANKUU]});
        }
        return rows;
    }

    /** "1" when bukNo is in the user's list, else "0". */
    @Override
    public String existMyTimes(String authToken, String tbcNo, String bukNo) {
        return s.auth(authToken, tbcNo).favs.contains(bukNo) ? RESULT_CODE_DELETE : RESULT_CODE_NORMAL;
    }

    @Override
    public void removeMyTimes_Tx(String authToken, String tbcNo, List<String> bukNoList) {
        s.auth(authToken, tbcNo).favs.removeAll(bukNoList);
    }

    private static String e6(String degrees) {
        return Long.toString(Math.round(Double.parseDouble(degrees) * 1e6));
    }
}
