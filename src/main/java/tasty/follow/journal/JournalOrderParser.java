/*
 * Builds a JournalOrder model from a parsed journal record. The entry point unwraps an optional
 * "order" envelope and then fills the order's scalar fields, its legs and its pricing snapshots
 * from the matching keys. Legs and snapshots are parsed element by element into unmodifiable
 * lists, and an absent or empty array yields an empty list rather than null. Numbers with no value
 * fall back to NaN, and percent or cost fields fall back to null. Signed amounts become Cost
 * debits or credits, and two sign conventions are used.
 */
package tasty.follow.journal;

import com.dough.journal.JournalOrder;
import com.dough.journal.JournalOrderLeg;
import com.dough.journal.JournalOrderPricingSnapshot;
import com.dough.mapping.SourceArrayHelper;
import com.dough.mapping.SourceHelper;
import com.dough.tda.util.TdaSymbolUtil;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderStatusState;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.TimeInForce;
import com.dough.util.RequestStateModelParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tasty.common.Percent;
import tasty.common.util.StringUtil;

public class JournalOrderParser implements RequestStateModelParser<JournalOrder> {
    @Override
    public void parse(JournalOrder target, SourceHelper source) {
        // Both a wrapped {"order": {...}} payload and a bare order object are accepted, so callers
        // need not know which shape they received.
        SourceHelper helper = source.hasField("order") ? source.getChild("order") : source;
        parseOrder(target, helper);
    }

    // Accepts both the long API names and the single-letter journal codes.
    public static OrderType parseOrderType(String type) {
        if (null == type) return null;

        switch (type) {
            case "market":
            case "M":
                return OrderType.MARKET;
            case "limit":
            case "L":
                return OrderType.LIMIT;
            case "net_credit":
            case "C":
                return OrderType.NET_CREDIT;
            case "net_debit":
            case "D":
                return OrderType.NET_DEBIT;
            case "stop_market":
            case "S":
                return OrderType.STOP_MARKET;
            case "stop_limit":
            case "X":
                return OrderType.STOP_LIMIT;
            // Exercise has only the short code and notional market only the long form, so
            // "exercise" or a short notional code falls through to null.
            case "EX":  // exercise
                return OrderType.EXERCISE;
            case "Notional Market":
                return OrderType.NOTIONAL_MARKET;
            // Unknown or empty strings map to null instead of throwing, so the order simply has no
            // type.
            default:
                return null;
        }
    }

    public static void parseOrder(JournalOrder target, SourceHelper helper) {
        target.setId(helper.getInt("id"));
        target.setAccountCdi(helper.get("account_id"));
        target.setExpiration(TimeInForce.parse(helper.get("expiration")));
        target.setExpDate(helper.getDate("exp_date"));
        target.setOrderType(parseOrderType(helper.get("order_type")));
        // NaN marks a missing price; the serializer's real-number check keeps it from being
        // written back.
        target.setPrice(helper.getDouble("price", Double.NaN));
        target.setPriceString(helper.get("price_string"));
        target.setStrategy(helper.get("strategy"));
        // Any tag string that the split below cannot divide becomes a single-element list.
        target.setTags(parseTagList(helper.get("tag_list")));
        target.setPlacedAt(helper.getDateTime("placed_at"));
        target.setSubmittedAt(helper.getDateTime("submitted_at"));
        target.setStatus(OrderStatusState.parse(helper.get("status")));
        target.setCancelledAt(helper.getDateTime("cancelled_at"));
        target.setRejectedAt(helper.getDateTime("rejected_at"));
        target.setFilledAt(helper.getDateTime("filled_at"));
        target.setSource(helper.get("source"));
        target.setLegs(parserOrderLegs(helper.getArray("order_legs")));
        // Each leg is read from its own array element, independent of the snapshots; snapshot
        // leg0..leg3 prices are separate fields, not links into this list.
        target.setPricingSnapshots(parsePricingSnapshots(helper.getArray("order_pricing_snapshots")));
    }

    public static List<JournalOrderPricingSnapshot> parsePricingSnapshots(SourceArrayHelper arrayHelper) {
        // A null array and a zero-length array are treated alike, so callers always get a list.
        if (null == arrayHelper || arrayHelper.length() < 1) return Collections.emptyList();

        List<JournalOrderPricingSnapshot> snapshots = new ArrayList<>(arrayHelper.length());
        for (int i = 0; i < arrayHelper.length(); i++) {
            SourceHelper helper = arrayHelper.getChild(i);
            JournalOrderPricingSnapshot snapshot = parsePricingSnapshot(helper);
            snapshots.add(snapshot);
        }
        // The read-only wrapper means downstream code must copy the list before changing it.
        return Collections.unmodifiableList(snapshots);
    }

    public static JournalOrderPricingSnapshot parsePricingSnapshot(SourceHelper helper) {
        JournalOrderPricingSnapshot snapshot = new JournalOrderPricingSnapshot();

        // Probability, volatility and rank go through fromPercent, but return on capital below
        // goes through fromDecimal; the serializer mirrors this with getPercent and getDecimal.
        snapshot.setProbabilityOfSuccess(parsePercent(helper, "probability_of_success"));
        snapshot.setReturnOnCapital(parsePercentDecimal(helper, "return_on_capital"));
        snapshot.setDaysToExpiration(helper.getInt("days_to_expiration"));
        snapshot.setUnderlyingPrice(helper.getDouble("underlying_price", Double.NaN));
        snapshot.setImpliedVolatility(parsePercent(helper, "implied_volatility"));
        // Leg and order prices use the ordinary sign rule: -1.25 becomes a 1.25 credit, and 0.80
        // becomes a 0.80 debit.
        snapshot.setLeg0Price(parseCost(helper, "leg0_price"));
        snapshot.setLeg1Price(parseCost(helper, "leg1_price"));
        snapshot.setLeg2Price(parseCost(helper, "leg2_price"));
        snapshot.setLeg3Price(parseCost(helper, "leg3_price"));
        snapshot.setSnapshotAt(helper.getDateTime("snapshot_at"));
        snapshot.setOpenPl(helper.getDouble("open_pl", Double.NaN));
        snapshot.setOrderPrice(parseCost(helper, "order_price"));
        // The "implied_volatility_rank" key fills the percentile field; the serializer writes it
        // back under the same key.
        snapshot.setImpliedVolatilityPercentile(parsePercent(helper, "implied_volatility_rank"));
        // Extrinsic value uses the reversed sign rule, so -0.40 here is a 0.40 debit.
        snapshot.setExtrinsicValue(parseCostOpposite(helper, "extrinsic_value"));

        return snapshot;
    }

    // Negative values are debits, positive values credits (the reverse of parseCost).
    private static Cost parseCostOpposite(SourceHelper helper, String key) {
        double d = helper.getDouble(key, Double.NaN);
        if (Double.isNaN(d)) return null;

        // Zero is not negative and so becomes a zero credit; NaN never reaches this line.
        return d < 0.0d ? Cost.debit(Math.abs(d)) : Cost.credit(d);
    }

    // Negative values are credits, positive values debits.
    private static Cost parseCost(SourceHelper helper, String key) {
        double d = helper.getDouble(key, Double.NaN);
        if (Double.isNaN(d)) return null;

        // Zero becomes a zero debit, the opposite of parseCostOpposite for the same input.
        return d < 0.0d ? Cost.credit(Math.abs(d)) : Cost.debit(d);
    }

    private static Percent parsePercentDecimal(SourceHelper helper, String key) {
        // Presence is checked first so that a missing key yields null rather than a Percent built
        // from a default number.
        if (!helper.hasField(key)) return null;
        double d = helper.getDouble(key);
        return Percent.fromDecimal(d);
    }

    public static Percent parsePercent(SourceHelper helper, String key) {
        if (!helper.hasField(key)) return null;
        double d = helper.getDouble(key);
        return Percent.fromPercent(d);
    }

    public static List<JournalOrderLeg> parserOrderLegs(SourceArrayHelper arrayHelper) {
        if (null == arrayHelper || arrayHelper.length() < 1) return Collections.emptyList();

        List<JournalOrderLeg> legs = new ArrayList<>(arrayHelper.length());
        for (int i = 0; i < arrayHelper.length(); i++) {
            SourceHelper helper = arrayHelper.getChild(i);
            JournalOrderLeg leg = parseLeg(helper);
            legs.add(leg);
        }
        return Collections.unmodifiableList(legs);
    }

    public static JournalOrderLeg parseLeg(SourceHelper helper) {
        JournalOrderLeg leg = new JournalOrderLeg();
        AssetType assetType = AssetType.parse(helper.get("asset_type"));
        // The asset type must be parsed first because the symbol is interpreted differently per
        // asset type when building the Security.
        leg.setSecurity(TdaSymbolUtil.toSecurity(helper.get("symbol"), assetType));
        leg.setAction(Action.parse(helper.get("action")));
        leg.setQuantity(helper.getQuantity("quantity"));
        leg.setLegPrice(helper.getDouble("leg_price", Double.NaN));
        return leg;
    }

    public static List<String> parseTagList(String tagList) {
        if (!StringUtil.isPresent(tagList)) return Collections.emptyList();
        // Only the exact separator comma-plus-space splits, so "a,b" stays one tag and "a, b"
        // gives two; the result of Arrays.asList is fixed-size.
        String[] split = tagList.split(", ");
        return Arrays.asList(split);
    }
}
