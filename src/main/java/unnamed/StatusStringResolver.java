package unnamed;

import jp.co.velsalio.timesapps.logic.common.Ti4BizAppsDef;
import jp.co.velsalio.timesapps.logic.common.TimesAppsDef;

public final class StatusStringResolver
{
  /**
   * Picks a message from the congestion code, the vacancy flag and hourFlag. A null code, Unknown
   * and any other code all give the same pair. A vacancy value equal to the False code takes the
   * first branch; null or any other value takes the second.
   */
  public static int getCongestionMessageRes(String mankuu, String vacancyFlgCode, boolean hourFlag)
  {
    int ret = 2131099872;

    if (mankuu == null) {
      if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
        ret = hourFlag ? 2131099872 : 2131099873;
      } else {
        ret = hourFlag ? 2131099880 : 2131099881;
      }
    }
    else
    {
      switch (TimesAppsDef.Mankuu.codeOf(mankuu))
      {
      case Full:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = hourFlag ? 2131099870 : 2131099871;
        } else {
          ret = hourFlag ? 2131099878 : 2131099879;
        }

        break;
      case Crowded:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = hourFlag ? 2131099868 : 2131099869;
        } else {
          ret = hourFlag ? 2131099876 : 2131099877;
        }

        break;
      case Empty:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = hourFlag ? 2131099866 : 2131099867;
        } else {
          ret = hourFlag ? 2131099874 : 2131099875;
        }

        break;
      case Unknown:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = hourFlag ? 2131099872 : 2131099873;
        } else {
          ret = hourFlag ? 2131099880 : 2131099881;
        }

        break;
      default:
        if (TimesAppsDef.Flg.False.code().equals(vacancyFlgCode)) {
          ret = hourFlag ? 2131099872 : 2131099873;
        } else
          ret = hourFlag ? 2131099880 : 2131099881;
      }
    }

    return ret;
  }

  /**
   * Medical and any unrecognised code give identical results; only Pharmacy differs. The initial
   * value is overwritten on every path.
   */
  public static int getMedicalKbnMessageRes(int medicalKbn, boolean isChargetime, boolean isAppoint)
  {
    int ret = 2131099886;

    if (Ti4BizAppsDef.Ti4BizMedicalKbn.Medical.code().equals(Integer.toString(medicalKbn)))
    {
      if (isChargetime) {
        ret = isAppoint ? 2131099886 : 2131099887;
      } else
        ret = isAppoint ? 2131099882 : 2131099883;
    }
    else if (Ti4BizAppsDef.Ti4BizMedicalKbn.Pharmacy.code().equals(Integer.toString(medicalKbn)))
    {
      if (isChargetime) {
        ret = isAppoint ? 2131099888 : 2131099889;
      } else
        ret = isAppoint ? 2131099884 : 2131099885;
    }
    else if (isChargetime) {
      ret = isAppoint ? 2131099886 : 2131099887;
    } else {
      ret = isAppoint ? 2131099882 : 2131099883;
    }

    return ret;
  }
}
