// Stands in for the logic server's Ti4bizUserInfoLogic: a user's mail address, newsletter flag, card and leaving.
package backend;

import java.util.List;

import jp.co.velsalio.timesapps.logic.LogicConstants;
import jp.co.velsalio.timesapps.logic.Ti4bizLogicConstants;
import jp.co.velsalio.timesapps.logic.Ti4bizUserInfoLogic;

final class Ti4bizUserInfoLogicImpl implements Ti4bizUserInfoLogic {
    private final Store s;

    Ti4bizUserInfoLogicImpl(Store s) {
        this.s = s;
    }

    @Override
    public void changeTbcNo_Tx(String authToken, String tbcNo, String newTbcNo) {
        Store.User u = s.auth(authToken, tbcNo);
        if (!s.usable(newTbcNo)) {
            throw Store.err(Ti4bizLogicConstants.INVALID_TBC_NO);
        }
        if (s.userByCard(newTbcNo) != null) {
            throw Store.err(Ti4bizLogicConstants.DUPPLICATE_TBC_NO);
        }
        u.card = newTbcNo;
    }

    @Override
    public void leaveTi4biz_Tx(String authToken, String tbcNo) {
        s.remove(s.auth(authToken, tbcNo));
    }

    /** Mails a key number to newEmail and answers the version number the change must quote. */
    @Override
    public String preChangeUserMailAddress_Tx(String authToken, String tbcNo, String newEmail) {
        Store.User u = s.auth(authToken, tbcNo);
        String to = newEmail == null ? null : newEmail.trim();
        if (!Store.mailForm(to)) {
            throw Store.err(Ti4bizLogicConstants.INVALID_MAIL_ADDRESS);
        }
        if (s.userByEmail(to) != null) {
            throw Store.err(Ti4bizLogicConstants.INVALID_MAIL_FORM);
        }
        u.mailVersion++;
        u.newEmail = to;
        u.mailKey = s.digits(6);
        s.mail(to, "ビジネス会員 メールアドレス変更のキー番号をお知らせします。 key " + u.mailKey);
        return Integer.toString(u.mailVersion);
    }

    /** Stale or unknown version E_4BIZ001, wrong key E_4BIZ007. */
    @Override
    public void changeUserMailAddress_Tx(String authToken, String tbcNo, String authKeyNumber, String updateVersionNo) {
        Store.User u = s.auth(authToken, tbcNo);
        if (u.newEmail == null || !Integer.toString(u.mailVersion).equals(updateVersionNo)) {
            throw Store.err(Ti4bizLogicConstants.EXCLUSIVE_ERROR);
        }
        if (authKeyNumber == null || !u.mailKey.equals(authKeyNumber.trim())) {
            throw Store.err(Ti4bizLogicConstants.INVALID_KEY_NUMBER);
        }
        u.email = u.newEmail;
        u.newEmail = null;
        u.mailKey = null;
        u.mailVersion++;
    }

    @Override
    public void changeMailMagazineDliverySetting_Tx(String authToken, String tbcNo, String requestMMFlg) {
        Store.User u = s.auth(authToken, tbcNo);
        if (!"0".equals(requestMMFlg) && !"1".equals(requestMMFlg)) {
            throw Store.err(LogicConstants.ILLEGAL_PARAMETER);
        }
        u.mm = requestMMFlg;
    }

    /** One row: [0] mail address, [1] newsletter flag. */
    @Override
    public List<String[]> getUserMailInfo(String authToken, String tbcNo) {
        Store.User u = s.auth(authToken, tbcNo);
        return List.<String[]>of(new String[] {u.email, u.mm});
    }
}
