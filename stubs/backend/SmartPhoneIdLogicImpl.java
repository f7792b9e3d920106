// Stands in for the logic server's SmartPhoneIdLogic: issues device ids.
package backend;

import jp.co.velsalio.timesapps.logic.SmartPhoneIdLogic;

final class SmartPhoneIdLogicImpl implements SmartPhoneIdLogic {
    private final Store s;

    SmartPhoneIdLogicImpl(Store s) {
        this.s = s;
    }

    @Override
    public String issueSmartPhoneId(String smartPhoneKbn) {
        return s.hex(16);
    }
}
