// Stands in for the logic server's NewsLogic: the news items published up to now.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jp.co.velsalio.timesapps.logic.NewsLogic;

final class NewsLogicImpl implements NewsLogic {
    private final Store s;

    NewsLogicImpl(Store s) {
        this.s = s;
    }

    /**
     * Row 0: [0] the date to send next time (newest open date sent so far). Then each item opened after pervDate
     * and not after now: [0] title, [1] text, [2] "", [3] newsId, [4] open date, [5] "", [6] link title, [7] link URL.
     */
    @Override
    public List<List<String>> getNews(String appType, String pervDate) {
        String now = Store.now();
        String since = pervDate == null || pervDate.isBlank() ? null : pervDate.trim();
        String next = since == null ? "" : since;
        List<String[]> items = new ArrayList<>(s.news);
        items.sort(Comparator.comparing(n -> n[Store.NEWS_DATE]));
        List<List<String>> rows = new ArrayList<>();
        rows.add(null);
        for (String[] n : items) {
            String date = n[Store.NEWS_DATE];
            if (date.compareTo(now) <= 0 && (since == null || date.compareTo(since) > 0)) {
                rows.add(List.of(n[Store.NEWS_TITLE], n[Store.NEWS_TEXT], "", n[Store.NEWS_ID], date, "",
                        n[Store.NEWS_LINK_TITLE], n[Store.NEWS_LINK_URL]));
                next = date.compareTo(next) > 0 ? date : next;
            }
        }
        rows.set(0, List.of(next));
        return rows;
    }

    // Not called by the app.
    @Override public List<String> getNews(String appType) { throw new UnsupportedOperationException(); }
    @Override public List<List<String>> getNewsList(String systemKbn) { throw new UnsupportedOperationException(); }
}
