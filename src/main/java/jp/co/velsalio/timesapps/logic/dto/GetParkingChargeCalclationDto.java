/*
 * Result object adding the computed parking charge to the common ResultBaseDto fields; charge is
 * an Integer, so it stays null until set.
 */
package jp.co.velsalio.timesapps.logic.dto;

public class GetParkingChargeCalclationDto  extends ResultBaseDto{

    /**
     * 計算料金
     */
    private Integer charge;

    /**
     * @return charge
     */
    public Integer getCharge() {
        return charge;
    }

    /**
     * @param charge セットする charge
     */
    public void setCharge(Integer charge) {
        this.charge = charge;
    }
}
