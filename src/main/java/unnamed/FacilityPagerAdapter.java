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

/**
 * Each page is built from one FacilityItem, in the order the items were added.
 */
public final class FacilityPagerAdapter extends PagerAdapter
{
  private LayoutInflater inflater;
  private Context context;
  public ArrayList<FacilityItem> items;

  public FacilityPagerAdapter(Context outerContext)
  {
    this.context = outerContext;
    this.items = new ArrayList<>();
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
  }

  public final void addItem(FacilityItem item)
  {
    this.items.add(item);
  }

  /**
   * Builds and attaches a page. Only type 1 (medical) and type 0 (congestion) inflate a view.
   */
  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    LinearLayout layout = null;
    FacilityItem item = this.items.get(position);
    switch (item.type) {
    case 1:
    {
      layout = (LinearLayout)this.inflater.inflate(2131296335, null);
      ImageView mark = (ImageView)layout.findViewById(2131165281);

      int iconRes;
      String medicalKbnCode = Integer.toString(item.medicalKbn);
      if (Ti4BizAppsDef.Ti4BizMedicalKbn.Medical.code().equals(medicalKbnCode))
      {
        iconRes = 2131099857;
      }
      else
        iconRes = Ti4BizAppsDef.Ti4BizMedicalKbn.Pharmacy.code().equals(medicalKbnCode) ? 2131099858 : 2131099857;
      mark.setImageResource(iconRes);

      if (item.highlighted) {
        ImageView pick = (ImageView)layout.findViewById(2131165343);
        pick.setImageResource(2131099800);
      }

      TextView title = (TextView)layout.findViewById(2131165427);
      title.setText(item.name);
      title.setEllipsize(TextUtils.TruncateAt.END);

      // A null or empty comment shows the no-comment area instead. Visibility 0 is View.VISIBLE.
      if ((item.comment == null) || (item.comment.equals("")))
      {
        RelativeLayout commentNoneArea = (RelativeLayout)layout.findViewById(2131165418);
        commentNoneArea.setVisibility(0);

        TextView commentNoneText = (TextView)layout.findViewById(2131165422);
        commentNoneText.setText(2131427681);
      }
      else {
        RelativeLayout commentExistArea = (RelativeLayout)layout.findViewById(2131165419);
        commentExistArea.setVisibility(0);

        TextView commentExistText = (TextView)layout.findViewById(2131165423);
        commentExistText.setText(item.comment);
      }
      break;
    }
    case 0:
    {
      layout = (LinearLayout)this.inflater.inflate(2131296334, null);
      ImageView mark = (ImageView)layout.findViewById(2131165281);

      int iconRes = 2131099853;
      String mankuuCode = Integer.toString(item.congestion);
      if (mankuuCode != null)
      {
        // The default case and Unknown share the same icon.
        switch (TimesAppsDef.Mankuu.codeOf(mankuuCode))
        {
        default:
          iconRes = 2131099856;
          break;
        case Full:
          iconRes = 2131099855;
          break;
        case Empty:
          iconRes = 2131099853;
          break;
        case Crowded:
          iconRes = 2131099854;
          break;
        case Unknown:
          iconRes = 2131099856;
        }
      }
      mark.setImageResource(iconRes);

      TextView title = (TextView)layout.findViewById(2131165427);
      title.setText(item.address);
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
    return this.items.size();
  }

  @Override
  public final boolean isViewFromObject(View v, Object o)
  {
    return v.equals(o);
  }

  /**
   * These getters return null, 0 or false for an out-of-range position instead of throwing, so
   * callers cannot tell a missing item from a real zero.
   */
  public final String getTitle(int position)
  {
    String title;
    try
    {
      title = this.items.get(position).title;
    } catch (Exception e) {
      title = null;
    }
    return title;
  }

  public final String getAddress(int position)
  {
    String address;
    try
    {
      address = this.items.get(position).address;
    } catch (Exception e) {
      address = null;
    }
    return address;
  }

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
