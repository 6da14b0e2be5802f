/*
 * Checks how STOMP messages reach FollowManager and its traders. A public order on a topic raises
 * the new-trades flag, a trader message updates that trader's figures, and stop cuts both off.
 * StompStreamer.publish delivers to subscribers, but the manager applies the changes on the run
 * loop, so each effect shows only after runUntilIdle. Two tests use a service whose requests stay
 * unloaded until the test marks them, to check that answers arriving after stop are ignored, and
 * one test restarts with another token to check that the same objects are updated in place.
 */
package tasty.follow.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.boule.Key;
import com.dough.net.StompStreamer;
import com.dough.net.StompStreamerFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tasty.follow.config.FollowFeedEnvironment;
import tasty.follow.example.FollowFeedExample;
import tasty.follow.model.Trader;
import tasty.follow.model.Traders;
import tasty.follow.net.FollowStreamer;
import tasty.follow.service.TraderService;
import tasty.runloop.RunLoop;

class LiveUpdatesTest {
    /**
     * A public order with only an id; its arrival on a topic is enough to raise the flag.
     */
    private static final String ORDER = "{\"public_order\":{\"id\":\"99\"}}";
    private FollowFeedExample example;

    /**
     * The example's stub requests complete at once, so each one is loaded right after the call.
     * The final drain applies queued work before the test starts publishing.
     */
    private FollowManager start(Path data) throws Exception {
        example = new FollowFeedExample(data);
        example.preferencesPlugin.load();
        FollowManager manager = example.followManager;
        assertTrue(manager.start("demo-token").isLoaded());
        assertTrue(manager.fetchTradersAndOrders().isLoaded());
        example.runLoop.runUntilIdle();
        return manager;
    }

    @AfterEach
    void stop() {
        // example is null when a test never called start, as in stopWhileTradersLoad.
        if (null != example) example.stop();
    }

    // A public order on the follow feed raises the flag on the next pass; a trader message updates its figures.
    @Test
    void followFeedMessagesUpdateFlagAndTrader() throws Exception {
        FollowManager manager = start(Path.of("stubs/data"));
        StompStreamer.publish("/topic/traders", ORDER);
        // The message is queued on the run loop, so the flag rises only after the drain.
        assertFalse(manager.isNewTradesAvailable());
        example.runLoop.runUntilIdle();
        assertTrue(manager.isNewTradesAvailable());
        // A new fetch of public orders clears the flag.
        manager.fetchPublicOrders();
        assertFalse(manager.isNewTradesAvailable());

        Trader ben = manager.getTraders().findByKey("2");
        List<Key> events = new ArrayList<>();
        // Watches every property of trader 2 and records the key of each change, so the test
        // checks both which figures changed and in what order.
        for (Trader.Property key : Trader.Property.values()) ben.addObserver(key, e -> events.add(e.getKey()));
        StompStreamer.publish("/topic/traders", "{\"trader_id\":\"2\",\"probability_of_success\":80,"
                + "\"return_on_capital\":12.5,\"extrinsic_value\":900,\"total_delta\":-35}");
        // Still the stub value until the run loop applies the message.
        assertEquals(-20, ben.getTotalDelta());
        example.runLoop.runUntilIdle();
        assertEquals(80, ben.getProbabilityOfSuccess().getPercent());
        assertEquals(12.5, ben.getReturnOnCapital());
        assertEquals(900, ben.getExtrinsicValue());
        assertEquals(-35, ben.getTotalDelta());
        // One event for each figure that changed.
        assertEquals(List.of(Trader.Property.probabilityOfSuccess, Trader.Property.returnOnCapital,
                Trader.Property.extrinsicValue, Trader.Property.totalDelta), events);
    }

    // Only premium traders' bob topics are heard; after stop nothing is, and the traders are gone.
    @Test
    void bobTopicsAndStop() throws Exception {
        FollowManager manager = start(Path.of("stubs/data"));
        Trader alice = manager.getTraders().findByKey("1");
        Trader ben = manager.getTraders().findByKey("2");
        // Only the first message is on a non-premium trader's topic; trader 2's update is ignored
        // while trader 1's update is applied.
        StompStreamer.publish("/topic/bob.ben-carter", "{\"trader_id\":\"2\",\"total_delta\":5}");
        StompStreamer.publish("/topic/bob.alice-morgan", "{\"trader_id\":\"1\",\"total_delta\":75}");
        example.runLoop.runUntilIdle();
        assertEquals(75, alice.getTotalDelta());
        assertEquals(-20, ben.getTotalDelta());
        // Trader figures on a topic do not raise the flag; only the order message published next
        // does.
        assertFalse(manager.isNewTradesAvailable());
        StompStreamer.publish("/topic/bob.alice-morgan", ORDER);
        example.runLoop.runUntilIdle();
        assertTrue(manager.isNewTradesAvailable());

        // Cleared before stop, so the check after stop shows that nothing raised it again.
        manager.resetNewTradesAvailable();
        manager.stop();
        // stop drops the trader list, but the test still holds trader 1 to check that it no longer
        // changes.
        assertNull(manager.getTraders());
        StompStreamer.publish("/topic/traders", ORDER);
        StompStreamer.publish("/topic/bob.alice-morgan", "{\"trader_id\":\"1\",\"total_delta\":10}");
        example.runLoop.runUntilIdle();
        assertFalse(manager.isNewTradesAvailable());
        // Still 75: the topic message published after stop was not applied.
        assertEquals(75, alice.getTotalDelta());
    }

    // A trader load or refresh that answers after stop is dropped.
    @Test
    void stopWhileTradersLoad() {
        // Each getTraders call records a new, not yet loaded Traders, so the test controls when
        // each answer arrives.
        List<Traders> requests = new ArrayList<>();
        TraderService slowService = new TraderService(null) {
            @Override
            public Traders getTraders() {
                requests.add(new Traders());
                return requests.get(requests.size() - 1);
            }
        };
        // Built directly with its own RunLoop, so no stub data is involved.
        TraderStreamerManager manager = new TraderStreamerManager(slowService, new FollowStreamer(new FollowFeedEnvironment("",
                new FollowFeedEnvironment.StreamerConfig("", "follow", "follow")), new StompStreamerFactory()), new RunLoop());
        // First cycle: the load starts, the manager stops, and only then does the answer arrive.
        manager.fetchInitialTraders();
        manager.stop();
        requests.get(0).setLoaded();

        // Second cycle: the load answers while the manager runs, then a refresh starts a third
        // request whose answer arrives after stop.
        manager.fetchInitialTraders();
        requests.get(1).setLoaded();
        manager.refreshTraders();
        manager.stop();
        requests.get(2).setLoaded();
        // Three requests shows the refresh made its own call. Beyond that count, the test only
        // needs the late answers to be marked loaded without throwing.
        assertEquals(3, requests.size());
    }

    // Starting with another user's token syncs the same list and renews the premium subscriptions once.
    @Test
    void secondStartRefreshesTradersInPlace(@TempDir Path data) throws Exception {
        // Copies the stub files into a temporary folder, so the test can rewrite traders.json
        // without touching stubs/data.
        for (String file : List.of("traders.json", "public_orders.json", "users.json")) {
            Files.copy(Path.of("stubs/data", file), data.resolve(file));
        }
        FollowManager manager = start(data);
        Traders traders = manager.getTraders();
        Trader alice = traders.findByKey("1");
        // New list: trader 1 with new figures, trader 2 unchanged, trader 3 gone, and trader 4
        // added as a premium trader.
        Files.writeString(data.resolve("traders.json"), "{\"traders\":["
                + "{\"id\":\"1\",\"name\":\"Alice Morgan\",\"slug\":\"alice-morgan\",\"is_premium_trader\":true,\"order_index\":1,"
                + "\"probability_of_success\":81,\"return_on_capital\":20,\"extrinsic_value\":6000,\"total_delta\":100},"
                + "{\"id\":\"2\",\"name\":\"Ben Carter\",\"slug\":\"ben-carter\",\"order_index\":2,"
                + "\"probability_of_success\":64,\"return_on_capital\":9.2,\"extrinsic_value\":820,\"total_delta\":-20},"
                + "{\"id\":\"4\",\"name\":\"Dana Evans\",\"slug\":\"dana-evans\",\"is_premium_trader\":true,\"order_index\":4,"
                + "\"probability_of_success\":70,\"return_on_capital\":7,\"extrinsic_value\":300,\"total_delta\":12}]}");

        // Starting with the other token loads the rewritten file into the existing list.
        assertTrue(manager.start("viewer-token").isLoaded());
        example.runLoop.runUntilIdle();
        // The list and trader 1 are the same objects as before and are updated in place, while
        // trader 3 is removed.
        assertSame(traders, manager.getTraders());
        assertTrue(traders.isLoaded());
        assertEquals(List.of("1", "2", "4"), traders.stream().map(Trader::getId).toList());
        assertSame(alice, traders.findByKey("1"));
        assertEquals(81, alice.getProbabilityOfSuccess().getPercent());
        assertEquals(20, alice.getReturnOnCapital());
        assertEquals(6000, alice.getExtrinsicValue());
        assertEquals(100, alice.getTotalDelta());
        assertNull(traders.findByKey("3"));

        // A one-element array, so the lambda can change the count.
        int[] raised = {0};
        // The observer counts each raise and clears the flag at once, so two separate messages
        // count as two raises instead of leaving the flag true.
        manager.addObserver(FollowManager.Property.newTradesAvailable, e -> {
            if (manager.isNewTradesAvailable()) {
                raised[0]++;
                manager.resetNewTradesAvailable();
            }
        });
        // One order on trader 1's topic and one on the traders topic make 2 raises; a doubled
        // subscription to trader 1's topic would push the count above 2. Trader 4's topic is heard
        // only because the restart subscribed it.
        StompStreamer.publish("/topic/bob.alice-morgan", ORDER);
        StompStreamer.publish("/topic/traders", ORDER);
        StompStreamer.publish("/topic/bob.dana-evans", "{\"trader_id\":\"4\",\"total_delta\":30}");
        example.runLoop.runUntilIdle();
        assertEquals(2, raised[0]);
        assertEquals(30, traders.findByKey("4").getTotalDelta());
    }
}
