/*
 * Maps facility state to map pin drawables. Each method picks a family of pins from a code, then
 * an unselected or selected variant. Codes it does not recognise fall back to a default family:
 * unknown pins for congestion and medical pins for medical kind.
 */
package unnamed;

import jp.co.velsalio.timesapps.logic.common.Ti4BizAppsDef;
import jp.co.velsalio.timesapps.logic.common.TimesAppsDef;
import jp.co.velsalio.timesapps4biz.R;

/**
 * Stateless; both methods are static.
 */
public final class StatusStringResolver
{
  /**
   * Picks a pin drawable from the congestion code, the vacancy flag and selected. A null code, Unknown
   * and any other code all give the same pair. A vacancy value equal to the False code takes the
   * first branch; null or any other value takes the second.
   */
  public static int getCongestionPinRes(String mankuu, String vacancyFlgCode, boolean selected)
  {
    // Only a starting value; every branch below assigns ret again.
    int ret = R.drawable.pin_unknown_selected;

    if (mankuu == null) {
      if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
        ret = selected ? R.drawable.pin_unknown_selected : R.drawable.pin_unknown;
      } else {
        ret = selected ? R.drawable.pin_unknown_vacant_selected : R.drawable.pin_unknown_vacant;
      }
    }
    else
    {
      switch (TimesAppsDef.Mankuu.codeOf(mankuu))
      {
      case Full:
        // Example: Full with the False vacancy code and selected true gives pin_full_selected,
        // while the same call with a null flag gives pin_full_vacant_selected.
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = selected ? R.drawable.pin_full_selected : R.drawable.pin_full;
        } else {
          ret = selected ? R.drawable.pin_full_vacant_selected : R.drawable.pin_full_vacant;
        }

        break;
      case Crowded:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = selected ? R.drawable.pin_crowded_selected : R.drawable.pin_crowded;
        } else {
          ret = selected ? R.drawable.pin_crowded_vacant_selected : R.drawable.pin_crowded_vacant;
        }

        break;
      case Empty:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = selected ? R.drawable.pin_empty_selected : R.drawable.pin_empty;
        } else {
          ret = selected ? R.drawable.pin_empty_vacant_selected : R.drawable.pin_empty_vacant;
        }

        break;
      case Unknown:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = selected ? R.drawable.pin_unknown_selected : R.drawable.pin_unknown;
        } else {
          ret = selected ? R.drawable.pin_unknown_vacant_selected : R.drawable.pin_unknown_vacant;
        }

        break;
      default:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = selected ? R.drawable.pin_unknown_selected : R.drawable.pin_unknown;
        } else
          ret = selected ? R.drawable.pin_unknown_vacant_selected : R.drawable.pin_unknown_vacant;
      }
    }

    return ret;
  }

  /**
   * Compares the int kind as a decimal string with the code strings. Medical and unrecognised
   * kinds share the medical pins, and Pharmacy has its own. Highlighted picks the _time family,
   * and selected picks its _selected form. Example: an unrecognised kind with highlighted false
   * and selected true gives pin_medical_selected.
   */
  public static int getMedicalKbnPinRes(int medicalKbn, boolean highlighted, boolean selected)
  {
    int ret = R.drawable.pin_medical_time_selected;

    if (Ti4BizAppsDef.Ti4BizMedicalKbn.Medical.code().equals(Integer.toString(medicalKbn)))
    {
      // Highlight is checked before selection, so a highlighted, selected Medical item gives
      // pin_medical_time_selected.
      if (highlighted) {
        ret = selected ? R.drawable.pin_medical_time_selected : R.drawable.pin_medical_time;
      } else
        ret = selected ? R.drawable.pin_medical_selected : R.drawable.pin_medical;
    }
    else if (Ti4BizAppsDef.Ti4BizMedicalKbn.Pharmacy.code().equals(Integer.toString(medicalKbn)))
    {
      if (highlighted) {
        ret = selected ? R.drawable.pin_pharmacy_time_selected : R.drawable.pin_pharmacy_time;
      } else
        ret = selected ? R.drawable.pin_pharmacy_selected : R.drawable.pin_pharmacy;
    }
    else if (highlighted) {
      ret = selected ? R.drawable.pin_medical_time_selected : R.drawable.pin_medical_time;
    } else {
      ret = selected ? R.drawable.pin_medical_selected : R.drawable.pin_medical;
    }

    return ret;
  }
}
