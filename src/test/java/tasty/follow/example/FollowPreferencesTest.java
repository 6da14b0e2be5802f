/*
 * Tests how follow preferences steer the follow manager: a saved order-type filter, hiding
 * traders, and the rules of the hidden-id list. Each test builds a fresh example with its own
 * server and run loop and stops it afterwards. Fetches queued on the run loop only complete after
 * runUntilIdle, so list assertions follow a drain.
 */
package tasty.follow.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.preference.model.PreferenceUpdateState;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import tasty.follow.model.FollowPreferences;
import tasty.follow.model.PublicOrder;
import tasty.follow.model.PublicOrderType;
import tasty.follow.model.Trader;
import tasty.follow.ui.FollowManager;
import tasty.icon.TastyworksIcon;

class FollowPreferencesTest {
    private FollowFeedExample example;
    private FollowManager manager;

    @BeforeEach
    void setUp() throws Exception {
        example = new FollowFeedExample(Path.of("stubs/data"));
        manager = example.followManager;
    }

    @AfterEach
    void tearDown() {
        example.stop();
    }

    // The saved type filter is applied on load, and a new choice is written back.
    @Test
    void savedTypeFilterIsAppliedAndStored() {
        PreferenceUpdateState store = example.preferencesPlugin.getUpdateState();
        // Written before load, so the assertion after it shows the stored value being read on
        // load: "closing" becomes CLOSING_ONLY.
        store.set("follow", "typeFilter", "closing");
        example.preferencesPlugin.load();
        assertEquals(PublicOrderType.CLOSING_ONLY, manager.getOrderType());

        manager.setOrderType(PublicOrderType.EARNINGS_ONLY);
        // A new choice is written both to the store, as the short key "earnings", and to the
        // session's preferences.
        assertEquals("earnings", store.get("follow", "typeFilter"));
        assertEquals(PublicOrderType.EARNINGS_ONLY, example.session.getPreferences().getTypeFilter());
        manager.setOrderType(PublicOrderType.ALL);
        // Choosing ALL removes the stored value instead of writing one.
        assertNull(store.get("follow", "typeFilter"));
    }

    // A trader hidden in edit mode leaves the visible traders and the feed until cleared.
    @Test
    void hideTraderAndClear() {
        example.preferencesPlugin.load();
        manager.start("demo-token");
        manager.fetchTradersAndOrders();
        example.runLoop.runUntilIdle();
        // Picks the trader whose key is "2".
        Trader ben = manager.getTraders().findByKey("2");

        manager.setEditVisibleTradersMode(true);
        manager.toggleTraderHidden(ben);
        // Still 3: hiding in edit mode does not yet shrink the visible list.
        assertEquals(3, manager.getVisibleTraders().size());
        manager.setEditVisibleTradersMode(false);
        example.runLoop.runUntilIdle();
        // Two traders remain after leaving edit mode and draining, and orders 105 and 102 drop out
        // of the six, so those belonged to the hidden trader.
        assertEquals(List.of("Alice Morgan", "Chloe Diaz"), manager.getVisibleTraders().stream().map(Trader::getName).toList());
        assertEquals(List.of("106", "104", "103", "101"), manager.getPublicOrders().stream().map(PublicOrder::getId).toList());
        assertArrayEquals(new Integer[] {2}, manager.getPreferences().getHiddenTraderIds().getValue());
        assertEquals(TastyworksIcon.VISIBILITY_OFF, manager.determineTraderVisibilityIcon(ben));

        // Clearing restores all 3 traders and 6 orders and leaves an empty id array rather than
        // null.
        manager.clearHiddenTraders();
        example.runLoop.runUntilIdle();
        assertEquals(3, manager.getVisibleTraders().size());
        assertEquals(6, manager.getPublicOrders().size());
        assertArrayEquals(new Integer[0], manager.getPreferences().getHiddenTraderIds().getValue());
        assertEquals(TastyworksIcon.VISIBILITY_ON, manager.determineTraderVisibilityIcon(ben));
    }

    // Rules of hiding: one id per trader, no-op follow, traders without id ignored, checks agree.
    @Test
    void hidingRules() {
        example.preferencesPlugin.load();
        FollowPreferences preferences = manager.getPreferences();
        Trader two = trader("2");
        Trader three = trader("3");
        // Unfollowing the same trader twice still stores a single id.
        preferences.unfollowTrader(two);
        preferences.unfollowTrader(two);
        assertArrayEquals(new Integer[] {2}, preferences.getHiddenTraderIds().getValue());
        // Following a trader that was never hidden leaves the list unchanged.
        preferences.followTrader(three);
        assertArrayEquals(new Integer[] {2}, preferences.getHiddenTraderIds().getValue());
        // A trader without an id and a null trader are both ignored.
        preferences.unfollowTrader(new Trader());
        preferences.followTrader(null);
        assertArrayEquals(new Integer[] {2}, preferences.getHiddenTraderIds().getValue());

        assertTrue(manager.isTraderHidden(two));
        assertFalse(manager.isTraderVisible(two));
        assertFalse(manager.isTraderHidden(three));
        assertTrue(manager.isTraderVisible(three));
        assertEquals(TastyworksIcon.VISIBILITY_ON, manager.determineTraderVisibilityIcon(three));

        three.setSelected(true);
        // Toggling a shown trader hides it and clears its selection.
        manager.toggleTraderHidden(three);
        assertFalse(three.isSelected());
        assertTrue(manager.isTraderHidden(three));
        // Toggling a hidden trader shows it again, so only id 3 remains.
        manager.toggleTraderHidden(two);
        assertTrue(manager.isTraderVisible(two));
        assertArrayEquals(new Integer[] {3}, preferences.getHiddenTraderIds().getValue());
    }

    private static Trader trader(String id) {
        Trader trader = new Trader();
        trader.setId(id);
        return trader;
    }
}
