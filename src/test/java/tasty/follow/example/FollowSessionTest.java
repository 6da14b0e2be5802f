/*
 * Tests starting a follow session with a known, blank, missing or unknown token, and loading
 * traders and the public-order feed. Each test builds a fresh example with preferences loaded and
 * stops it afterwards; request results only arrive after the run loop is drained.
 */
package tasty.follow.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.util.RequestState;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import tasty.follow.model.FollowUser;
import tasty.follow.model.PublicOrder;
import tasty.follow.model.Trader;

class FollowSessionTest {
    private FollowFeedExample example;

    @BeforeEach
    void setUp() throws Exception {
        example = new FollowFeedExample(Path.of("stubs/data"));
        example.preferencesPlugin.load();
    }

    @AfterEach
    void tearDown() {
        example.stop();
    }

    // A known token loads its user into the session.
    @Test
    void startWithKnownToken() {
        RequestState state = example.followManager.start("demo-token");
        example.runLoop.runUntilIdle();
        assertTrue(state.isLoaded());
        FollowUser user = example.session.getUser();
        // The state returned by start is the session's user object itself.
        assertSame(state, user);
        assertEquals(42, user.getTtUserId());
        assertTrue(user.isPublicTrader());
        assertEquals("tt-demo", user.getTtAuthToken());
        assertEquals("demo-token", example.session.getAuthorizationToken());
    }

    // A blank or missing token is an error without a request; an unknown one gets a 401.
    @Test
    void startWithBlankOrUnknownToken() {
        // Blank and null tokens fail at once, without draining the run loop, and leave the
        // session's token and user unset.
        for (String token : new String[] {"  ", null}) {
            RequestState state = example.followManager.start(token);
            assertTrue(state.isError());
            assertEquals("Tw Auth Token not present", state.getErrorMessage());
        }
        assertNull(example.session.getAuthorizationToken());
        assertNull(example.session.getUser());

        // An unknown token does reach the server; its 401 marks the state as an error, and that
        // errored state still becomes the session's user.
        RequestState unknown = example.followManager.start("no-such-token");
        assertTrue(unknown.isError());
        assertEquals(401, unknown.getErrorStatus());
        assertSame(unknown, example.session.getUser());
    }

    // Traders, visible traders and the feed newest first.
    @Test
    void fetchTradersAndOrders() {
        example.followManager.start("demo-token");
        // Queued straight after start without a drain between them; the single drain below
        // completes both requests.
        RequestState state = example.followManager.fetchTradersAndOrders();
        example.runLoop.runUntilIdle();
        assertTrue(state.isLoaded());
        List<String> names = List.of("Alice Morgan", "Ben Carter", "Chloe Diaz");
        assertEquals(names, example.followManager.getTraders().stream().map(Trader::getName).toList());
        assertEquals(names, example.followManager.getVisibleTraders().stream().map(Trader::getName).toList());
        // The feed comes back newest first, with ids counting down from 106.
        assertEquals(List.of("106", "105", "104", "103", "102", "101"),
                example.followManager.getPublicOrders().stream().map(PublicOrder::getId).toList());
        // Both loading flags are cleared once the drain finishes.
        assertFalse(example.followManager.isInitialLoading());
        assertFalse(example.followManager.isPublicOrdersLoading());
    }
}
