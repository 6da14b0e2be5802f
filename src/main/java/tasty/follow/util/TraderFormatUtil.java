/*
 * Formats Trader fields into short display labels and icons, exposed to JavaScript through the
 * @JsType enum. Most methods return an empty string for a null trader, while the icon methods fall
 * back to the novice icon.
 */
package tasty.follow.util;

import com.dough.util.NumberFormatUtil;

import jsinterop.annotations.JsType;

import tasty.follow.model.Trader;
import tasty.icon.TastyworksIcon;

/**
 * Formatting helpers for traders, exposed to JavaScript.
 *
 */
@JsType
public enum TraderFormatUtil {
    $;

    /**
     * Greek capital delta, used as the prefix in traderDelta.
     */
    public static final String DELTA = "\u0394";

    /**
     * A null account type is shown as "IRA" and portfolio margin as "P. Margin"; any other type
     * keeps its first character and lowercases the rest, so a toString of "ABC_DEF" becomes
     * "Abc_def".
     */
    public static String traderType(Trader trader) {
        if(null == trader) {
            return "";
        }
        if(trader.getAccountType() == null) {
            return "IRA";
        } else if(trader.getAccountType() == Trader.AccountType.PORTFOLIO_MARGIN){
            return "P. Margin";
        }
        String type = trader.getAccountType().toString();
        return type.charAt(0) + type.substring(1).toLowerCase();
    }

    public static String traderAccountBalance(Trader trader) {
        if(null == trader) {
            return "";
        }
        // The balance is cast to long before formatting, so any fractional part is dropped.
        return "$" + NumberFormatUtil.magnitude((long) trader.getAccountBalance());
    }

    public static String traderAccountBalanceFull(Trader trader) {
        if(null == trader) {
            return "";
        }
        return "Acct: " + traderAccountBalance(trader);
    }

    public static String traderDelta(Trader trader) {
        if(null == trader) {
            return "";
        }
        return DELTA + " " + deltaValueOnly(trader);
    }
    /**
     * Bands the total delta with strict bounds: -150 gives "SHORT", 150 gives "LONG", and exactly
     * -100 or 100 gives "Neutral".
     */
    public static String deltaValueOnly(Trader trader) {
        if(null == trader) {
            return "";
        }
        double delta = trader.getTotalDelta();
        if(delta < -100.0){
            return "SHORT";
        } else if(delta > 100.0){
            return "LONG";
        } else {
            return "Neutral";
        }
    }

    /**
     * Switching on a null enum throws NullPointerException, so callers pass a non-null level;
     * NOVICE and any other value map to the novice icon.
     */
    public static TastyworksIcon experienceIcon(Trader.ExperienceLevel experienceLevel) {
        switch (experienceLevel) {
            case EXPERT:
                return TastyworksIcon.EXPERT;
            case INTERMEDIATE:
                return TastyworksIcon.INTERMEDIATE;
            case NOVICE:
            default:
                return TastyworksIcon.NOVICE;
        }
    }

    /**
     * Guards the null cases before experienceIcon is called.
     */
    public static TastyworksIcon traderExperience(Trader trader){
        if (null == trader ||  null == trader.getExperienceLevel()){
            return TastyworksIcon.NOVICE;
        } else {
            return experienceIcon(trader.getExperienceLevel());
        }
    }
}
