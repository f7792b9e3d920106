/*
 * Supplies ViewPager pages from an in-memory list of FacilityItem, one inflated layout per item.
 * Callers fill the list with addItem, and the pager reads getCount and calls instantiateItem. Each
 * page is built from the item's type: parking pages show a congestion icon and bukNm, while
 * medical pages show a kind icon, an optional pick mark, the name and a comment area. The position
 * getters read single fields for other code and fall back to defaults when no item exists at that
 * position.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import jp.co.velsalio.timesapps.logic.common.Ti4BizAppsDef;
import jp.co.velsalio.timesapps.logic.common.TimesAppsDef;
import jp.co.velsalio.timesapps4biz.R;

public final class FacilityPagerAdapter extends PagerAdapter
{
  private LayoutInflater inflater;
  private Context context;
  public ArrayList<FacilityItem> items;

  public FacilityPagerAdapter(Context outerContext)
  {
    this.context = outerContext;
    this.items = new ArrayList<>();
    // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
  }

  /**
   * Appending after the adapter is attached changes getCount, so under the PagerAdapter contract
   * the pager must be told the data changed before it reads the new size.
   */
  public final void addItem(FacilityItem item)
  {
    this.items.add(item);
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    LinearLayout layout = null;
    FacilityItem item = this.items.get(position);
    switch (item.type) {
    case 1:
    {
      // Inflated with no parent so the page is attached exactly once, by container.addView after
      // the switch.
      layout = (LinearLayout)this.inflater.inflate(R.layout.page_medical, null);
      ImageView mark = (ImageView)layout.findViewById(R.id.page_icon);

      int iconRes;
      // The int kind is compared as a decimal string against the code strings. The Pharmacy code
      // gets ic_pharmacy, while the Medical code and any other value both get ic_medical.
      String medicalKbnCode = Integer.toString(item.medicalKbn);
      if (Ti4BizAppsDef.Ti4BizMedicalKbn.Medical.code().equals(medicalKbnCode))
      {
        iconRes = R.drawable.ic_medical;
      }
      else
        iconRes = Ti4BizAppsDef.Ti4BizMedicalKbn.Pharmacy.code().equals(medicalKbnCode) ? R.drawable.ic_pharmacy : R.drawable.ic_medical;
      mark.setImageResource(iconRes);

      // Non-highlighted items keep whatever image the layout defines for page_pick.
      if (item.highlighted) {
        ImageView pick = (ImageView)layout.findViewById(R.id.page_pick);
        pick.setImageResource(R.drawable.ic_pick_new);
      }

      TextView title = (TextView)layout.findViewById(R.id.page_title);
      title.setText(item.name);
      title.setEllipsize(TextUtils.TruncateAt.END);

      // A null or empty comment shows the no-comment area instead.
      if ((item.comment == null) || (item.comment.equals("")))
      {
        RelativeLayout commentNoneArea = (RelativeLayout)layout.findViewById(R.id.comment_none_area);
        commentNoneArea.setVisibility(View.VISIBLE);

        TextView commentNoneText = (TextView)layout.findViewById(R.id.comment_none_text);
        commentNoneText.setText(R.string.no_comment);
      }
      else {
        RelativeLayout commentExistArea = (RelativeLayout)layout.findViewById(R.id.comment_exist_area);
        commentExistArea.setVisibility(View.VISIBLE);

        TextView commentExistText = (TextView)layout.findViewById(R.id.comment_exist_text);
        commentExistText.setText(item.comment);
      }
      break;
    }
    case 0:
    {
      layout = (LinearLayout)this.inflater.inflate(R.layout.page_parking, null);
      ImageView mark = (ImageView)layout.findViewById(R.id.page_icon);

      int iconRes = R.drawable.ic_page_empty;
      // Congestion is turned into its decimal string so it can be looked up with Mankuu.codeOf.
      String mankuuCode = Integer.toString(item.congestion);
      if (mankuuCode != null)
      {
        // Full, Empty and Crowded each get their own icon, while Unknown and every other result
        // fall to ic_page_unknown. The starting ic_page_empty is therefore replaced in each
        // branch.
        switch (TimesAppsDef.Mankuu.codeOf(mankuuCode))
        {
        default:
          iconRes = R.drawable.ic_page_unknown;
          break;
        case Full:
          iconRes = R.drawable.ic_page_full;
          break;
        case Empty:
          iconRes = R.drawable.ic_page_empty;
          break;
        case Crowded:
          iconRes = R.drawable.ic_page_crowded;
          break;
        case Unknown:
          iconRes = R.drawable.ic_page_unknown;
        }
      }
      mark.setImageResource(iconRes);

      TextView title = (TextView)layout.findViewById(R.id.page_title);
      // Parking pages are titled with bukNm, whereas medical pages use name.
      title.setText(item.bukNm);
      title.setEllipsize(TextUtils.TruncateAt.END);
    }
    }

    container.addView(layout);
    // The page key is the view itself, which is why isViewFromObject compares with equals and
    // removal casts it back to LinearLayout.
    return layout;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object view)
  {
    container.removeView((LinearLayout)view);
  }

  @Override
  public final int getCount()
  {
    // Page count follows the list size; an empty list gives no pages.
    return this.items.size();
  }

  @Override
  public final boolean isViewFromObject(View v, Object o)
  {
    return v.equals(o);
  }

  /**
   * Each position getter catches any exception, such as the IndexOutOfBoundsException for position
   * 3 in a three-item list, and returns a default instead: null here and in getBukNm.
   */
  public final String getBukNo(int position)
  {
    String bukNo;
    try
    {
      bukNo = this.items.get(position).bukNo;
    } catch (Exception e) {
      bukNo = null;
    }
    return bukNo;
  }

  public final String getBukNm(int position)
  {
    String bukNm;
    try
    {
      bukNm = this.items.get(position).bukNm;
    } catch (Exception e) {
      bukNm = null;
    }
    return bukNm;
  }

  /**
   * Falls back to 0 on a bad position, as getCapacity, getType and getMedicalKbn do. For getType,
   * the fallback 0 is also the parking type.
   */
  public final int getCongestion(int position)
  {
    int congestion;
    try
    {
      congestion = this.items.get(position).congestion;
    } catch (Exception e) {
      congestion = 0;
    }
    return congestion;
  }

  public final int getCapacity(int position)
  {
    int capacity;
    try
    {
      capacity = this.items.get(position).capacity;
    } catch (Exception e) {
      capacity = 0;
    }
    return capacity;
  }

  /**
   * A missing position gives 0.0 here and in getLongitude, which is itself a valid coordinate, so
   * callers cannot tell it from a stored value.
   */
  public final double getLatitude(int position)
  {
    double latitude;
    try
    {
      latitude = this.items.get(position).latitude;
    } catch (Exception e) {
      latitude = 0.0D;
    }
    return latitude;
  }

  public final double getLongitude(int position)
  {
    double longitude;
    try
    {
      longitude = this.items.get(position).longitude;
    } catch (Exception e) {
      longitude = 0.0D;
    }
    return longitude;
  }

  public final int getType(int position)
  {
    int type;
    try
    {
      type = this.items.get(position).type;
    } catch (Exception e) {
      type = 0;
    }
    return type;
  }

  public final int getMedicalKbn(int position)
  {
    int medicalKbn;
    try
    {
      medicalKbn = this.items.get(position).medicalKbn;
    } catch (Exception e) {
      medicalKbn = 0;
    }
    return medicalKbn;
  }

  /**
   * A bad position reads as not highlighted.
   */
  public final boolean isHighlighted(int position)
  {
    boolean highlighted;
    try
    {
      highlighted = this.items.get(position).highlighted;
    } catch (Exception e) {
      highlighted = false;
    }
    return highlighted;
  }
}
