/*
 * Turns PublicOrder fields into display strings for JavaScript callers. Each static method returns
 * a label or formatted value, falling back to an empty string when there is nothing to show;
 * executedAt, description, ivRank and action also return it for a null order.
 */
package tasty.follow.util;

import com.dough.util.DateFormatter;
import com.dough.util.NumberFormatUtil;
import com.dough.util.QuotePriceFormatter;

import java.util.Date;

import jsinterop.annotations.JsMethod;

import tasty.common.Percent;
import tasty.common.util.StringUtil;
import tasty.follow.model.PublicOrder;

/**
 * Formatting helpers for public orders, exposed to JavaScript.
 *
 */
public final class PublicOrderFormatUtil {

    public static final String EMPTY_STRING = "";
    public static final String TODAY_SUFFIX = " today";

    @JsMethod
    public static String executedAt(PublicOrder order) {
        if (null == order || null == order.getExecutedAt())
            return EMPTY_STRING;
        else if (order.isToday(new Date()))
            return DateFormatter.TIME_COMPACT.format(order.getExecutedAt()) + TODAY_SUFFIX;
        else
            return DateFormatter.DATE_TIME_COMPACT.format(order.getExecutedAt());
    }

    @JsMethod
    public static String description(PublicOrder order) {
        if (null == order)
            return EMPTY_STRING;

        String action;
        if (order.isBuy())
            action = "Bought ";
        else
            action = "Sold ";

        String strategy = order.getStrategy();
        if (null == strategy) {
            return action;
        } else {
            return action + StringUtil.capitalize(strategy.toLowerCase());
        }
    }

    @JsMethod
    public static String ivRank(PublicOrder order) {
        if (null != order && order.getIvRank().isValid()) {
            return NumberFormatUtil.percent(order.getIvRank());
        } else {
            return EMPTY_STRING;
        }
    }

    @JsMethod
    public static String originalPrice(PublicOrder order) {

        String underlyingPriceString = order.getUnderlyingPriceString();

        if (StringUtil.isPresent(underlyingPriceString)) {
            return underlyingPriceString;
        } else {
            return QuotePriceFormatter.format(order.getUnderlyingPrice(), order.getUnderlyingSecurity());
        }
    }

    @JsMethod
    public static String play(PublicOrder order) {
        if (order.isEarningsPlay()) {
            return "Earnings";
        } else if (order.isScalpTrade()) {
            return "Scalp";
        } else if (order.isHedge()) {
            return "Hedge";
        } else {
            return EMPTY_STRING;
        }
    }

    @JsMethod
    public static String action(PublicOrder order) {
        if (null == order) {
            return EMPTY_STRING;
        } else if (order.isClose()) {
            return "CLOSE";
        } else if (order.isRoll()) {
            return "ROLL";
        } else {
            Percent pop = order.getProbabilityOfProfit();
            if (pop.isValid()) {
                return "POP";
            } else if (order.isFuture()) {
                return "OPEN";
            } else {
                return EMPTY_STRING;
            }
        }
    }
}
