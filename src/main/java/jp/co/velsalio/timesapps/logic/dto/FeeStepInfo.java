package jp.co.velsalio.timesapps.logic.dto;

/**
 * Plain holder with no validation. The accessors are named get/setSettingTimeStart and
 * get/setSettingTimeEnd while the fields are settingStartTime and settingEndTime. Bean-based
 * mapping therefore sees the properties settingTimeStart and settingTimeEnd.
 */
public class FeeStepInfo {
    private int dateDiv;
    private String settingStartTime;
    private String settingEndTime;
    private int minPerUnit;
    private int chargePerUnit;

    /**
     * @return dateDiv
     */
    public int getDateDiv() {
        return dateDiv;
    }

    /**
     * @param dateDiv セットする dateDiv
     */
    public void setDateDiv(int dateDiv) {
        this.dateDiv = dateDiv;
    }

    /**
     * @return settingStartTime
     */
    public String getSettingTimeStart() {
        return settingStartTime;
    }

    /**
     * @param settingStartTime セットする settingStartTime
     */
    public void setSettingTimeStart(String settingStartTime) {
        this.settingStartTime = settingStartTime;
    }

    /**
     * @return settingEndTime
     */
    public String getSettingTimeEnd() {
        return settingEndTime;
    }

    /**
     * @param settingEndTime セットする settingEndTime
     */
    public void setSettingTimeEnd(String settingEndTime) {
        this.settingEndTime = settingEndTime;
    }

    /**
     * @return minPerUnit
     */
    public int getMinPerUnit() {
        return minPerUnit;
    }

    /**
     * @param minPerUnit セットする minPerUnit
     */
    public void setMinPerUnit(int minPerUnit) {
        this.minPerUnit = minPerUnit;
    }

    /**
     * @return chargePerUnit
     */
    public int getChargePerUnit() {
        return chargePerUnit;
    }

    /**
     * @param chargePerUnit セットする chargePerUnit
     */
    public void setChargePerUnit(int chargePerUnit) {
        this.chargePerUnit = chargePerUnit;
    }

}
