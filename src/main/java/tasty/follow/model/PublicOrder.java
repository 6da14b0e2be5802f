/*
 * Models one public order in the follow feed: header fields set one by one, a set of legs keyed by
 * security, and comments. Side, buy, expiry, close and roll answers are derived from the legs.
 * Several getters read the first leg, so they depend on the order having legs. Timing helpers
 * classify executedAt against a current time supplied by the caller. The Order interface gets
 * fixed answers for good-til-canceled time, stop trigger price and time in force.
 */
package tasty.follow.model;

import com.dough.boule.BouleArray;
import com.dough.trade.model.ActionSecurityEntry;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.Order;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.Security;
import com.dough.trade.model.TimeInForce;
import com.dough.trade.util.OptionUtil;
import com.dough.trade.util.SecurityEntriesUtil;
import com.dough.util.ArrayProxy;
import com.dough.util.DateHelper;
import com.dough.util.DateUtil;
import com.dough.util.RequestState;

import java.util.Date;
import java.util.List;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import lombok.Getter;
import lombok.Setter;

import tasty.common.Percent;
import tasty.common.util.StringUtil;

/**
 * Represents a public order.
 * {@link PublicOrderLeg}s are individual transactions that make up a {@link PublicOrder}.
 */
public class PublicOrder extends RequestState implements Order {
    @Getter(onMethod_ = @JsProperty) @Setter private String id;
    @Getter(onMethod_ = @JsProperty) @Setter private String traderId;

    /**
     * Gets the underlying security of this order.
     */
    @Getter(onMethod_ = @JsProperty) @Setter(onMethod_ = @JsProperty) private Security underlyingSecurity;

    @Getter(onMethod_ = @JsProperty) @Setter private String reason;

    /**
     * Gets the strategy for this order, if there is one.
     */
    @Getter(onMethod_ = @JsProperty) @Setter(onMethod_ = @JsProperty) private String strategy;

    @Getter(onMethod_ = @JsProperty) @Setter private OrderType orderType;

    @Getter(onMethod_ = @JsProperty) @Setter(onMethod_ = @JsProperty) private Percent probabilityOfProfit;
    @Getter(onMethod_ = @JsProperty) @Setter private double returnOnCapital;

    @Getter(onMethod_ = @JsProperty) @Setter(onMethod_ = @JsProperty) private double price;
    /**
     * Cost is not kept in step with price. It is computed only when this is called, after price
     * and the legs are set, because isDebit reads the legs. The sign of price is dropped and the
     * side comes from isDebit, so a price of -1.25 on a debit order gives a debit of 1.25.
     */
    @JsMethod
    public void setCost() {
        if (isDebit()) {
            cost = Cost.debit(Math.abs(price));
        }
        else {
            cost = Cost.credit(Math.abs(price));
        }
    }
    @Getter(onMethod_ = @JsProperty) private Cost cost;

    @Getter(onMethod_ = @JsProperty) @Setter(onMethod_ = @JsProperty) private double underlyingPrice;
    @Getter(onMethod_ = @JsProperty) @Setter(onMethod_ = @JsProperty) private String underlyingPriceString;

    @Getter(onMethod_ = @JsProperty) @Setter private double extrinsicValue;
    @Getter(onMethod_ = @JsProperty) @Setter(onMethod_ = @JsProperty) private Percent ivRank;

    @Getter @Setter(onMethod_ = @JsProperty) private boolean earningsPlay;
    @Getter @Setter private boolean hedge;

    @Getter @Setter private boolean scalpTrade;

    /**
     * Starts as NaN so an unassigned value is distinguishable from 0.
     */
    @Getter(onMethod_ = @JsProperty) @Setter private double notionalValue = Double.NaN;

    @Getter(onMethod_ = @JsProperty) @Setter(onMethod_ = @JsProperty) private Date executedAt;
    @Getter(onMethod_ = @JsProperty) @Setter private Date placedAt;
    @Getter(onMethod_ = @JsProperty) @Setter private Date filledAt;

    @Getter @Setter private Date lastCommentPostedAt;

    private final PublicOrderLegs legs = new PublicOrderLegs();
    @JsProperty
    public BouleArray<PublicOrderLeg> getLegs() { return legs; }
    @JsMethod
    public PublicOrderLeg findOrCreateLegBySecurity(Security security) { return legs.findByKeyElseCreate(security); }

    @Getter(onMethod_ = @JsProperty) private final ArrayProxy<Comment> comments = new ArrayProxy<>();
    public void addComment(Comment comment) { comments.add(comment); }

    public PublicOrder() {

    }

    @JsProperty
    public String getUnderlyingSymbol() {
        // Depends on the first leg. isFuture reaches this whenever no underlying security is set.
        return legs.getFirstObject().getUnderlyingSymbol();
    }

    public boolean hasLegs() { return !legs.isEmpty(); }

    public ActionSecurityEntry getFirstLeg() { return legs.getFirstObject(); }

    @Override
    public List<? extends ActionSecurityEntry> getEntryLegs() {
        return getLegs();
    }

    @Override public Date getGoodTilCanceledAt() { return null; }

    @JsProperty(name = "hasReason")
    public boolean hasReason() { return StringUtil.isPresent(getReason()); }

    @JsProperty(name = "hasComments")
    public boolean hasComments() { return !getComments().isEmpty(); }

    public enum Freshness { FRESH, TODAY, OLD }

    public boolean isToday(Date currentDateTime) {
        // Compares calendar year, month and day only. An order executed at 23:50 and checked at
        // 00:10 is therefore not today.
        return new DateHelper(currentDateTime).isSameYearMonthDay(executedAt);
    }

    private static final String STRATEGY_BUTTERFLY = "BUTTERFLY";

    public boolean isFresh(Date currentDateTime) {
        // The window is inclusive: a gap of exactly DateUtil.HOUR is still fresh. An executedAt
        // later than the current time gives a negative gap, which also counts as fresh.
        return currentDateTime.getTime() - executedAt.getTime() <= DateUtil.HOUR;
    }

    /**
     * Returns true if this is a debit trade.
     * @return Returns true if this is a debit trade or false if it is a credit.
     */
    public boolean isDebit() {
        // With more than one leg, the side comes from the order type, and only NET_DEBIT counts as
        // debit. A single-leg order takes the side of that leg.
        if (legs.size() > 1) {
            return orderType == OrderType.NET_DEBIT;
        }
        return legs.getFirstObject().isDebit();
    }

    @JsProperty
    public boolean isBuy() {
        // Butterflies, matched case-insensitively, take their direction from the first leg instead
        // of the net order type.
        if (STRATEGY_BUTTERFLY.equalsIgnoreCase(strategy)) {
            return legs.getFirstObject().isDebit();
        }
        return isDebit();
    }

    public Freshness howFresh(Date currentDateTime) {
        // Freshness is checked before the same-day test, so an order executed 30 minutes ago is
        // FRESH even though it is also today.
        if (isFresh(currentDateTime)) {
            return Freshness.FRESH;
        }
        if (isToday(currentDateTime)) {
            return Freshness.TODAY;
        }
        return Freshness.OLD;
    }

    @JsProperty
    public boolean isExpired() {
        // Uses the current clock. The order counts as expired as soon as any one leg's security is
        // expired according to OptionUtil.
        return isExpired(new Date());
    }

    private boolean isExpired(Date now) {
        for (PublicOrderLeg leg : legs) {
            if (OptionUtil.isExpired(leg.getSecurity(), now)) {
                return true;
            }
        }
        return false;
    }

    public AssetType getAssetType() {
        return legs.getFirstObject().getAssetType();
    }

    public boolean isClose() {
        // An order with no legs is never a close. Otherwise every leg must be non-opening.
        if (legs.size() == 0) return false;

        for (PublicOrderLeg leg : legs) {
            if (leg.isOpen()) return false;
        }
        return true;
    }

    public boolean isRoll() {
        int openingLegs = 0;
        int closingLegs = 0;
        for (PublicOrderLeg leg : legs) {
            if (leg.isOpen())
                openingLegs++;
            else
                closingLegs++;
        }
        // Equal counts decide: two opening and two closing legs give true, and so do zero legs (0
        // == 0).
        return openingLegs == closingLegs;
    }

    public Date getLowestExpiration(Date now) {
        PublicOrderLeg orderLeg = SecurityEntriesUtil.getEntryLowestExpirationDate(legs, now.getTime());
        // Null when SecurityEntriesUtil finds no qualifying leg relative to now.
        return null == orderLeg ? null : orderLeg.getExpirationDate();
    }

    public boolean isFuture() {
        // The underlying security's asset type wins when that security is set.
        if (null != getUnderlyingSecurity()) {
            return getUnderlyingSecurity().getAssetType().isFutures();
        }
        // && binds tighter than ||, so strategy "FUTURE" counts even when the symbol is null.
        // Otherwise the symbol must start with "/".
        return null != getUnderlyingSymbol() && getUnderlyingSymbol().startsWith("/") || "FUTURE".equals(strategy);
    }

    @JsProperty @Override
    public double getLimitPrice() { return price; }

    @JsProperty @Override
    public double getStopTriggerPrice() { return Double.NaN; }

    @JsProperty @Override
    public TimeInForce getTimeInForce() {return TimeInForce.DAY; }
}
