/*
 * Checks publishing a filled order to the follow feed from the order menu. Each test builds the
 * example over stubs/data and stores one SPY quote in its quote service, which supplies the
 * underlying price and IV rank fields. The menu test runs the only menu item, reads the JSON body
 * the example server recorded and checks the account, order, legs, pricing snapshot and underlying
 * price fields; a second publish through the helper adds a second body. The other tests check when
 * the menu offers no item and that a post to an unknown path leaves the request state in error
 * with status 404.
 */
package tasty.follow.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.journal.JournalOrderConverter;
import com.dough.json.JsonBuilderFactory;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderStatusState;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.Security;
import com.dough.trade.model.TimeInForce;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.util.RequestState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tasty.common.Percent;
import tasty.follow.example.FollowFeedExample;
import tasty.follow.service.TradePublishService;
import tasty.ui.util.BouleMenuActionItem;

class PublishTest {
    private FollowFeedExample example;
    /**
     * Quote at 612.4 with a 44% IV rank, built with Percent.fromPercent, so the body should carry
     * 44 and not 0.44.
     */
    private final UnderlyingQuote quote = new UnderlyingQuote(new Security("SPY", AssetType.EQUITY), 612.4, Percent.fromPercent(44));

    @BeforeEach
    void setUp() throws Exception {
        example = new FollowFeedExample(Path.of("stubs/data"));
        example.quoteService.putQuote(quote);
    }

    @AfterEach
    void stop() {
        example.stop();
    }

    /**
     * A day net-debit order at 2.35 with two option legs of quantity 2, one bought to open and one
     * sold to open; only the state differs between calls.
     */
    private static OrderStatus order(OrderStatusState state) {
        OrderStatus order = new OrderStatus();
        order.setAccount(new Account("5WT00077"));
        order.setOrderType(OrderType.NET_DEBIT);
        order.setPrice(2.35);
        order.setTimeInForce(TimeInForce.DAY);
        order.setState(state);
        order.setPlacedAt(new Date());
        order.getLegs().add(new OrderStatus.OrderLeg(TwSymbolUtil.toSecurity("SPY   270115C00600000", AssetType.OPTION), Action.BUY_TO_OPEN, 2));
        order.getLegs().add(new OrderStatus.OrderLeg(TwSymbolUtil.toSecurity("SPY   270115C00610000", AssetType.OPTION), Action.SELL_TO_OPEN, 2));
        return order;
    }

    private List<BouleMenuActionItem> items(OrderStatus order) {
        // The menu the example's menu factory builds for this order; the tests only look at its
        // items.
        return example.menuFactory.getMenu(order).getItems();
    }

    // A public trader's filled order publishes through the menu item: the posted body, the state, the stream notice.
    @Test
    void menuItemPublishesFilledOrder() {
        assertTrue(example.followManager.start("demo-token").isLoaded());
        OrderStatus order = order(OrderStatusState.FILLED);
        List<BouleMenuActionItem> items = items(order);
        // Exactly one item, the follow-feed one, for a filled order of the started public trader.
        assertEquals(1, items.size());
        assertTrue(items.get(0) instanceof FollowFeedMenuActionItem);
        items.get(0).getAction().run();
        // The stream notice reaches the manager through the run loop, so the flag stays false
        // until the drain.
        assertFalse(example.followManager.isNewTradesAvailable());
        example.runLoop.runUntilIdle();
        assertTrue(example.followManager.isNewTradesAvailable());

        // The stub server records each posted body, and the menu action made exactly one post.
        assertEquals(1, example.server.getPostedBodies().size());
        JsonObject body = JsonParser.parseString(example.server.getPostedBodies().get(0)).getAsJsonObject();
        JsonObject json = body.getAsJsonObject("order");
        // The account number appears twice: as ext_account_id at the top level and as account_id
        // inside order.
        assertEquals("5WT00077", body.get("ext_account_id").getAsString());
        assertEquals("5WT00077", json.get("account_id").getAsString());
        assertEquals("NET_DEBIT", json.get("order_type").getAsString());
        assertEquals(2.35, json.get("price").getAsDouble());
        JsonArray legs = json.getAsJsonArray("order_legs");
        assertEquals(2, legs.size());
        String[][] expected = {{"SPY   270115C00600000", "BUY_TO_OPEN"}, {"SPY   270115C00610000", "SELL_TO_OPEN"}};
        for (int i = 0; i < 2; i++) {
            JsonObject leg = legs.get(i).getAsJsonObject();
            assertEquals(expected[i][0], leg.get("symbol").getAsString());
            assertEquals(expected[i][1], leg.get("action").getAsString());
            // getAsDouble reads the quantity as 2.0, whether the JSON holds 2 or 2.0.
            assertEquals(2.0, leg.get("quantity").getAsDouble());
        }
        JsonArray snapshots = json.getAsJsonArray("order_pricing_snapshots");
        assertEquals(1, snapshots.size());
        // The IV rank goes out as 44.0, the percent value and not a fraction.
        assertEquals(44.0, snapshots.get(0).getAsJsonObject().get("tos_iv_rank").getAsDouble());
        // Both levels carry the price as a number and as text with two decimals, so 612.4 becomes
        // "612.40".
        for (JsonObject level : List.of(body, json)) {
            assertEquals(612.4, level.get("underlying_price").getAsDouble());
            assertEquals("612.40", level.get("underlying_price_string").getAsString());
        }

        // Publishing through the helper directly, without the menu, also completes at once and
        // posts a second body.
        RequestState state = example.publishHelper.publishToFollowFeed(order);
        assertTrue(state.isLoaded());
        assertEquals(2, example.server.getPostedBodies().size());
    }

    // No item for an order that is not filled, for no user, nor for a user who is not a public trader.
    @Test
    void noItemWithoutFilledOrderAndPublicTrader() {
        // Before any start there is no user, so even a filled order gets no item.
        assertTrue(items(order(OrderStatusState.FILLED)).isEmpty());
        assertTrue(example.followManager.start("demo-token").isLoaded());
        // The demo user is started, but the order is LIVE and not filled.
        assertTrue(items(order(OrderStatusState.LIVE)).isEmpty());
        // The viewer token's user is not a public trader.
        assertTrue(example.followManager.start("viewer-token").isLoaded());
        assertTrue(items(order(OrderStatusState.FILLED)).isEmpty());
    }

    // A post the server answers with an error leaves the returned state in error.
    @Test
    void failedPostLeavesStateInError() {
        // Built with the example's HTTP client but pointed at a path the stub server does not
        // serve.
        TradePublishService service = new TradePublishService("/api/no_such_path", example.httpClient,
                new JsonBuilderFactory(), new JournalOrderConverter());
        // The quote is passed in directly; the last two arguments are left null.
        RequestState state = service.publish(order(OrderStatusState.FILLED), quote, null, null);
        assertTrue(state.isError());
        assertEquals(404, state.getErrorStatus());
    }
}
