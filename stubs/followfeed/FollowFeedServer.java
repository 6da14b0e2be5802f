// Plain stand-in for the follow-feed server: serves the JSON files of a data folder over HTTP on 127.0.0.1.
package followfeed;

import com.dough.net.StompStreamer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;

import static java.nio.charset.StandardCharsets.UTF_8;

public class FollowFeedServer {

    private final Path dataFolder;
    @Getter private final List<String> postedBodies = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public FollowFeedServer(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        switch (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()) {
            case "GET /api/traders" -> send(exchange, 200, read("traders.json").toString());
            case "GET /api/users/1" -> {
                JsonElement user = read("users.json").get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                send(exchange, null == user ? 401 : 200, null == user ? "{\"error\":\"Invalid token\"}" : wrap("user", user));
            }
            case "GET /api/public_orders" -> send(exchange, 200, wrap("public_orders", publicOrders(query(exchange.getRequestURI().getRawQuery()))));
            case "POST /api/public_orders" -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
                postedBodies.add(body);
                // Published before answering, so the client's listeners have it when the post returns.
                StompStreamer.publish("/topic/traders", wrap("public_order", JsonParser.parseString(body).getAsJsonObject().get("order")));
                send(exchange, 201, "");
            }
            default -> send(exchange, 404, "{\"error\":\"Not found\"}");
        }
    }

    private JsonArray publicOrders(Map<String, List<String>> query) throws IOException {
        Map<String, String> traderNames = new HashMap<>();
        read("traders.json").getAsJsonArray("traders").forEach(trader -> traderNames.put(text(trader, "id"), text(trader, "name")));
        String strategy = first(query, "strategy");
        String from = first(query, "attrs[date_range][from]");
        String to = first(query, "attrs[date_range][to]");
        JsonArray orders = new JsonArray();
        for (JsonElement order : read("public_orders.json").getAsJsonArray("public_orders")) {
            Instant executedAt = OffsetDateTime.parse(text(order, "executed_at")).toInstant();
            if (matches(query.get("traders[]"), traderNames.get(text(order, "trader_id")))
                    && anyLeg(order, "underlying_symbol", query.get("underlying_symbols[]"))
                    && anyLeg(order, "open_close", query.get("attrs[open_close]"))
                    && matches(query.get("attrs[is_earnings_play]"), String.valueOf("true".equals(text(order, "is_earnings_play"))))
                    && (null == strategy || normalize(strategy).equals(normalize(text(order, "strategy"))))
                    && (null == from || !executedAt.isBefore(rfc5322(from)))
                    && (null == to || !executedAt.isAfter(rfc5322(to)))) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static boolean anyLeg(JsonElement order, String field, List<String> wanted) {
        if (null == wanted) {
            return true;
        }
        for (JsonElement leg : order.getAsJsonObject().getAsJsonArray("order_legs")) {
            if (wanted.contains(text(leg, field))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(List<String> wanted, String value) {
        return null == wanted || wanted.contains(value);
    }

    private static String normalize(String strategy) {
        return String.valueOf(strategy).replace('_', ' ').toLowerCase(Locale.ROOT);
    }

    private static Instant rfc5322(String date) {
        return ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
    }

    private static String text(JsonElement object, String field) {
        JsonElement value = object.getAsJsonObject().get(field);
        return null == value || value.isJsonNull() ? null : value.getAsString();
    }

    private static String first(Map<String, List<String>> query, String key) {
        return query.containsKey(key) ? query.get(key).get(0) : null;
    }

    private static Map<String, List<String>> query(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        for (String pair : null == rawQuery ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.computeIfAbsent(URLDecoder.decode(keyValue[0], UTF_8), key -> new ArrayList<>())
                    .add(URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", UTF_8));
        }
        return query;
    }

    private JsonObject read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(dataFolder.resolve(file))).getAsJsonObject();
    }

    private static String wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
