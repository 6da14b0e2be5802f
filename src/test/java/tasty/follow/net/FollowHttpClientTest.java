/*
 * Tests each request method of the follow HTTP client against an in-process JDK HttpServer on a
 * free loopback port. The handler records the method, URI, two headers, content type and body of
 * each request as one line, and answers by path prefix: an array, a malformed traders value, a 404
 * with text, or a traders object. The logger factory is replaced so warnings are collected for
 * checking. The assertions read the recorded lines right after the calls, so each call has
 * finished its request by the time it returns.
 */
package tasty.follow.net;

import static org.junit.jupiter.api.Assertions.*;

import com.dough.json.JsonObjectBuilder;
import com.dough.net.*;
import com.dough.util.*;
import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.*;
import tasty.follow.config.FollowFeedEnvironment;
import tasty.follow.model.Traders;
import tasty.follow.parser.TradersParser;

class FollowHttpClientTest {
    /**
     * A copy-on-write list because the server handler adds to it from its own threads.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private final List<String> warnings = new ArrayList<>();
    private final FollowSession session = new FollowSession();
    private final TradersParser parser = new TradersParser();
    private HttpServer server;
    private FollowHttpClient client;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system choose a free port; the client URL is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Headers h = exchange.getRequestHeaders();
            // Missing headers print as "null", and an empty body leaves the line ending in a
            // space.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + h.getFirst("Authorization") + " "
                    + h.getFirst("X-Tastyworks") + " " + h.getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            // Paths starting with /array, /bad and /fail get their own bodies; every other path
            // gets one trader with id 7, which assertAlice checks.
            byte[] out = (path.startsWith("/array") ? "[{\"id\": \"7\"}]" : path.startsWith("/bad") ? "{\"traders\": 5}"
                    : path.startsWith("/fail") ? "no such trader" : "{\"traders\": [{\"id\": \"7\", \"name\": \"Alice\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.startsWith("/fail") ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        session.setAuthorizationToken("demo-token");
        client = client("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private FollowHttpClient client(String url) {
        // Built with newInstance and concrete arguments instead of providers; the streamer config
        // is null since only HTTP calls are made.
        return FollowHttpClient_Factory.newInstance(new FollowFeedEnvironment(url, null), new HttpClient(), new JsonResponseConverter(),
                new JsonArrayResponseConverter(), session, new InvalidSessionHandler(), new DoughLoggerFactory() {
                    @Override public DoughLogger getLogger(Class<?> type) {
                        return new DoughLogger(type.getSimpleName()) {
                            // Keeps only the second and third format arguments, the message and
                            // the exception's class name, which the last test compares with the
                            // error message.
                            @Override public void warn(String format, Object... args) { warnings.add(args[1] + " " + args[2].getClass().getSimpleName()); }
                        };
                    }
                });
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private static RequestParameters params(String key, String value) {
        RequestParameters params = new RequestParameters();
        params.add(key, value);
        return params;
    }

    private static void assertAlice(Traders traders) {
        assertTrue(traders.isLoaded());
        assertEquals("Alice", traders.findByKey("7").getName());
    }

    // show and showAsync send the session headers; get, getAsync and getArray send the query without them.
    @Test
    void getVerbs() {
        Traders shown = new Traders(), got = new Traders(), array = new Traders();
        client.show("/api/users", 1, shown, parser);
        // The path parts "api", "users/" and "2" are joined into /api/users/2, as the first two
        // recorded lines show.
        var showAsync = client.showAsync("api", "users/", "2");
        client.get("/api/public_orders", params("traders[]", "Alice Morgan"), got, parser);
        var getAsync = client.getAsync("/api/traders", null);
        // The array converter creates or finds a trader keyed by the first element's id.
        client.getArray("/array", null, array, (target, source) -> target.findByKeyElseCreate(source.getChild(0).get("id")));

        // Only show and showAsync carry the session token and app header. The query is
        // form-encoded, so the brackets become %5B%5D and the space a plus sign.
        assertEquals(List.of("GET /api/users/1 demo-token Authorization null ", "GET /api/users/2 demo-token Authorization null ",
                "GET /api/public_orders?traders%5B%5D=Alice+Morgan null null null ", "GET /api/traders null null null ",
                "GET /array null null null "), seen);
        assertAlice(shown);
        assertAlice(got);
        assertEquals("Alice", showAsync.get().getChildren("traders").get(0).get("name"));
        assertTrue(getAsync.isLoaded());
        assertEquals("7", array.getFirstObject().getId());
    }

    // delete sends its query, put and formPost a form body, each with the session headers; none without a session.
    @Test
    void deletePutAndFormPost() {
        Traders deleted = new Traders(), put = new Traders(), posted = new Traders();
        client.delete("/api/traders/7", params("force", "true"), deleted, parser);
        client.put("/api/traders/7", params("name", "Alice M"), put, parser);
        // With the token and app key cleared, formPost sends no session headers, as the third
        // expected line shows.
        session.setAuthorizationToken(null);
        session.setAppHeaderKey(null);
        client.formPost("/api/traders", params("name", "Alice"), posted, parser);

        // delete puts its parameters in the query, while put and formPost send them as a
        // form-encoded body.
        assertEquals(List.of("DELETE /api/traders/7?force=true demo-token Authorization null ",
                "PUT /api/traders/7 demo-token Authorization application/x-www-form-urlencoded name=Alice+M",
                "POST /api/traders null null application/x-www-form-urlencoded name=Alice"), seen);
        assertAlice(deleted);
        assertAlice(put);
        assertAlice(posted);
    }

    // jsonPost, jsonPostAsync (one path or several joined) and jsonPut send the JSON body and session headers.
    @Test
    void jsonVerbs() {
        JsonObjectBuilder json = new JsonObjectBuilder().put("name", "Alice");
        Traders posted = new Traders(), put = new Traders();
        client.jsonPost("/api/traders", json, posted, parser);
        var one = client.jsonPostAsync(json, "/api/traders?x=1");
        // Several path parts are joined into the same /api/traders path that a single part gives.
        var several = client.jsonPostAsync(json, "api", "traders");
        client.jsonPut("/api/traders/7", json, put, parser);

        String tail = " demo-token Authorization application/json {\"name\":\"Alice\"}";
        assertEquals(List.of("POST /api/traders" + tail, "POST /api/traders?x=1" + tail, "POST /api/traders" + tail, "PUT /api/traders/7" + tail), seen);
        assertAlice(posted);
        assertAlice(put);
        assertEquals("Alice", one.get().getChildren("traders").get(0).get("name"));
        assertTrue(several.isLoaded());
    }

    // A 404 leaves the target in error with its status and body; a bad body and an unreachable server leave it in error too.
    @Test
    void failedAnswersLeaveTargetInError() throws Exception {
        Traders missing = new Traders(), bad = new Traders(), unreachable = new Traders();
        // A 404 keeps both the status and the plain-text body as the error message.
        client.jsonPut("/fail", new JsonObjectBuilder(), missing, parser);
        var async = client.getAsync("/fail", null);
        // A traders value that is a number makes parsing fail, and the parser's message becomes
        // the error message.
        client.get("/bad", null, bad, parser);
        int closedPort;
        // The socket is closed once the port is read, so the later connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        client("http://127.0.0.1:" + closedPort).get("/api/traders", null, unreachable, parser);

        assertEquals(List.of(true, 404, "no such trader"), List.of(missing.isError(), missing.getErrorStatus(), missing.getErrorMessage()));
        assertEquals(List.of(true, 404), List.of(async.isError(), async.getErrorStatus()));
        assertEquals(List.of(true, "Bad value for traders: 5"), List.of(bad.isError(), bad.getErrorMessage()));
        // A connection failure has no HTTP status, so the error status is 0, and the client logs
        // one warning whose message matches the target's error message.
        assertEquals(List.of(true, 0), List.of(unreachable.isError(), unreachable.getErrorStatus()));
        assertEquals(List.of(unreachable.getErrorMessage() + " ConnectException"), warnings);
    }
}
