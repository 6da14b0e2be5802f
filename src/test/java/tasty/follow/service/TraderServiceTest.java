/*
 * Checks which query parameters TraderService.getPublicOrders sends for each order type, date
 * range and strategy. A local HttpServer stores the raw query of each request in a shared field
 * and answers with an empty public-orders list. The service is pointed at that server's actual
 * port. The sent helper clears the field, makes the call and decodes the query into a sorted map,
 * so each assertion compares the whole parameter set at once. The last test also goes through
 * FollowManager to check that its NONE strategy sends no parameter.
 */
package tasty.follow.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME;

import com.dough.net.HttpClient;
import com.dough.net.InvalidSessionHandler;
import com.dough.net.JsonArrayResponseConverter;
import com.dough.net.JsonResponseConverter;
import com.dough.strategy.model.Strategy;
import com.dough.util.DoughLoggerFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.inject.Provider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tasty.follow.config.FollowFeedEnvironment;
import tasty.follow.model.PublicOrderDateRange;
import tasty.follow.model.PublicOrderType;
import tasty.follow.net.FollowHttpClient_Factory;
import tasty.follow.net.FollowSession;
import tasty.follow.ui.FollowManager;
import tasty.follow.ui.FollowManager_Factory;
import tasty.follow.ui.TraderStreamerManager_Factory;
import tasty.runloop.RunLoop;

class TraderServiceTest {
    private HttpServer server;
    /**
     * Raw query of the latest request, written by the server's handler and read by the test after
     * the call; null means no request has arrived since it was last cleared.
     */
    private String query;
    private TraderService service;

    @BeforeEach
    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getRawQuery gives null for a request without a query; storing "" instead lets a test
            // tell "request with no parameters" apart from "no request" (query still null).
            query = Objects.toString(exchange.getRequestURI().getRawQuery(), "");
            // A length of 0 tells HttpServer the body length is unknown, so the body is sent
            // chunked and ends when the exchange is closed.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"public_orders\": []}".getBytes());
            exchange.close();
        });
        server.start();
        // The environment URL uses the port the server actually bound, and the environment has no
        // streamer configuration.
        service = new TraderService(FollowHttpClient_Factory.newInstance(
                new FollowFeedEnvironment("http://127.0.0.1:" + server.getAddress().getPort(), null), new HttpClient(),
                new JsonResponseConverter(), new JsonArrayResponseConverter(), new FollowSession(),
                new InvalidSessionHandler(), new DoughLoggerFactory()));
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private Map<String, String> sent(PublicOrderType type, PublicOrderDateRange range, Strategy strategy) {
        // Cleared first, so a call that never reaches the server fails on query.isEmpty() instead
        // of reusing an earlier request's query.
        query = null;
        service.getPublicOrders(null, null, type, range, strategy);
        Map<String, String> params = new TreeMap<>();
        // An empty query gives an empty map. Splitting on "=" with limit 2 keeps any "=" inside a
        // value. Keys and values are URL-decoded, so bracketed keys such as
        // attrs[date_range][from] compare in plain form.
        for (String pair : query.isEmpty() ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        return params;
    }

    /**
     * Expects exactly two parameters: from is the start of firstDay, and to is 23:59:59 today,
     * both in the local zone.
     */
    private void assertRange(PublicOrderDateRange range, LocalDate firstDay) {
        Map<String, String> params = sent(null, range, null);
        assertEquals(2, params.size());
        assertEquals(firstDay.atStartOfDay(), at(params.get("attrs[date_range][from]")));
        assertEquals(LocalDate.now().atTime(23, 59, 59), at(params.get("attrs[date_range][to]")));
    }

    /**
     * RFC 1123 text carries its own offset, and converting it to the system zone makes the
     * comparison independent of the zone used to format it. For example, "Mon, 3 Mar 2025 05:00:00
     * GMT" read in a UTC-5 zone gives 2025-03-03T00:00.
     */
    private static LocalDateTime at(String rfc5322) {
        return ZonedDateTime.parse(rfc5322, RFC_1123_DATE_TIME).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
    }

    @Test // each order type sends its attribute; ALL and null send none
    void orderTypeParameters() {
        assertEquals(Map.of(), sent(PublicOrderType.ALL, null, null));
        assertEquals(Map.of("attrs[open_close]", "O"), sent(PublicOrderType.OPENING_ONLY, null, null));
        assertEquals(Map.of("attrs[open_close]", "C"), sent(PublicOrderType.CLOSING_ONLY, null, null));
        assertEquals(Map.of("attrs[is_earnings_play]", "true"), sent(PublicOrderType.EARNINGS_ONLY, null, null));
    }

    @Test // each date range sends from = its first day's start and to = the end of today; ANY sends none
    void dateRangeParameters() {
        // assertRange calls LocalDate.now() again, so a run that crosses midnight can see two
        // different days.
        LocalDate today = LocalDate.now();
        assertEquals(Map.of(), sent(null, PublicOrderDateRange.ANY, null));
        assertRange(PublicOrderDateRange.FROM_TODAY, today);
        assertRange(PublicOrderDateRange.SINCE_YESTERDAY, today.minusDays(1));
        // previousOrSame(SUNDAY) gives today if today is a Sunday, and otherwise the last Sunday;
        // for example, Wednesday 2025-03-05 gives 2025-03-02.
        assertRange(PublicOrderDateRange.THIS_WEEK, today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)));
    }

    /**
     * The factory hands back a raw Provider, which needs both suppressions.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test // a strategy sends its description; all nulls, and NONE through FollowManager, send none; getStrategies starts with null
    void strategyParameters() {
        assertEquals(Map.of("strategy", "Iron Condor"), sent(null, null, Strategy.IRON_CONDOR));
        assertEquals(Map.of(), sent(null, null, null));
        // Both factories get the test's service, so the manager's fetch reaches the same local
        // server; each RunLoop::new supplier builds a fresh loop.
        Provider streamerManager = TraderStreamerManager_Factory.create(() -> service, () -> null, RunLoop::new);
        FollowManager manager = FollowManager_Factory.create(streamerManager, () -> service, FollowSession::new, RunLoop::new, () -> null).get();
        manager.setStrategy(Strategy.NONE);
        // Cleared so that the assertion below proves the manager actually sent a request.
        query = null;
        manager.fetchPublicOrders();
        // "" rather than null shows that a request went out and that it had no parameters.
        assertEquals("", query);
        // The list holds null first, meaning no strategy filter, then every Strategy value in
        // declaration order.
        List<Strategy> strategies = FollowManager.getStrategies();
        assertNull(strategies.get(0));
        assertEquals(List.of(Strategy.values()), strategies.subList(1, strategies.size()));
    }
}
