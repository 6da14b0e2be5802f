// The host's part of the follow feed: starts the follow-feed server stand-in, wires the module the way
// the app's Dagger component does, and walks through its jobs.
package tasty.follow.example;

import com.dough.journal.JournalOrderConverter;
import com.dough.json.JsonBuilderFactory;
import com.dough.net.HttpClient;
import com.dough.net.InvalidSessionHandler;
import com.dough.net.JsonArrayResponseConverter;
import com.dough.net.JsonResponseConverter;
import com.dough.net.StompStreamerFactory;
import com.dough.pop.PopService;
import com.dough.profitability.ProfitabilityService;
import com.dough.service.QuoteService;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderStatusState;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.Security;
import com.dough.trade.model.TimeInForce;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.trade.util.CostFormatUtil;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.util.DoughLoggerFactory;
import com.dough.util.RequestState;

import dagger.internal.SingleCheck;

import followfeed.FollowFeedServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;

import javax.inject.Provider;

import tasty.common.Percent;
import tasty.follow.config.FollowFeedEnvironment;
import tasty.follow.model.FollowPreferencesPlugin;
import tasty.follow.model.FollowPreferencesPlugin_Factory;
import tasty.follow.model.FollowUser;
import tasty.follow.model.PublicOrder;
import tasty.follow.model.PublicOrderType;
import tasty.follow.model.Trader;
import tasty.follow.net.FollowHttpClient;
import tasty.follow.net.FollowHttpClient_Factory;
import tasty.follow.net.FollowSession;
import tasty.follow.net.FollowSession_Factory;
import tasty.follow.net.FollowStreamer;
import tasty.follow.net.FollowStreamer_Factory;
import tasty.follow.service.TradePublishService;
import tasty.follow.service.TraderService;
import tasty.follow.service.TraderService_Factory;
import tasty.follow.service.UserService;
import tasty.follow.service.UserService_Factory;
import tasty.follow.ui.FollowFeedMenuActionItem;
import tasty.follow.ui.FollowFeedOrderStatusActionMenuFactory;
import tasty.follow.ui.FollowFeedOrderStatusActionMenuFactory_Factory;
import tasty.follow.ui.FollowFeedTradePublishHelper;
import tasty.follow.ui.FollowFeedTradePublishHelper_Factory;
import tasty.follow.ui.FollowManager;
import tasty.follow.ui.FollowManager_Factory;
import tasty.follow.ui.TraderStreamerManager_Factory;
import tasty.follow.util.PublicOrderFormatUtil;
import tasty.follow.util.TraderFormatUtil;
import tasty.runloop.RunLoop;
import tasty.ui.orderstatus.ManageOrderStatusActionMenuFactory;
import tasty.ui.util.BouleMenuActionItem;

/**
 * Builds the follow-feed module by hand and drives it from the console. The constructor starts the
 * server, turns each factory into a provider, and resolves the public fields from those providers,
 * so every field is the instance the other objects were given. run then uses those fields to start
 * a session, load traders and orders, filter, hide a trader and publish a filled order through the
 * menu.
 */
public class FollowFeedExample {
    /**
     * Started in the constructor and only shut down by stop, so every constructed instance needs a
     * matching stop call.
     */
    public final FollowFeedServer server;
    /**
     * The one run loop handed to every provider. Work that requests queue on it only finishes when
     * runUntilIdle drains it, which is why run drains it after each request before reading
     * results.
     */
    public final RunLoop runLoop = new RunLoop();
    /**
     * Shared with the publish helper through a constant provider. run puts the underlying quote
     * here before the menu actions run.
     */
    public final QuoteService quoteService = new QuoteService();
    public final FollowSession session;
    public final FollowPreferencesPlugin preferencesPlugin;
    public final FollowHttpClient httpClient;
    public final FollowManager followManager;
    public final FollowFeedTradePublishHelper publishHelper;
    public final FollowFeedOrderStatusActionMenuFactory menuFactory;

    /**
     * Needed because the trader streamer manager provider below is a raw Provider.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FollowFeedExample(Path dataFolder) throws IOException {
        // The server is started before the environment is built, since both the HTTP base URL and
        // the streamer URL are read from it.
        server = new FollowFeedServer(dataFolder);
        server.start();
        // The streamer config points at the same server URL with fixed credentials.
        FollowFeedEnvironment environment = new FollowFeedEnvironment(server.getUrl(),
                new FollowFeedEnvironment.StreamerConfig(server.getUrl(), "follow", "follow"));

        // Constant providers: each get returns the same instance, so the manager and streamer
        // share this environment and run loop with the fields.
        Provider<FollowFeedEnvironment> environmentProvider = () -> environment;
        Provider<RunLoop> runLoopProvider = () -> runLoop;
        // SingleCheck caches the first instance its factory creates, so each component below is
        // built at most once and shared by all who depend on it, as a scoped binding would be.
        Provider<FollowSession> sessionProvider = SingleCheck.provider(FollowSession_Factory.create());
        // Constructor references used as providers are unscoped: each get builds a new HttpClient,
        // converter, handler or logger factory.
        Provider<FollowHttpClient> httpClientProvider = SingleCheck.provider(FollowHttpClient_Factory.create(
                environmentProvider, HttpClient::new, JsonResponseConverter::new, JsonArrayResponseConverter::new,
                sessionProvider, InvalidSessionHandler::new, DoughLoggerFactory::new));
        Provider<TraderService> traderServiceProvider = SingleCheck.provider(TraderService_Factory.create(httpClientProvider));
        Provider<UserService> userServiceProvider = SingleCheck.provider(UserService_Factory.create(httpClientProvider));
        Provider<FollowStreamer> followStreamerProvider =
                SingleCheck.provider(FollowStreamer_Factory.create(environmentProvider, StompStreamerFactory::new));
        // TraderStreamerManager is package-private, so it is handed on untyped, as Dagger does.
        Provider traderStreamerManagerProvider = SingleCheck.provider(
                TraderStreamerManager_Factory.create(traderServiceProvider, followStreamerProvider, runLoopProvider));
        Provider<FollowManager> followManagerProvider = SingleCheck.provider(FollowManager_Factory.create(
                traderStreamerManagerProvider, traderServiceProvider, sessionProvider, runLoopProvider, userServiceProvider));
        // The outer lambda yields a provider that reads the shared session provider, so the plugin
        // gets the same session the manager and HTTP client use.
        Provider<FollowPreferencesPlugin> preferencesPluginProvider =
                SingleCheck.provider(FollowPreferencesPlugin_Factory.create(() -> sessionProvider::get));

        // The @Named("followFeedPublishService") binding.
        TradePublishService publishService = new TradePublishService(TraderService.PUBLIC_ORDERS_ENDPOINT,
                httpClientProvider.get(), new JsonBuilderFactory(), new JournalOrderConverter());
        // The detection, profitability and POP services are built fresh on each get; the publish
        // service and quote service are the single instances above.
        Provider<FollowFeedTradePublishHelper> publishHelperProvider = SingleCheck.provider(FollowFeedTradePublishHelper_Factory.create(
                () -> publishService, StrategyPlayDetectionService::new, ProfitabilityService::new, PopService::new,
                () -> quoteService, sessionProvider));
        Provider<FollowFeedOrderStatusActionMenuFactory> menuFactoryProvider = SingleCheck.provider(
                FollowFeedOrderStatusActionMenuFactory_Factory.create(ManageOrderStatusActionMenuFactory::new, publishHelperProvider));

        // Each get returns the cached SingleCheck instance, so these fields are the objects
        // already wired into the manager, plugin and menu factory.
        session = sessionProvider.get();
        httpClient = httpClientProvider.get();
        followManager = followManagerProvider.get();
        preferencesPlugin = preferencesPluginProvider.get();
        publishHelper = publishHelperProvider.get();
        menuFactory = menuFactoryProvider.get();
    }

    public void stop() {
        // The manager is stopped before the server it talks to.
        followManager.stop();
        server.stop();
    }

    public static void main(String[] args) throws IOException {
        // The first argument is the data folder, defaulting to stubs/data; the second is the
        // token, defaulting to an empty string.
        FollowFeedExample example = new FollowFeedExample(Path.of(args.length > 0 ? args[0] : "stubs/data"));
        try {
            example.run(args.length > 1 ? args[1] : "");
        } finally {
            // In finally, so the server is stopped even when run throws.
            example.stop();
        }
    }

    void run(String token) {
        // Preferences are loaded before start so a saved type filter and hidden traders already
        // apply to the first fetch.
        preferencesPlugin.load();
        // The returned state is filled in on the run loop, so it is only checked after draining.
        // The session tests show it is the same object later returned by session.getUser.
        RequestState user = followManager.start(token);
        runLoop.runUntilIdle();
        if (!user.isLoaded()) {
            System.out.println("Start failed: " + user.getErrorMessage());
            return;
        }
        FollowUser followUser = session.getUser();
        System.out.println("User " + followUser.getTtUserId() + (followUser.isPublicTrader() ? ", public trader" : ""));

        RequestState loaded = followManager.fetchTradersAndOrders();
        runLoop.runUntilIdle();
        if (!loaded.isLoaded()) {
            System.out.println("Loading failed: " + loaded.getErrorMessage());
            return;
        }
        System.out.println("Traders:");
        for (Trader trader : followManager.getTraders()) {
            System.out.printf("  %-12s %-10s %-14s %-10s %s%n", trader.getName(), TraderFormatUtil.traderType(trader),
                    TraderFormatUtil.traderAccountBalanceFull(trader), TraderFormatUtil.traderDelta(trader),
                    TraderFormatUtil.traderExperience(trader));
        }
        printOrders("All orders");

        // The loop is drained so the list printed next reflects any work the filter change queued.
        followManager.setOrderType(PublicOrderType.OPENING_ONLY);
        runLoop.runUntilIdle();
        printOrders("Filter " + PublicOrderType.OPENING_ONLY.getDescription());

        Trader hidden = followManager.getVisibleTraders().get(0);
        // The toggle happens inside edit mode. The preference tests show a trader hidden in edit
        // mode still counts as visible until the mode is left and the loop drained.
        followManager.setEditVisibleTradersMode(true);
        followManager.toggleTraderHidden(hidden);
        followManager.setEditVisibleTradersMode(false);
        runLoop.runUntilIdle();
        // Hidden ids are stored as integers parsed from the trader's string id, so a trader with
        // id "2" shows up as [2].
        System.out.println("Hidden " + hidden.getName() + "; hidden ids "
                + Arrays.toString(followManager.getPreferences().getHiddenTraderIds().getValue()) + "; visible traders "
                + followManager.getVisibleTraders().stream().map(Trader::getName).toList());
        printOrders("Filter " + PublicOrderType.OPENING_ONLY.getDescription() + ", without " + hidden.getName());

        Security underlying = new Security("SPY", AssetType.EQUITY);
        // The quote is put before the menu is built so the publish helper can price the order's
        // underlying, here at 601.25 with a 31 percent volatility figure.
        quoteService.putQuote(new UnderlyingQuote(underlying, 601.25, Percent.fromPercent(31)));
        // Only follow-feed items are run; the other entries from the managed order-status menu are
        // skipped. Actions that post reach the server, whose received bodies are printed after
        // draining.
        for (BouleMenuActionItem item : menuFactory.getMenu(filledOrder()).getItems()) {
            if (item instanceof FollowFeedMenuActionItem) {
                System.out.println("Menu: " + item.getLabel());
                item.getAction().run();
            }
        }
        runLoop.runUntilIdle();
        server.getPostedBodies().forEach(body -> System.out.println("Server received: " + body));
        System.out.println("New trades available: " + followManager.isNewTradesAvailable());
    }

    private void printOrders(String title) {
        System.out.println(title + ":");
        for (PublicOrder order : followManager.getPublicOrders()) {
            // One fixed-width row per order: time, trader name, description with underlying,
            // action, play, IV rank, original underlying price and cost.
            System.out.printf("  %-18s %-12s %-20s %-6s %-5s IVR %-6s underlying %-8s price %s%n",
                    PublicOrderFormatUtil.executedAt(order), followManager.getTrader(order).getName(),
                    PublicOrderFormatUtil.description(order) + " " + order.getUnderlyingSymbol(),
                    PublicOrderFormatUtil.action(order), PublicOrderFormatUtil.play(order), PublicOrderFormatUtil.ivRank(order),
                    PublicOrderFormatUtil.originalPrice(order), CostFormatUtil.generic(order.getCost(), true, order.getUnderlyingSecurity()));
        }
    }

    /**
     * A filled short put vertical, as the order-status screen holds it.
     */
    private static OrderStatus filledOrder() {
        // Placed and filled times are both the current time. The two legs carry different strikes,
        // one sold to open and one bought to open, with quantity 1 each.
        OrderStatus order = new OrderStatus();
        order.setAccount(new Account("5WT00042"));
        order.setOrderType(OrderType.NET_CREDIT);
        order.setPrice(1.20);
        order.setTimeInForce(TimeInForce.DAY);
        order.setState(OrderStatusState.FILLED);
        order.setPlacedAt(new Date());
        order.setFilledAt(new Date());
        order.getLegs().add(new OrderStatus.OrderLeg(TwSymbolUtil.toSecurity("SPY   270115P00580000", AssetType.OPTION), Action.SELL_TO_OPEN, 1));
        order.getLegs().add(new OrderStatus.OrderLeg(TwSymbolUtil.toSecurity("SPY   270115P00575000", AssetType.OPTION), Action.BUY_TO_OPEN, 1));
        return order;
    }
}
