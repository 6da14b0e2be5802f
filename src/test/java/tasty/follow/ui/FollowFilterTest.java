/*
 * Drives the FollowManager filter setters against the example feed in stubs/data and checks which
 * order ids each filter combination leaves and how many fetches it causes. Setup starts the
 * manager with the demo token, loads traders and orders and drains the run loop before adding the
 * listener, so fetched counts only fetches made by a test. Setters queue work on the run loop, and
 * feed drains it before reading ids, so setters called back to back before one drain can merge
 * into a single fetch. One test replaces the service to check that a late answer to an older fetch
 * is dropped.
 */
package tasty.follow.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.strategy.model.Strategy;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Security;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tasty.follow.example.FollowFeedExample;
import tasty.follow.model.PublicOrder;
import tasty.follow.model.PublicOrderDateRange;
import tasty.follow.model.PublicOrderType;
import tasty.follow.model.PublicOrders;
import tasty.follow.model.Trader;
import tasty.follow.net.FollowSession;
import tasty.follow.service.TraderService;
import tasty.runloop.RunLoop;

class FollowFilterTest {
    /**
     * Ids of every order in the stub feed, in the order the manager lists them with no filter.
     */
    private static final List<String> ALL = List.of("106", "105", "104", "103", "102", "101");

    private FollowFeedExample example;
    private FollowManager manager;
    /**
     * Each PublicOrders value the publicOrders property takes after setup, one per completed
     * fetch.
     */
    private final List<PublicOrders> fetched = new ArrayList<>();

    @BeforeEach
    void load() throws IOException {
        example = new FollowFeedExample(Path.of("stubs/data"));
        manager = example.followManager;
        example.preferencesPlugin.load();
        manager.start("demo-token");
        manager.fetchTradersAndOrders();
        example.runLoop.runUntilIdle();
        // Registered after runUntilIdle, so the initial load is not counted.
        manager.publicOrdersProperty().addListener((oldValue, newValue) -> fetched.add(newValue));
    }

    @AfterEach
    void stop() {
        example.stop();
    }

    private List<String> feed() {
        // Drains the queued fetches first, so the ids reflect every setter called so far.
        example.runLoop.runUntilIdle();
        return manager.getPublicOrders().stream().map(PublicOrder::getId).toList();
    }

    @Test // two filters in a row make one fetch matching both; resetFilters brings back the whole feed
    void filtersDebounceIntoOneFetchAndReset() {
        // Both filters are set before any drain, so the single expected fetch has to carry both of
        // them; only order 106 matches SPY and NAKED.
        manager.setSelectedSecurity(new Security("SPY", AssetType.EQUITY));
        manager.setStrategy(Strategy.NAKED);
        assertEquals(List.of("106"), feed());
        assertEquals(1, fetched.size());
        // The reset makes its own fetch, the second one counted.
        manager.resetFilters();
        assertEquals(ALL, feed());
        assertEquals(2, fetched.size());
    }

    @Test // each filter alone makes one fetch that narrows the feed; refreshTrades fetches again
    void eachFilterAloneAndRefresh() {
        manager.setOrderType(PublicOrderType.CLOSING_ONLY);
        assertEquals(List.of("103"), feed());
        manager.setOrderType(PublicOrderType.ALL);
        assertEquals(ALL, feed());
        manager.setSelectedSecurity(new Security("SPY", AssetType.EQUITY));
        assertEquals(List.of("106", "102", "101"), feed());
        manager.setStrategy(Strategy.VERTICAL);
        assertEquals(List.of("102"), feed());
        manager.setDateRange(PublicOrderDateRange.FROM_TODAY);
        assertEquals(List.of(), feed());
        manager.refreshTrades();
        assertEquals(List.of(), feed());
        // Six fetches: four filter changes after the first one, plus the order type change itself
        // and refreshTrades, each drained separately; the refresh fetches even though the feed is
        // already empty.
        assertEquals(6, fetched.size());
    }

    @Test // selecting a trader narrows the feed to that trader's orders; clearing brings all back
    void selectTrader() {
        // Selects trader "2"; only orders 105 and 102 belong to that trader.
        manager.toggleSelectedTrader(manager.findTraderById("2"));
        assertEquals(List.of("105", "102"), feed());
        manager.clearSelectedTraders();
        assertEquals(ALL, feed());
        // The toggle and the clear each make one fetch.
        assertEquals(2, fetched.size());
    }

    @Test // an answer to an older fetch that arrives after a newer fetch started is dropped
    void olderAnswerDoesNotReplaceNewerFetch() {
        List<PublicOrders> requests = new ArrayList<>();
        // Each call records a new, not yet loaded PublicOrders and returns it, so the test decides
        // when each answer arrives and in which order; the overriding method never uses the null
        // given to the constructor.
        TraderService slowService = new TraderService(null) {
            @Override
            public PublicOrders getPublicOrders(Collection<Trader> traders, List<Security> symbols, PublicOrderType type,
                                                PublicOrderDateRange range, Strategy strategy) {
                requests.add(new PublicOrders());
                return requests.get(requests.size() - 1);
            }
        };
        RunLoop runLoop = new RunLoop();
        // Built directly with its own RunLoop, so nothing from the stub data is loaded.
        FollowManager slow = new FollowManager(new TraderStreamerManager(slowService, null, runLoop), slowService,
                new FollowSession(), runLoop, null);
        // Two fetches in a row, so the first one is already out of date when it answers.
        slow.fetchPublicOrders();
        slow.fetchPublicOrders();
        // The older answer arrives after the newer fetch started: the feed stays unset and still
        // loading.
        requests.get(0).setLoaded();
        assertNull(slow.getPublicOrders());
        assertTrue(slow.isPublicOrdersLoading());
        requests.get(1).setLoaded();
        // Only the answer to the latest fetch is published, and it is the very same instance the
        // service returned.
        assertSame(requests.get(1), slow.getPublicOrders());
    }

    @Test // the same experience level twice clears the selection; a toggle forgets the level
    void experienceLevel() {
        // EXPERT selects the traders whose orders are 106 and 101.
        manager.setSelectedExperienceLevel(Trader.ExperienceLevel.EXPERT);
        assertEquals(List.of("106", "101"), feed());
        // A different level replaces the selection instead of adding to it; that makes two fetches
        // so far.
        manager.setSelectedExperienceLevel(Trader.ExperienceLevel.NOVICE);
        assertEquals(List.of("104", "103"), feed());
        assertEquals(2, fetched.size());
        // Choosing the current level again clears it: the full feed is back and no trader stays
        // selected.
        manager.setSelectedExperienceLevel(Trader.ExperienceLevel.NOVICE);
        assertEquals(ALL, feed());
        assertTrue(manager.getTraders().stream().noneMatch(Trader::isSelected));
        manager.setSelectedExperienceLevel(Trader.ExperienceLevel.EXPERT);
        // The toggle adds trader 2 to the expert selection, so the feed shows the union of both.
        manager.toggleSelectedTrader(manager.findTraderById("2"));
        assertEquals(List.of("106", "105", "102", "101"), feed());
        // After a toggle, EXPERT counts as a new choice rather than a repeat, so it selects the
        // experts again instead of clearing.
        manager.setSelectedExperienceLevel(Trader.ExperienceLevel.EXPERT);
        assertEquals(List.of("106", "101"), feed());
    }
}
