/*
 * Writes a JournalOrder into a JSON object, including nested arrays for legs and pricing
 * snapshots. Scalar fields are written first, then the legs, then the snapshots. The snapshots are
 * formatted with the underlying security taken from the first leg. Optional values are skipped
 * when null, or for doubles when NumberUtil.isReal rejects them, so absent data is mostly omitted
 * instead of written as a placeholder. The helpers hold no state, which lets one instance be
 * shared through the static field or through injection.
 */
package tasty.follow.journal;

import com.dough.journal.JournalOrder;
import com.dough.journal.JournalOrderLeg;
import com.dough.journal.JournalOrderPricingSnapshot;
import com.dough.json.JsonArrayBuilder;
import com.dough.json.JsonObjectBuilder;
import com.dough.serializer.JsonObjectSerializer;
import com.dough.trade.model.Action;
import com.dough.trade.model.Security;
import com.dough.trade.util.CostFormatUtil;

import dagger.Reusable;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import tasty.common.Percent;
import tasty.common.util.CollectionUtil;
import tasty.common.util.NumberUtil;
import tasty.common.util.StringUtil;

@Reusable
public class JournalOrderSerializer implements JsonObjectSerializer<JournalOrder> {
    /**
     * The shared instance serves callers outside injection; because the serializer has no fields,
     * it behaves the same as an injected one.
     */
    public static final JournalOrderSerializer INSTANCE = new JournalOrderSerializer();

    @Inject
    public JournalOrderSerializer() {

    }

    @Override
    public void serialize(JournalOrder target, JsonObjectBuilder builder) {
        builder.put("account_id", target.getAccountCdi());
        // Enums are written by constant name, so renaming a constant changes the JSON.
        if (null != target.getExpiration()) builder.put("expiration", target.getExpiration().name());
        serializeDate(builder, "exp_date", target.getExpDate());
        if (null != target.getOrderType()) builder.put("order_type", target.getOrderType().name());
        serializeDouble(builder, "price", target.getPrice());
        builder.put("price_string", target.getPriceString());
        builder.put("strategy", target.getStrategy());
        // Brokerage, broker order ids, order XML and error are written here but not read back by
        // the parser, and the parser's submitted_at has no counterpart here.
        builder.put("brokerage", target.getBrokerage());
        if (null != target.getTdaOrderId()) builder.put("tda_order_id", target.getTdaOrderId());
        if (null != target.getTwOrderId()) builder.put("tw_order_id", target.getTwOrderId());
        builder.put("source", target.getSource());
        if (null != target.getStatus()) builder.put("status", target.getStatus().name());

        serializeDate(builder, "placed_at", target.getPlacedAt());
        serializeDate(builder, "cancelled_at", target.getCancelledAt());
        serializeDate(builder, "executed_at", target.getExecutedAt());
        serializeDate(builder, "filled_at", target.getFilledAt());
        serializeDate(builder, "rejected_at", target.getRejectedAt());

        List<JournalOrderLeg> legs = target.getLegs();
        if (CollectionUtil.isPresent(legs)) serializeLegs(legs, builder.createNestedArray("order_legs"));
        // Only the first leg's underlying is used for every snapshot, which assumes all legs share
        // one underlying; the first leg's security must be non-null.
        Security underlying = CollectionUtil.isPresent(legs) ? legs.get(0).getSecurity().getUnderlyingSecurity() : null;

        List<JournalOrderPricingSnapshot> pricingSnapshots = target.getPricingSnapshots();
        // Snapshots are only written after the legs, because their cost formatting depends on the
        // underlying computed just above.
        if (CollectionUtil.isPresent(pricingSnapshots)) serializePricingSnapshots(underlying, pricingSnapshots, builder.createNestedArray("order_pricing_snapshots"));

        List<String> tags = target.getTags();
        if (CollectionUtil.isPresent(tags)) {
            // Joining with comma-plus-space matches the parser's split, so tags without that
            // sequence survive a round trip.
            builder.put("tag_list", StringUtil.join(tags, ", "));
        }

        builder.put("order_xml", target.getOrderXml());
        builder.put("error", target.getBrokerErrorMessage());
    }

    private static void serializeDate(JsonObjectBuilder builder, String key, Date date) {
        if (null != date) builder.put(key, date);
    }

    private static void serializeLegs(List<JournalOrderLeg> legs, JsonArrayBuilder builder) {
        for (JournalOrderLeg leg : legs) {
            JsonObjectBuilder objectBuilder = builder.addNestedObject();
            serializeLeg(leg, objectBuilder);
        }
    }

    private static void serializeLeg(JournalOrderLeg leg, JsonObjectBuilder builder) {
        builder.put("quantity", leg.getQuantity());

        Security security = leg.getSecurity();
        // Every leg's security must have an underlying security, or this line fails.
        builder.put("underlying_symbol", security.getUnderlyingSecurity().getSymbol());
        builder.put("symbol", security.getSymbol());
        builder.put("asset_type", security.getAssetType().getShortCode());

        // Expiration, strike and call/put are only written for option-like legs; for other assets
        // those getters are never called.
        if (leg.isOptionLike()) {
            builder.put("expiration_date", security.getExpirationDate());
            builder.put("strike_price", security.getStrikePrice());
            builder.put("call_or_put", security.getCallOrPut().getShortCode());
        }

        Action action = leg.getAction();
        if (action != null) {
            builder.put("action", action.name());
            // The open/close field is derived from the action, so it is written only when an
            // action is present.
            builder.put("open_close", action.getPositionEffect().name());
        }
        serializeDouble(builder, "leg_price", leg.getLegPrice());
    }

    private static void serializePricingSnapshots(Security underlying, List<JournalOrderPricingSnapshot> snapshots, JsonArrayBuilder builder) {
        for (JournalOrderPricingSnapshot snapshot : snapshots) {
            JsonObjectBuilder objectBuilder = builder.addNestedObject();
            serializePricingSnapshot(underlying, snapshot, objectBuilder);
        }
    }

    public static void serializeDouble(JsonObjectBuilder builder, String key, double value) {
        // Values rejected by NumberUtil.isReal, such as a NaN default, are left out entirely
        // rather than written.
        if (NumberUtil.isReal(value)) builder.put(key, value);
    }

    public static void serializePercent(JsonObjectBuilder builder, String key, Percent value) {
        if (null != value) builder.put(key, value.getPercent());
    }

    private static void serializePricingSnapshot(Security underlying, JournalOrderPricingSnapshot snapshot, JsonObjectBuilder builder) {
        serializePercent(builder, "probability_of_success", snapshot.getProbabilityOfSuccess());
        // Return on capital is written with getDecimal, unlike the other percent fields, matching
        // the fromDecimal read in the parser.
        if (null != snapshot.getReturnOnCapital()) builder.put("return_on_capital", snapshot.getReturnOnCapital().getDecimal());
        builder.put("days_to_expiration", snapshot.getDaysToExpiration());
        serializeDouble(builder, "underlying_price", snapshot.getUnderlyingPrice());
        serializePercent(builder, "implied_volatility", snapshot.getImpliedVolatility());
        // The leg prices go through CostFormatUtil with the flag set to true, the same as the
        // order price below; extrinsic value uses false.
        builder.put("leg0_price", CostFormatUtil.generic(snapshot.getLeg0Price(), true, underlying));
        builder.put("leg1_price", CostFormatUtil.generic(snapshot.getLeg1Price(), true, underlying));
        builder.put("leg2_price", CostFormatUtil.generic(snapshot.getLeg2Price(), true, underlying));
        builder.put("leg3_price", CostFormatUtil.generic(snapshot.getLeg3Price(), true, underlying));
        serializeDouble(builder, "open_pl", snapshot.getOpenPl());

        if (null != snapshot.getOrderPrice()) builder.put("order_price", CostFormatUtil.generic(snapshot.getOrderPrice(), true, underlying));
        serializePercent(builder, "implied_volatility_rank", snapshot.getImpliedVolatilityPercentile());
        if (null != snapshot.getExtrinsicValue()) builder.put("extrinsic_value", CostFormatUtil.generic(snapshot.getExtrinsicValue(), false, underlying));
        // The tos_iv_rank key comes from the rank getter, which is distinct from the percentile
        // written under implied_volatility_rank.
        serializePercent(builder, "tos_iv_rank", snapshot.getImpliedVolatilityRank());
    }
}
