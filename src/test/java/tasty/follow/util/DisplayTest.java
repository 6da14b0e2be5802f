/*
 * Checks the order and trader formatters, the parsed models, the filter descriptions and the
 * rolling-or-closing notice against orders and traders parsed from inline JSON. The JSON is
 * written with single quotes, and json swaps them for double quotes before wrapping the parsed
 * object in SourceHelper for the parsers. Times are built as local date-times and written with the
 * system zone's offset, so the expected text holds in any zone. Before each test six orders are
 * parsed, one with a malformed leg symbol, into a list that a test may reorder; each applies a
 * function to every order in list order.
 */
package tasty.follow.util;

import static org.junit.jupiter.api.Assertions.*;
import static tasty.follow.util.PublicOrderFormatUtil.*;

import com.dough.mapping.SourceHelper;
import com.dough.trade.model.OrderEntry;
import com.google.gson.JsonParser;
import java.time.*;
import java.util.*;
import java.util.function.Function;
import org.junit.jupiter.api.*;
import tasty.follow.model.*;
import tasty.follow.parser.*;
import tasty.follow.text.FollowNotificationMessage;
import tasty.follow.ui.FollowManager;
import tasty.icon.TastyworksIcon;

class DisplayTest {
    /**
     * Noon today; order 1 runs at this time, so its "today" text and freshness checks are measured
     * from here.
     */
    private static final LocalDateTime NOON = LocalDate.now().atTime(12, 0);
    private List<PublicOrder> orders;

    private static SourceHelper json(String text) {
        // Every ' becomes ", so the test JSON cannot contain an apostrophe inside a value.
        return new SourceHelper(JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject());
    }

    private static String at(LocalDateTime time) {
        // A quoted ISO offset date-time; for example, 2025-03-03T10:00 in a UTC+1 zone gives
        // '2025-03-03T10:00+01:00'.
        return "'" + time.atZone(ZoneId.systemDefault()).toOffsetDateTime() + "'";
    }

    private static Date date(LocalDateTime time) {
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Leaves the leg object open, so a caller can append fields such as expiration_date before
     * adding the closing brace.
     */
    private static String leg(String symbol, String type, String underlying, String action, String openClose) {
        return "{'symbol': '" + symbol + "', 'asset_type': '" + type + "', 'underlying_symbol': '" + underlying
                + "', 'action': '" + action + "', 'open_close': '" + openClose + "'";
    }

    @BeforeEach
    void parseOrders() {
        // Fixed reference time of 3 March 2025 at 10:00; most other times are offsets from it.
        LocalDateTime march3 = LocalDateTime.of(2025, 3, 3, 10, 0);
        PublicOrders parsed = new PublicOrders();
        // Order 6 has a malformed leg symbol, so the parser drops it. Order 5 holds NaN values,
        // which Gson's parseString accepts because it parses leniently. Order 3 carries a comment
        // posted 30 minutes after today's noon.
        new PublicOrdersParser().parse(parsed, json("{'public_orders': ["
                + "{'id': '1', 'order_type': 'L', 'price': 598.5, 'strategy': 'stock', 'executed_at': " + at(NOON)
                + ", 'underlying_price': 598.5, 'probability_of_profit': 50, 'tos_iv_rank': 22.5, 'is_earnings_play': true,"
                + "'is_scalp_trade': true, 'order_legs': [" + leg("SPY", "Equity", "SPY", "buy", "O") + "}]},"
                + "{'id': '2', 'order_type': 'C', 'price': 1.45, 'strategy': 'vertical', 'executed_at': " + at(march3)
                + ", 'placed_at': " + at(march3.minusHours(1)) + ", 'probability_of_profit': 68, 'order_legs': ["
                + leg("SPY   991217P00570000", "Option", "SPY", "buy", "O") + "}, " + leg("SPY   991217P00580000", "Option", "SPY", "sell", "O") + "}]},"
                + "{'id': '6', 'order_legs': [" + leg("SPY_BAD", "Option", "SPY", "buy", "O") + "}]},"
                + "{'id': '3', 'order_type': 'D', 'price': 0.85, 'strategy': 'naked', 'executed_at': " + at(march3.plusDays(1).minusMinutes(55))
                + ", 'is_scalp_trade': true, 'is_hedge': true, 'order_legs': [" + leg("AAPL_121899P240", "Option", "AAPL", "B", "C") + "}],"
                + "'comments': [{'posted_at': " + at(NOON.plusMinutes(30)) + "}]},"
                + "{'id': '4', 'order_type': 'C', 'price': 0.5, 'executed_at': " + at(march3) + ", 'placed_at': " + at(march3.minusMinutes(30))
                + ", 'underlying_price_string': '$601.20', 'is_hedge': true, 'order_legs': [" + leg("SPY   200117P00570000", "Option", "SPY", "buy", "C")
                + "}, " + leg("SPY   991217P00560000", "Option", "SPY", "sell", "O") + ", 'expiration_date': '2099-12-17'}]},"
                + "{'id': '5', 'order_type': 'M', 'price': -6050.25, 'executed_at': " + at(march3.minusDays(2))
                + ", 'probability_of_profit': NaN, 'tos_iv_rank': NaN, 'order_legs': [" + leg("/ESZ6", "Future", "/ES", "buy", "O") + "}]}]}"));
        orders = new ArrayList<>(parsed);
    }

    private <T> List<T> each(Function<PublicOrder, T> f) {
        return orders.stream().map(f).toList();
    }

    // The bad order is skipped; each formatter gives the text its order implies; the comparator sorts newest first.
    @Test
    void formatsAndSortsParsedOrders() {
        // Order 6 is gone, and the rest keep their input order.
        assertEquals(List.of("1", "2", "3", "4", "5"), each(PublicOrder::getId));
        // An execution today shows its time plus "today", and any other day shows M/d/yy h:mma.
        // For order 3, 10:00 plus one day minus 55 minutes gives 3/4/25 9:05AM; for order 5, two
        // days earlier gives 3/1/25.
        assertEquals(List.of("12:00PM today", "3/3/25 10:00AM", "3/4/25 9:05AM", "3/3/25 10:00AM", "3/1/25 10:00AM"), each(o -> executedAt(o)));
        // The verb is followed by the strategy label; orders 4 and 5 have no strategy, leaving the
        // verb and a trailing space.
        assertEquals(List.of("Bought Stock", "Sold Vertical", "Bought Naked", "Sold ", "Bought "), each(o -> description(o)));
        // Order 1 shows its tos_iv_rank, a missing rank shows 0%, and a NaN rank shows nothing.
        assertEquals(List.of("22.5%", "0%", "0%", "0%", ""), each(o -> ivRank(o)));
        // underlying_price is shown with two decimals, order 4's underlying_price_string is shown
        // as given, and 0.00 is shown when neither is set.
        assertEquals(List.of("598.50", "0.00", "0.00", "$601.20", "0.00"), each(o -> originalPrice(o)));
        // Order 1 has both the earnings and scalp flags and shows Earnings; order 3 has scalp and
        // hedge and shows Scalp.
        assertEquals(List.of("Earnings", "", "Scalp", "Hedge", ""), each(o -> play(o)));
        // Orders with a usable probability_of_profit show POP. Otherwise the single closing leg
        // gives CLOSE, the close-plus-open legs give ROLL, and order 5 with a NaN probability
        // gives OPEN.
        assertEquals(List.of("POP", "POP", "CLOSE", "ROLL", "OPEN"), each(o -> action(o)));
        // A null order gives empty text from each of these formatters.
        assertEquals(List.of("", "", ""), List.of(executedAt(null), description(null), action(null)));

        // Order 3 sorts ahead of order 1 even though it executed earlier; its comment is posted
        // after order 1's noon execution.
        orders.sort(new PublicOrderComparator());
        assertEquals(List.of("3", "1", "4", "2", "5"), each(PublicOrder::getId));
    }

    // Debit/buy, cost sign, close/roll, futures, freshness, expiry and the lowest expiration of parsed orders.
    @Test
    void derivesOrderProperties() {
        // Order types L, D and M count as debits and C as a credit.
        assertEquals(List.of(true, false, true, false, true), each(PublicOrder::isDebit));
        // The cost value has no sign, and its side is given by isDebit; order 5's price of
        // -6050.25 gives D6050.25.
        assertEquals(List.of("D598.5", "C1.45", "D0.85", "C0.5", "D6050.25"),
                each(o -> (o.getCost().isDebit() ? "D" : "C") + o.getCost().getValue()));
        // Only order 3, whose single leg closes, counts as a close; order 4 mixes a close and an
        // open leg and counts as a roll instead.
        assertEquals(List.of(false, false, true, false, false), each(PublicOrder::isClose));
        assertEquals(List.of(false, false, false, true, false), each(PublicOrder::isRoll));
        // Only order 5, with its Future leg, counts as a future.
        assertEquals(List.of(false, false, false, false, true), each(PublicOrder::isFuture));
        assertEquals(List.of(false, false, false, true, false), each(PublicOrder::isExpired));
        Date now = new Date();
        // Only order 4, the one leg with an expiration_date, gives a date: the start of 2099-12-17
        // in the local zone.
        assertEquals(Arrays.asList(null, null, null, date(LocalDate.of(2099, 12, 17).atStartOfDay()), null), each(o -> o.getLowestExpiration(now)));

        PublicOrder stock = orders.get(0);
        // FRESH holds up to exactly one hour after execution, one millisecond later gives TODAY,
        // and the next day gives OLD.
        assertEquals(PublicOrder.Freshness.FRESH, stock.howFresh(date(NOON.plusHours(1))));
        assertEquals(PublicOrder.Freshness.TODAY, stock.howFresh(new Date(date(NOON.plusHours(1)).getTime() + 1)));
        assertEquals(PublicOrder.Freshness.OLD, stock.howFresh(date(NOON.plusDays(1))));

        // Once its strategy is set to BUTTERFLY, order 2, a credit order, counts as a buy.
        orders.get(1).setStrategy("BUTTERFLY");
        assertTrue(orders.get(1).isBuy());
    }

    // Trader type, balance, delta and experience icon of traders parsed by TradersParser.
    @Test
    void formatsTraders() {
        Traders traders = new Traders();
        new TradersParser().parse(traders, json("{'traders': ["
                + "{'id': '1', 'account_type': 'Portfolio Margin', 'account_balance': 1250000, 'total_delta': 150, 'experience_level': '3'},"
                + "{'id': '2', 'account_type': 'Cash', 'account_balance': 999.99, 'total_delta': -150, 'experience_level': '2'},"
                + "{'id': '3', 'account_type': 'Joint', 'account_balance': 12500, 'total_delta': 100}]}"));
        // Labels by account type: "Portfolio Margin" gives "P. Margin", "Cash" stays, and "Joint"
        // gives "IRA".
        assertEquals(List.of("P. Margin", "Cash", "IRA"), traders.stream().map(TraderFormatUtil::traderType).toList());
        // Balances are shortened with a suffix, so 1250000 gives $1.25M and 12500 gives $12.5K;
        // 999.99 drops its cents and shows $999.
        assertEquals(List.of("Acct: $1.25M", "Acct: $999", "Acct: $12.5K"), traders.stream().map(TraderFormatUtil::traderAccountBalanceFull).toList());
        // A total delta of 150 reads LONG, -150 reads SHORT, and 100 reads Neutral.
        assertEquals(List.of("\u0394 LONG", "\u0394 SHORT", "\u0394 Neutral"), traders.stream().map(TraderFormatUtil::traderDelta).toList());
        // Level "3" gives the expert icon, "2" the intermediate icon, and a missing level the
        // novice icon.
        assertEquals(List.of(TastyworksIcon.EXPERT, TastyworksIcon.INTERMEDIATE, TastyworksIcon.NOVICE),
                traders.stream().map(TraderFormatUtil::traderExperience).toList());
    }

    // The filter descriptions come from the FOLLOW_FEED bundle.
    @Test
    void describesFiltersFromBundle() {
        // One description per constant, in declaration order.
        assertEquals(List.of("All orders", "Opening only", "Closing only", "Earnings only"),
                Arrays.stream(PublicOrderType.values()).map(PublicOrderType::getDescription).toList());
        assertEquals(List.of("Any time", "Today", "Since yesterday", "This week"),
                Arrays.stream(PublicOrderDateRange.values()).map(PublicOrderDateRange::getDescription).toList());
    }

    // Closing and rolling entries get the unlocked-price notice, an opening one none.
    @Test
    void noticesRollingOrClosingEntry() {
        // Orders 3 and 4, a close and a roll, get LIMIT_PRICE_UNLOCKED; the others get an empty
        // Optional.
        Optional<?> notice = Optional.of(FollowNotificationMessage.LIMIT_PRICE_UNLOCKED);
        assertEquals(List.of(Optional.empty(), Optional.empty(), notice, notice, Optional.empty()),
                each(o -> FollowManager.notifyOnRollingOrClose(new OrderEntry(o.getLegs()))));
    }
}
