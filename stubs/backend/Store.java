// Stands in for the logic server's database: the data file (data.txt) loaded at start, and all later state in memory.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps.logic.Ti4bizLogicConstants;

/** The state every logic implementation works on. The server handles one request at a time, so no locking. */
final class Store {

    /** Most My Times entries a user may keep (the app holds no such constant; existMaxCountMyTimes answers against this). */
    static final int MAX_MY_TIMES = 5;

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    /** lot fields, as in data.txt and as selectBukDetailSec4Biz answers them. */
    static final int LOT_NO = 0, LOT_NAME = 1, LOT_ADDRESS = 2, LOT_LAT = 3, LOT_LNG = 4, LOT_MANKUU = 5,
            LOT_VACANCY = 6, LOT_PHONE = 7, LOT_HOURS = 8;
    /** med fields, as in data.txt. */
    static final int MED_CODE = 0, MED_KIND = 1, MED_NAME = 2, MED_ADDRESS = 3, MED_LAT = 4, MED_LNG = 5,
            MED_COMMENT = 6, MED_PICK = 7;
    /** news fields, as in data.txt. */
    static final int NEWS_ID = 0, NEWS_DATE = 1, NEWS_TITLE = 2, NEWS_TEXT = 3, NEWS_LINK_TITLE = 4, NEWS_LINK_URL = 5;

    static final class User {
        String card, email, mm;
        final List<String> favs = new ArrayList<>();
        int mailVersion = 1;
        String newEmail, mailKey;

        User(String card, String email, String mm) {
            this.card = card;
            this.email = email;
            this.mm = mm;
        }
    }

    record Pending(String card, String email, String mm, String key) {}

    final Path file;
    /** card number -> usable */
    final Map<String, Boolean> cards = new HashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<String, String[]> lots = new LinkedHashMap<>();
    final Map<String, String[]> meds = new LinkedHashMap<>();
    final List<String[]> news = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    /** userId of a pending registration -> what it registers */
    final Map<String, Pending> pendings = new HashMap<>();
    /** address -> text of the last mail sent there */
    final Map<String, String> mails = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path file) throws IOException {
        this.file = file;
        load();
    }

    /** Clears all state and reads the data file again. */
    void load() throws IOException {
        cards.clear(); users.clear(); lots.clear(); meds.clear(); news.clear();
        tokens.clear(); pendings.clear(); mails.clear();
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            String[] rest = Arrays.copyOfRange(f, 1, f.length);
            switch (f[0] + "/" + rest.length) {
                case "card/2" -> cards.put(f[1], "1".equals(f[2]));
                case "user/3" -> users.add(new User(f[1], f[2], f[3]));
                case "lot/9" -> lots.put(f[1], rest);
                case "med/8" -> meds.put(f[1], rest);
                case "fav/2" -> userByCard(f[1]).favs.add(f[2]);
                case "news/6" -> news.add(rest);
                default -> throw new IOException(file + ":" + n + ": bad line: " + line);
            }
        }
    }

    User userByCard(String card) {
        for (User u : users) {
            if (u.card.equals(card)) {
                return u;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    boolean usable(String card) {
        return Boolean.TRUE.equals(cards.get(card));
    }

    /** The user holding this token, whose card is tbcNo; else E_4BIZ002. */
    User auth(String token, String tbcNo) {
        User u = tokens.get(token);
        if (u == null || !u.card.equals(tbcNo)) {
            throw err(Ti4bizLogicConstants.INVALID_AUTH_TOKEN);
        }
        return u;
    }

    String newToken(User u) {
        String t = hex(16);
        tokens.put(t, u);
        return t;
    }

    void remove(User u) {
        users.remove(u);
        tokens.values().removeIf(x -> x == u);
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** "Sends" a mail: written to stdout and kept for GET /admin/mail. */
    void mail(String to, String text) {
        System.out.println("MAIL to " + to + ": " + text);
        mails.put(to, text);
    }

    static boolean mailForm(String s) {
        return s != null && s.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    static LogicException err(String code) {
        return new LogicException(code);
    }
}
