/*
 * Plain data holder for one facility page, filled once through the constructor and read field by
 * field by FacilityPagerAdapter and its position getters.
 */
package unnamed;

public final class FacilityItem
{
  public String bukNm;
  public int capacity;
  public int congestion;
  public double latitude;
  public double longitude;
  public String bukNo;
  private String note;
  private int facilityId;
  /**
   * FacilityPagerAdapter builds a parking page when this is 0 and a medical page when it is 1.
   */
  public int type;
  public String name;
  public String comment;
  public int medicalKbn;
  public boolean highlighted;

  public FacilityItem(int facilityId, String bukNo, String bukNm, double latitude, double longitude, int congestion, int capacity, int type, String note, String name, String comment, int medicalKbn, boolean highlighted)
  {
    this.facilityId = facilityId;
    this.bukNo = bukNo;
    this.bukNm = bukNm;
    this.congestion = congestion;
    this.capacity = capacity;
    this.latitude = latitude;
    this.longitude = longitude;
    this.type = type;
    this.note = note;
    this.name = name;
    this.comment = comment;
    this.medicalKbn = medicalKbn;
    this.highlighted = highlighted;
  }
}
