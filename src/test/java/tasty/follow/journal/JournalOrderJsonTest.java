/*
 * Checks that journal orders are read from and written to JSON with the expected field mapping.
 * The parse helper swaps single quotes for double quotes so JSON can sit inline, wraps the parsed
 * object in a SourceHelper and fills a fresh JournalOrder. Many fields are compared as one list
 * per assertion; Arrays.asList is used where an expected value is null, since List.of rejects
 * nulls.
 */
package tasty.follow.journal;

import static org.junit.jupiter.api.Assertions.*;

import com.dough.journal.*;
import com.dough.json.JsonObjectBuilder;
import com.dough.mapping.SourceHelper;
import com.dough.trade.model.*;
import com.dough.trade.util.TwSymbolUtil;
import com.google.gson.JsonParser;
import java.time.*;
import java.util.*;
import java.util.stream.*;
import org.junit.jupiter.api.Test;
import tasty.common.Percent;

class JournalOrderJsonTest {
    private static JournalOrder parse(String json) {
        JournalOrder order = new JournalOrder();
        new JournalOrderParser().parse(order, new SourceHelper(JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject()));
        return order;
    }

    private static Instant jan15() {
        // Local midnight in the system time zone, which is how the tests expect option expirations
        // to come back from parsing and to be written.
        return LocalDate.of(2027, 1, 15).atStartOfDay(ZoneId.systemDefault()).toInstant();
    }

    // An order under "order" with two legs, a snapshot and tags; then a bare order with almost no fields.
    @Test
    void parsesOrderLegsSnapshotAndTags() {
        // The order sits under an "order" key. Codes map to enums: "C" to NET_CREDIT, "filled" to
        // FILLED, "GTC" to a time in force, and the tag string is split at the comma into two
        // tags.
        JournalOrder order = parse("{'order': {'id': 42, 'account_id': '5WT00042', 'expiration': 'GTC', 'order_type': 'C',"
                + "'price': 1.2, 'status': 'filled', 'filled_at': '2026-12-01T14:35:00Z', 'tag_list': 'income, spy', 'order_legs': ["
                + "{'symbol': 'SPY_011527P580', 'asset_type': 'O', 'action': 'SELL_TO_OPEN', 'quantity': 1, 'leg_price': 2.5},"
                + "{'symbol': 'SPY', 'asset_type': 'E', 'action': 'BUY_TO_OPEN', 'quantity': 100}],"
                + "'order_pricing_snapshots': [{'probability_of_success': 68, 'return_on_capital': 0.15, 'days_to_expiration': 30,"
                + "'leg0_price': -2.5, 'leg1_price': 0.8, 'leg2_price': 0, 'order_price': -1.2, 'extrinsic_value': -1.25,"
                + "'implied_volatility_rank': 31}]}}");
        assertEquals(List.of(42, "5WT00042", TimeInForce.GTC, OrderType.NET_CREDIT, 1.2, OrderStatusState.FILLED,
                Instant.parse("2026-12-01T14:35:00Z"), List.of("income", "spy")), List.of(order.getId(), order.getAccountCdi(),
                order.getExpiration(), order.getOrderType(), order.getPrice(), order.getStatus(), order.getFilledAt().toInstant(), order.getTags()));
        JournalOrderLeg leg = order.getLegs().get(0), stock = order.getLegs().get(1);
        Security option = leg.getSecurity();
        assertEquals(List.of(AssetType.OPTION, "SPY", 580.0, OptionType.PUT, jan15(), Action.SELL_TO_OPEN, 1.0, 2.5),
                List.of(option.getAssetType(), option.getUnderlyingSecurity().getSymbol(), option.getStrikePrice(), option.getCallOrPut(),
                        option.getExpirationDate().toInstant(), leg.getAction(), leg.getQuantity(), leg.getLegPrice()));
        // A leg without a leg_price reads as NaN rather than zero.
        assertEquals(List.of(new Security("SPY", AssetType.EQUITY), 100.0, Double.NaN), List.of(stock.getSecurity(), stock.getQuantity(), stock.getLegPrice()));

        JournalOrderPricingSnapshot s = order.getPricingSnapshots().get(0);
        // Probability of success is read as a percent and return on capital as a decimal; the
        // volatility rank lands in the percentile field, a missing volatility stays null and a
        // missing underlying price is NaN.
        assertEquals(Arrays.asList(Percent.fromPercent(68), Percent.fromDecimal(0.15), 30, Percent.fromPercent(31), null, Double.NaN),
                Arrays.asList(s.getProbabilityOfSuccess(), s.getReturnOnCapital(), s.getDaysToExpiration(), s.getImpliedVolatilityPercentile(),
                        s.getImpliedVolatility(), s.getUnderlyingPrice()));
        // Signed snapshot prices become costs: -2.5 reads as a credit of 2.5, 0.8 and 0 as debits,
        // an absent leg3 as null, and -1.2 as a credit of 1.2, while the extrinsic value -1.25
        // reads as a debit.
        assertEquals("C2.5 D0.8 D0.0 - C1.2 D1.25", Stream.of(s.getLeg0Price(), s.getLeg1Price(), s.getLeg2Price(), s.getLeg3Price(),
                s.getOrderPrice(), s.getExtrinsicValue()).map(c -> null == c ? "-" : (c.isDebit() ? "D" : "C") + c.getValue()).collect(Collectors.joining(" ")));

        // A bare order still parses: "EX" gives EXERCISE, the missing price is NaN, and legs,
        // snapshots and tags are empty lists rather than null.
        JournalOrder bare = parse("{'order_type': 'EX', 'price_string': '1.20 cr'}");
        assertEquals(List.of(OrderType.EXERCISE, "1.20 cr", Double.NaN, List.of(), List.of(), List.of()),
                List.of(bare.getOrderType(), bare.getPriceString(), bare.getPrice(), bare.getLegs(), bare.getPricingSnapshots(), bare.getTags()));
    }

    // The written JSON: dates, option fields only on the option leg, signed snapshot prices, joined tags, nulls kept.
    @Test
    void serializesJournalOrder() {
        JournalOrder order = new JournalOrder();
        order.setAccountCdi("5WT00042");
        order.setOrderType(OrderType.NET_CREDIT);
        order.setPrice(1.2);
        order.setExecutedAt(Date.from(Instant.parse("2026-12-01T14:35:00Z")));
        order.setLegs(List.of(
                new JournalOrderLeg(TwSymbolUtil.toSecurity("SPY   270115P00580000", AssetType.OPTION), Action.SELL_TO_OPEN, 1, 2.5),
                new JournalOrderLeg(new Security("SPY", AssetType.EQUITY), Action.BUY_TO_CLOSE, 100, Double.NaN)));
        JournalOrderPricingSnapshot snapshot = new JournalOrderPricingSnapshot();
        snapshot.setProbabilityOfSuccess(Percent.fromPercent(68));
        snapshot.setReturnOnCapital(Percent.fromDecimal(0.15));
        snapshot.setLeg0Price(Cost.credit(2.5));
        snapshot.setOrderPrice(Cost.debit(1.2));
        snapshot.setExtrinsicValue(Cost.debit(1.25));
        snapshot.setImpliedVolatilityRank(Percent.fromPercent(31));
        order.setPricingSnapshots(List.of(snapshot));
        order.setTags(List.of("income", "spy"));

        JsonObjectBuilder builder = new JsonObjectBuilder();
        JournalOrderSerializer.INSTANCE.serialize(order, builder);
        // Both sides are parsed before comparing, so key order and spacing do not matter. Unset
        // string fields are written as null, option fields appear only on the option leg,
        // open_close follows the action, and the NaN leg price is omitted. The credit of 2.5 is
        // written as "-2.50", the debit of 1.2 as "1.20" and the extrinsic debit as "-1.25"; unset
        // days to expiration become 0.
        assertEquals(JsonParser.parseString(("{'account_id': '5WT00042', 'order_type': 'NET_CREDIT', 'price': 1.2,"
                + "'price_string': null, 'strategy': null, 'brokerage': null, 'source': null,"
                + "'executed_at': '2026-12-01T14:35:00Z', 'order_legs': [{'quantity': 1, 'underlying_symbol': 'SPY',"
                + "'symbol': 'SPY   270115P00580000', 'asset_type': 'O', 'expiration_date': '" + jan15() + "', 'strike_price': 580,"
                + "'call_or_put': 'P', 'action': 'SELL_TO_OPEN', 'open_close': 'OPEN', 'leg_price': 2.5},"
                + "{'quantity': 100, 'underlying_symbol': 'SPY', 'symbol': 'SPY', 'asset_type': 'E', 'action': 'BUY_TO_CLOSE',"
                + "'open_close': 'CLOSE'}], 'order_pricing_snapshots': [{'probability_of_success': 68, 'return_on_capital': 0.15,"
                + "'days_to_expiration': 0, 'leg0_price': '-2.50', 'leg1_price': null, 'leg2_price': null, 'leg3_price': null,"
                + "'order_price': '1.20', 'extrinsic_value': '-1.25', 'tos_iv_rank': 31}],"
                + "'tag_list': 'income, spy', 'order_xml': null, 'error': null}").replace('\'', '"')),
                JsonParser.parseString(builder.toString()));

        JsonObjectBuilder bare = new JsonObjectBuilder();
        // An order parsed with only a price string has a NaN price, which the serializer omits
        // instead of writing.
        JournalOrderSerializer.INSTANCE.serialize(parse("{'price_string': '1.20 cr'}"), bare);
        assertFalse(JsonParser.parseString(bare.toString()).getAsJsonObject().has("price"));
    }
}
