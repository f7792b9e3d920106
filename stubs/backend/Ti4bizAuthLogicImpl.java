// Stands in for the logic server's Ti4bizAuthLogic: login and user registration.
package backend;

import java.util.List;

import jp.co.velsalio.timesapps.logic.LogicConstants;
import jp.co.velsalio.timesapps.logic.Ti4bizAuthLogic;
import jp.co.velsalio.timesapps.logic.Ti4bizLogicConstants;

final class Ti4bizAuthLogicImpl implements Ti4bizAuthLogic {
    private final Store s;

    Ti4bizAuthLogicImpl(Store s) {
        this.s = s;
    }

    /** [authToken], a fresh one per login. */
    @Override
    public List<String> ti4bizLogin_Tx(String tbcNo, String email, String smartPhoneId) {
        Store.User u = s.userByCard(tbcNo);
        if (u == null || email == null || !u.email.equalsIgnoreCase(email.trim())) {
            throw Store.err(LogicConstants.AUTHENTICATION_FAILED);
        }
        if (!s.usable(tbcNo)) {
            throw Store.err(Ti4bizLogicConstants.TBC_CARD_FAILED);
        }
        return List.of(s.newToken(u));
    }

    /** [authToken], the same token while the server holds it for this card. */
    @Override
    public List<String> ti4bizLoginByToken(String tbcNo, String authToken) {
        Store.User u = s.tokens.get(authToken);
        if (u == null || !u.card.equals(tbcNo)) {
            throw Store.err(LogicConstants.AUTHENTICATION_FAILED);
        }
        if (!s.usable(tbcNo)) {
            throw Store.err(Ti4bizLogicConstants.TBC_CARD_FAILED);
        }
        return List.of(authToken);
    }

    @Override
    public List<String> checkUserInfoForPreRegist_Tx(String smartPhoneId, String tbcNo, String email, String requestMMFlg) {
        return preRegist(tbcNo, email, requestMMFlg, true);
    }

    @Override
    public List<String> preRegistUserInfo_Tx(String smartPhoneId, String tbcNo, String email, String requestMMFlg) {
        return preRegist(tbcNo, email, requestMMFlg, false);
    }

    @Override
    public List<String> checkUserInfoForRegist_Tx(String userId, String smartPhoneId, String authKeyNumber, String tbcNo) {
        return regist(userId, authKeyNumber, tbcNo, true);
    }

    @Override
    public List<String> registUserInfo_Tx(String userId, String smartPhoneId, String authKeyNumber, String tbcNo) {
        return regist(userId, authKeyNumber, tbcNo, false);
    }

    /** Keeps a pending registration under a new userId and mails its key number; answers [userId]. */
    private List<String> preRegist(String tbcNo, String email, String mm, boolean check) {
        if (!s.cards.containsKey(tbcNo)) {
            throw Store.err(Ti4bizLogicConstants.INVALID_USER_INFO);
        }
        if (!s.usable(tbcNo)) {
            throw Store.err(Ti4bizLogicConstants.UNAVAILABLE_TBCCARD);
        }
        if (!Store.mailForm(email == null ? null : email.trim())) {
            throw Store.err(Ti4bizLogicConstants.INVALID_MAIL_FORM);
        }
        if (check && s.userByCard(tbcNo) != null) {
            throw Store.err(Ti4bizLogicConstants.REGISTERED_USER_INFO);
        }
        String userId = "U" + s.digits(10);
        String key = s.digits(6);
        s.pendings.put(userId, new Store.Pending(tbcNo, email.trim(), "1".equals(mm) ? "1" : "0", key));
        s.mail(email.trim(), "ビジネス会員 利用登録のキー番号をお知らせします。 key " + key);
        return List.of(userId);
    }

    /** Turns the pending registration into a user (replacing the card's user when !check); answers [authToken]. */
    private List<String> regist(String userId, String key, String tbcNo, boolean check) {
        Store.Pending p = s.pendings.get(userId);
        if (p == null || !p.card().equals(tbcNo)) {
            throw Store.err(Ti4bizLogicConstants.INVALID_USER_INFO);
        }
        if (!s.usable(tbcNo)) {
            throw Store.err(Ti4bizLogicConstants.UNAVAILABLE_TBCCARD);
        }
        if (key == null || !p.key().equals(key.trim())) {
            throw Store.err(Ti4bizLogicConstants.INVALID_KEY_NUMBER);
        }
        Store.User old = s.userByCard(tbcNo);
        if (old != null) {
            if (check) {
                throw Store.err(Ti4bizLogicConstants.REGISTERED_USER_INFO);
            }
            s.remove(old);
        }
        s.pendings.remove(userId);
        Store.User u = new Store.User(tbcNo, p.email(), p.mm());
        s.users.add(u);
        return List.of(s.newToken(u));
    }
}
