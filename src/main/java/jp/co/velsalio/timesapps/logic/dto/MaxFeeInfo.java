package jp.co.velsalio.timesapps.logic.dto;

/**
 * Plain holder with no validation. Unset int fields read as 0 and unset String fields as null, so
 * a 0 here cannot be told apart from a value that was never set. The accessor names match the
 * field names, so bean property names equal the field names.
 */
public class MaxFeeInfo {
    private int dateDiv;
    private int maxFeeDiv;
    private int enterShedTime;
    private String timeLineStart;
    private String timeLineEnd;
    private int repeatDiv;
    private int maxFee;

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
     * @return maxFeeDiv
     */
    public int getMaxFeeDiv() {
        return maxFeeDiv;
    }

    /**
     * @param maxFeeDiv セットする maxFeeDiv
     */
    public void setMaxFeeDiv(int maxFeeDiv) {
        this.maxFeeDiv = maxFeeDiv;
    }

    /**
     * @return enterShedTime
     */
    public int getEnterShedTime() {
        return enterShedTime;
    }

    /**
     * @param enterShedTime セットする enterShedTime
     */
    public void setEnterShedTime(int enterShedTime) {
        this.enterShedTime = enterShedTime;
    }

    /**
     * @return timeLineStart
     */
    public String getTimeLineStart() {
        return timeLineStart;
    }

    /**
     * @param timeLineStart セットする timeLineStart
     */
    public void setTimeLineStart(String timeLineStart) {
        this.timeLineStart = timeLineStart;
    }

    /**
     * @return timeLineEnd
     */
    public String getTimeLineEnd() {
        return timeLineEnd;
    }

    /**
     * @param timeLineEnd セットする timeLineEnd
     */
    public void setTimeLineEnd(String timeLineEnd) {
        this.timeLineEnd = timeLineEnd;
    }

    /**
     * @return repeatDiv
     */
    public int getRepeatDiv() {
        return repeatDiv;
    }

    /**
     * @param repeatDiv セットする repeatDiv
     */
    public void setRepeatDiv(int repeatDiv) {
        this.repeatDiv = repeatDiv;
    }

    /**
     * @return maxFee
     */
    public int getMaxFee() {
        return maxFee;
    }

    /**
     * @param maxFee セットする maxFee
     */
    public void setMaxFee(int maxFee) {
        this.maxFee = maxFee;
    }

}
