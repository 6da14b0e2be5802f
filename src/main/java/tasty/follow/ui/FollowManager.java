/*
 * Holds the state behind a follow-traders screen and exposes it to JavaScript through jsinterop
 * annotations. That state is the filter properties (security, date range, order type, strategy),
 * the full and visible trader lists, the fetched public orders, and loading and new-trade flags.
 * start puts the auth token and user on the shared FollowSession, and fetchTradersAndOrders then
 * loads traders and, once they are loaded, public orders. Changes to any filter or to a trader's
 * selected flag feed a debounced updater that reruns fetchPublicOrders, and refreshTrades
 * schedules that updater directly. Hidden traders come from the session's FollowPreferences, and
 * the visible list is rebuilt from them after trader loads, after clearing hidden traders and on
 * edit-mode changes.
 */
package tasty.follow.ui;

import androidx.annotation.Nullable;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.boule.LegacyBouleBooleanProperty;
import com.dough.runloop.RunLoopUpdater;
import com.dough.strategy.model.Strategy;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.Security;
import com.dough.util.RequestState;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;
import jsinterop.annotations.JsType;

import tasty.common.util.CollectionUtil;
import tasty.common.util.LambdaUtil;
import tasty.common.util.StringUtil;
import tasty.follow.model.FollowPreferences;
import tasty.follow.model.FollowUser;
import tasty.follow.model.PublicOrder;
import tasty.follow.model.PublicOrderDateRange;
import tasty.follow.model.PublicOrderType;
import tasty.follow.model.PublicOrders;
import tasty.follow.model.Trader;
import tasty.follow.model.Traders;
import tasty.follow.net.FollowSession;
import tasty.follow.net.TraderEvent;
import tasty.follow.service.TraderService;
import tasty.follow.service.UserService;
import tasty.follow.text.FollowNotificationMessage;
import tasty.icon.TastyworksIcon;
import tasty.runloop.RunLoop;
import tasty.ui.text.NotificationMessage;

@Reusable
public class FollowManager extends BouleObject {
    /**
     * Passed to runLoop.debounce in the constructor, so a burst of filter changes collapses into
     * one fetchPublicOrders call.
     */
    private static final long DEBOUNCE_TIMEOUT = 600;
    /**
     * Newest first: the arguments are compared as o2 against o1, so a later executedAt sorts ahead
     * of an earlier one.
     */
    private static Comparator<PublicOrder> SORT_BY_EXECUTED_AT = (o1, o2) -> o2.getExecutedAt().compareTo(o1.getExecutedAt());

    private final BouleProperty<Security> selectedSecurity = new BouleProperty<>(this, Property.selectedSecurity);
    /**
     * Starts at ANY, the same value resetFilters restores.
     */
    private final BouleProperty<PublicOrderDateRange> dateRange = new BouleProperty<>(this,
            Property.dateRange, PublicOrderDateRange.ANY);
    private final BouleProperty<Strategy> strategy = new BouleProperty<>(this, Property.strategy);
    /**
     * Starts at ALL, the same value resetFilters restores.
     */
    private final BouleProperty<PublicOrderType> orderType = new BouleProperty<>(this, Property.orderType, PublicOrderType.ALL);
    /**
     * Full trader list as last loaded; null before the first load and after stop. Its listener in
     * the constructor moves the updater's per-trader subscriptions whenever the list is replaced.
     */
    private final BouleReadOnlyWrapperProperty<Traders> traders =
            new BouleReadOnlyWrapperProperty<>(this, Property.traders, null);
    private final BouleReadOnlyWrapperProperty<PublicOrders> publicOrders =
            new BouleReadOnlyWrapperProperty<>(this, Property.publicOrders);
    /**
     * Raised by each newTrade event from the streamer; cleared when the newest public-orders fetch
     * completes or by resetNewTradesAvailable.
     */
    private final LegacyBouleBooleanProperty isNewTradesAvailable =
            new LegacyBouleBooleanProperty(this, Property.newTradesAvailable);

    private final RunLoopUpdater publicOrdersUpdater;
    private final TraderStreamerManager traderStreamerManager;
    private final TraderService traderService;
    private final FollowSession followSession;
    private final UserService userService;

    /**
     * Traders shown in the UI: every trader while in edit mode, otherwise only those not hidden in
     * preferences. Selection and experience-level picks read this list, not traders.
     */
    private final BouleReadOnlyWrapperProperty<Traders> visibleTraders =
            new BouleReadOnlyWrapperProperty<>(this, Property.visibleTraders);
    private final BouleBooleanProperty isEditVisibleTradersMode = new BouleBooleanProperty(this, Property.isEditVisibleTradersMode);

    /**
     * Last level passed to setSelectedExperienceLevel. A manual toggle resets it to null, so the
     * next pick of the same level selects again instead of clearing.
     */
    private Trader.ExperienceLevel selectedExperienceLevel;

    /**
     * The newest public-orders request; an answer to an older one is dropped.
     */
    private PublicOrders requestedPublicOrders;

    /**
     * True from the start of fetchTradersAndOrders until its orders request, or its failed traders
     * request, completes.
     */
    private final BouleBooleanProperty initialLoading = new BouleBooleanProperty(this, Property.initialLoading);
    /**
     * True while the newest fetchPublicOrders request is outstanding; a superseded request returns
     * early and does not clear it.
     */
    private final BouleBooleanProperty publicOrdersLoading = new BouleBooleanProperty(this, Property.publicOrdersLoading);


    @JsType
    public enum Property implements Key {
        traders, publicOrders, dateRange, strategy, selectedSecurity,
        orderType, newTradesAvailable, visibleTraders, isEditVisibleTradersMode, initialLoading,
        publicOrdersLoading
    }

    @JsMethod
    public static List<Strategy> getStrategies() {
        // A fresh mutable list on each call, one entry longer than Strategy.values().
        ArrayList<Strategy> strategies = new ArrayList<>(Arrays.asList(Strategy.values()));
        // leading null entry stands for "no strategy filter"
        strategies.add(0, null);
        return strategies;
    }

    @Inject
    public FollowManager(
            TraderStreamerManager traderStreamerManager,
            TraderService traderService,
            FollowSession followSession,
            RunLoop runLoop,
            UserService userService) {
        this.traderStreamerManager = traderStreamerManager;
        this.traderService = traderService;
        this.followSession = followSession;
        this.userService = userService;

        // A new trade only raises the flag; orders are not refetched until a fetch runs.
        traderStreamerManager.addObserver(
                TraderStreamerManager.Property.newTrade, (TraderEvent evt) -> setNewTradesAvailable(true));

        // Debounced fetchPublicOrders, hooked to the four filter properties. Trader selection is
        // hooked per list by the traders listener below, and refreshTrades and stop call schedule
        // and cancel on this updater.
        publicOrdersUpdater = RunLoopUpdater.wrap(runLoop.debounce(DEBOUNCE_TIMEOUT, this::fetchPublicOrders))
        .on(selectedSecurity).on(dateRange).on(orderType).on(strategy);


        // A new session user makes the streamer reload its traders.
        followSession.addObserver(FollowSession.Property.user,
                (ChangeEvent event) -> traderStreamerManager.refreshTraders());

        // Copies the saved type filter into orderType when preferences arrive; if that changes
        // orderType, the listener below writes the same value back into these preferences.
        followSession.addObserver(FollowSession.Property.preferences, (ChangeEvent event) -> {
            FollowPreferences preferences = getFollowPreferences();
            if (null != preferences) {
                setOrderType(preferences.getTypeFilter());
            }
        });

        // Persists each orderType change into the session preferences; skipped while no
        // preferences are loaded.
        orderType.addSimpleListener(newValue -> {
            FollowPreferences preferences = getFollowPreferences();
            if (null != preferences) {
                preferences.setTypeFilter(newValue);
            }
        });

        // Entering edit mode shows all traders so hidden ones can be unhidden; leaving it filters
        // back to the non-hidden ones and deselects the hidden ones.
        isEditVisibleTradersMode.addBooleanListener(this::updateVisibleTraders);

        // Moves the updater's subscription on each trader's selected key from the old list to the
        // new one. Selecting a trader in the current list then schedules a refetch, while the old
        // list no longer does.
        traders.addListener((oldValue, newValue) -> {
            if (null != oldValue) {
                publicOrdersUpdater.off(oldValue, Trader.Property.selected);
            }
            if (null != newValue) {
                publicOrdersUpdater.on(newValue, Trader.Property.selected);
            }
        });
    }

    private void updateVisibleTraders(boolean flag) {
        if (flag) {
            setVisibleTraders(getTraders());
        } else {
            setVisibleTraders(getNonHiddenTraders());
        }
    }

    @JsMethod
    public void refreshTrades() {
        // Goes through the debounced updater rather than calling fetchPublicOrders, so it merges
        // with pending filter changes.
        publicOrdersUpdater.schedule();
    }

    public RequestState start(String authToken) {
        // Returns an error state without touching the session when the token is not present per
        // StringUtil.
        if (!StringUtil.isPresent(authToken)) {
            return RequestState.error("Tw Auth Token not present");
        }
        // The token is set before fetchUser. The returned user, itself a RequestState, is stored
        // on the session, which fires the user observer that refreshes traders.
        followSession.setAuthorizationToken(authToken);
        FollowUser followUser = userService.fetchUser();
        followSession.setUser(followUser);
        return followUser;
    }

    /**
     * Builds a new Traders from getTraders, keeping the traders not hidden in preferences and
     * deselecting each hidden one. Deselecting can itself schedule a refetch through the updater.
     * Returns an empty list when no traders are loaded.
     */
    private Traders getNonHiddenTraders() {
        Traders visibleTraders = new Traders();
        Traders allTraders = getTraders();
        if (allTraders == null) {
            return visibleTraders;
        }
        for (Trader trader : allTraders) {
            if (isTraderVisible(trader)) {
                visibleTraders.add(trader);
            } else {
                trader.setSelected(false);
            }
        }
        return visibleTraders;
    }

    /**
     * Selected traders among the visible ones, as a read-only list; empty when visibleTraders is
     * null.
     */
    private List<Trader> getSelectedTraders() {
        Traders visibleTraders = getVisibleTraders();
        if (null == visibleTraders) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(visibleTraders.stream()
                .filter(Trader::isSelected).collect(
                        LambdaUtil.toArrayList(visibleTraders)));
    }

    /**
     * With no trader selected, the request covers every non-hidden trader. For example, 5 loaded
     * traders with 1 hidden and none selected gives 4.
     */
    private List<Trader> getTradersForRequest() {
        List<Trader> selectedTraders = getSelectedTraders();
        if (selectedTraders.isEmpty()) {
            return getNonHiddenTraders();
        }

        return selectedTraders;
    }

    /**
     * Requires loaded traders: getTraders is null before the first load and after stop, and
     * getTrader checks for that first.
     */
    public Trader findTraderById(String traderId) {
        return getTraders().findByKey(traderId);
    }

    @JsMethod
    public RequestState fetchTradersAndOrders() {
        // Returned at once and completed only after both steps. It mirrors the orders request, or
        // the traders request if that one did not load.
        RequestState retVal = new RequestState();
        Traders traders = fetchTraders();

        setInitialLoading(true);
        traders.addCompleteListener(state -> {
            if (state.isLoaded()) {
                // Orders are fetched only after traders load, because the request's trader list is
                // built from the loaded traders.
                RequestState trades = fetchPublicOrders();
                trades.addCompleteListener(tradesState -> {
                    setInitialLoading(false);
                    retVal.syncWithAnotherRequest(tradesState);
                });
            } else {
                setInitialLoading(false);
                retVal.syncWithAnotherRequest(state);
            }
        });

        return retVal;
    }

    /**
     * The complete listener runs on success and on failure. Both the loading flag and the
     * new-trades flag are cleared either way, and the result replaces the current orders, unless a
     * newer fetch has started since.
     */
    @JsMethod
    public RequestState fetchPublicOrders() {
        setPublicOrdersLoading(true);
        Security selectedSecurity = getSelectedSecurity();
        // A null security means no security filter and is sent as an empty list.
        List<Security> securityList = (selectedSecurity == null) ? Collections.emptyList() : Collections.singletonList(selectedSecurity);
        List<Trader> traders = getTradersForRequest();
        // Strategy.NONE and null both reach the service as null.
        Strategy strategy = (getStrategy() == Strategy.NONE) ? null : getStrategy();
        PublicOrders fetchedPublicOrders = traderService.getPublicOrders(traders, securityList, getOrderType(), getDateRange(), strategy);
        // Recorded before the listener is added. A later call overwrites it, and the identity
        // check below then ignores this request's completion.
        requestedPublicOrders = fetchedPublicOrders;
        fetchedPublicOrders.addCompleteListener(state -> {
            if (fetchedPublicOrders != requestedPublicOrders) return;
            // Sorted in place before publishing, newest first.
            fetchedPublicOrders.sort(SORT_BY_EXECUTED_AT);
            setPublicOrdersPrivate(fetchedPublicOrders);
            setNewTradesAvailable(false);
            setPublicOrdersLoading(false);
        });
        return fetchedPublicOrders;
    }

    @JsMethod
    public Traders fetchTraders() {
        Traders fetchedTraders = traderStreamerManager.fetchInitialTraders();
        // The listener runs on any completion, so a failed load is stored as the traders too, and
        // visibleTraders is rebuilt from it.
        fetchedTraders.addCompleteListener(state -> {
            setTradersPrivate(fetchedTraders);
            setVisibleTraders(getNonHiddenTraders());
        });
        return fetchedTraders;
    }

    public void stop() {
        traderStreamerManager.stop();

        // Clearing traders also unhooks the old list from the updater through the traders
        // listener. visibleTraders is left as it is.
        setTradersPrivate(null);
        setPublicOrdersPrivate(null);

        // Drops any pending debounced fetch so nothing runs after stop.
        publicOrdersUpdater.cancel();
    }

    @JsMethod
    public void toggleSelectedTrader(Trader trader) {
        trader.setSelected(!trader.isSelected());
        // Clearing the remembered level keeps setSelectedExperienceLevel from treating its next
        // call as a repeat pick.
        selectedExperienceLevel = null;
    }

    @JsMethod
    public void toggleTraderHidden(Trader trader) {
        // Requires loaded preferences. Hiding also deselects the trader. visibleTraders is not
        // rebuilt here; only a refetch is scheduled.
        if (null == trader) return;

        FollowPreferences followPreferences = getFollowPreferences();
        if (isTraderVisible(trader)) {
            trader.setSelected(false);
            followPreferences.unfollowTrader(trader);
        } else {
            followPreferences.followTrader(trader);
        }
        this.refreshTrades();
    }

    public boolean isTraderHidden(Trader trader) {
        if (null == trader) return false;

        // Matched by getIdInt against the hidden id array through List.contains, so boxed ids
        // compare by value; requires loaded preferences.
        final Integer idInt = trader.getIdInt();
        return Arrays.asList(getFollowPreferences().getHiddenTraderIds().getValue()).contains(idInt);
    }

    public static Optional<NotificationMessage> notifyOnRollingOrClose(OrderEntry orderEntry) {
        // Offers the limit-price-unlocked message only for a non-null entry that is rolling or
        // closing; empty otherwise.
        if (null != orderEntry && (orderEntry.isRolling() || orderEntry.isClosing())){
            return Optional.of(FollowNotificationMessage.LIMIT_PRICE_UNLOCKED);
        }
        return Optional.empty();
    }

    private FollowPreferences getFollowPreferences() {
        return followSession.getPreferences();
    }

    @JsProperty
    @Nullable
    public Traders getTraders() {
        return traders.get();
    }

    @Deprecated
    public void setTraders(Traders traders) {
        setTradersPrivate(traders);
    }

    /**
     * Every trader-list write goes through here, so the traders listener sees each replacement.
     */
    void setTradersPrivate(Traders traders) {
        this.traders.set(traders);
    }

    @JsMethod
    public BouleReadOnlyProperty<Traders> tradersProperty() {
        return traders.getReadOnlyProperty();
    }

    @JsMethod
    public BouleReadOnlyProperty<Traders> visibleTradersProperty() {
        return visibleTraders.getReadOnlyProperty();
    }

    @JsProperty
    public Traders getVisibleTraders() { return visibleTraders.get(); }

    private void setVisibleTraders(Traders visibleTraders) { this.visibleTraders.set(visibleTraders); }

    @JsMethod
    public boolean isTraderVisible(Trader trader) {
        if (null == trader) return false;

        FollowPreferences followPreferences = followSession.getPreferences();
        // Linear scan over the hidden ids using Integer.equals. A null trader counts as not
        // visible, and a non-null trader requires loaded preferences.
        for (Integer id : followPreferences.getHiddenTraderIds().getValue()) {
            if (id.equals(trader.getIdInt())) {
                return false;
            }
        }
        return true;
    }

    @Deprecated
    public void setPublicOrders(PublicOrders publicOrders) { setPublicOrdersPrivate(publicOrders); }

    private void setPublicOrdersPrivate(PublicOrders publicOrders) { this.publicOrders.set(publicOrders); }

    @JsProperty
    public PublicOrders getPublicOrders() { return publicOrders.get(); }

    @JsMethod
    public BouleReadOnlyProperty<PublicOrders> publicOrdersProperty() { return publicOrders.getReadOnlyProperty(); }

    @JsProperty
    public Security getSelectedSecurity() {
        return selectedSecurity.get();
    }

    @JsProperty
    public void setSelectedSecurity(Security security) {
        selectedSecurity.set(security);
    }

    @JsMethod
    public BouleProperty<Security> selectedSecurityProperty()
    {
        return selectedSecurity;
    }

    @JsProperty
    public PublicOrderDateRange getDateRange() {
        return dateRange.get();
    }

    @JsProperty
    public void setDateRange(PublicOrderDateRange dateRange) {
        this.dateRange.set(dateRange);
    }

    @JsMethod
    public BouleProperty<PublicOrderDateRange> dateRangeProperty()
    {
        return dateRange;
    }

    @JsProperty
    public PublicOrderType getOrderType() {
        return orderType.get();
    }

    @JsProperty
    public void setOrderType(PublicOrderType orderType) {
        this.orderType.set(orderType);
    }

    @JsMethod
    public BouleProperty<PublicOrderType> orderTypeProperty() {
        return orderType;
    }

    @JsProperty
    public boolean isNewTradesAvailable() {
        return isNewTradesAvailable.getValue();
    }

    @JsMethod
    public BouleBooleanReadOnlyProperty newTradesAvailableProperty() {
        return isNewTradesAvailable.getReadOnlyProperty();
    }

    @JsProperty
    public void setNewTradesAvailable(boolean flag) {
        isNewTradesAvailable.setValue(flag);
    }

    @JsMethod
    public void resetNewTradesAvailable() {
        setNewTradesAvailable(false);
    }

    @JsProperty
    public FollowPreferences getPreferences() {
        return followSession.getPreferences();
    }

    @JsMethod
    public Trader getTrader(PublicOrder publicOrder) {
        // Returns null when traders are null or empty instead of reaching findTraderById.
        if (CollectionUtil.isEmpty(traders.get())) return null;
        return findTraderById(publicOrder.getTraderId());
    }

    @JsProperty
    public Strategy getStrategy() {
        return strategy.get();
    }

    @JsProperty
    public void setStrategy(Strategy strategy) {
        this.strategy.set(strategy);
    }

    @JsMethod
    public BouleProperty<Strategy> strategyProperty() { return strategy; }

    @JsMethod
    public void resetFilters() {
        // Each setter changes one watched property, but through the debounce these four changes
        // can end in a single fetch.
        setDateRange(PublicOrderDateRange.ANY);
        setOrderType(PublicOrderType.ALL);
        setSelectedSecurity(null);
        setStrategy(null);
    }

    @JsProperty
    public void setSelectedExperienceLevel(Trader.ExperienceLevel selectedExperienceLevel) {
        // Picking the same non-null level twice toggles it off and clears the selection. For
        // example, with visible levels A, B, A, picking A selects the first and third; picking A
        // again deselects all.
        if (this.selectedExperienceLevel == selectedExperienceLevel && this.selectedExperienceLevel != null) {
            this.selectedExperienceLevel = null;
            clearSelectedTraders();
            return;
        }
        Traders visibleTraders = getVisibleTraders();

        // Selects exactly the visible traders of this level and deselects the rest, so a null
        // level selects only traders whose level is null; requires visibleTraders to be set.
        for (Trader trader : visibleTraders) {
            trader.setSelected(trader.getExperienceLevel() == selectedExperienceLevel);
        }
        this.selectedExperienceLevel = selectedExperienceLevel;
    }

    @JsMethod
    public void clearSelectedTraders() {
        Traders visibleTraders = getVisibleTraders();
        // Only traders in visibleTraders are deselected; requires that list to be set.
        for (Trader trader : visibleTraders) {
            trader.setSelected(false);
        }
    }

    @JsMethod
    public void clearHiddenTraders() {
        // Does nothing before traders load. Otherwise it follows back each hidden trader,
        // schedules a refetch, then rebuilds visibleTraders, which now holds every loaded trader.
        FollowPreferences followPreferences = getFollowPreferences();
        Traders allTraders = getTraders();
        if (allTraders == null) {
            return;
        }
        for (Trader trader : allTraders) {
            if (!isTraderVisible(trader)) {
                followPreferences.followTrader(trader);
            }
        }
        this.refreshTrades();
        setVisibleTraders(getNonHiddenTraders());
    }

    @JsProperty
    public boolean isEditVisibleTradersMode() {
        return this.isEditVisibleTradersMode.getValue();
    }

    @JsMethod
    public BouleBooleanProperty isEditVisibleTradersModeProperty() {
        return this.isEditVisibleTradersMode;
    }

    @JsProperty
    public void setEditVisibleTradersMode(boolean isEditVisibleTradersMode) {
        this.isEditVisibleTradersMode.setValue(isEditVisibleTradersMode);
    }

    public boolean isInitialLoading() {
        return this.initialLoading.getValue();
    }

    public BouleBooleanReadOnlyProperty initialLoadingProperty() {
        return this.initialLoading.getReadOnlyProperty();
    }

    private void setInitialLoading(boolean initialLoading) {
        this.initialLoading.setValue(initialLoading);
    }

    public boolean isPublicOrdersLoading() {
        return this.publicOrdersLoading.getValue();
    }

    public BouleBooleanReadOnlyProperty publicOrdersLoadingProperty() {
        return this.publicOrdersLoading.getReadOnlyProperty();
    }

    private void setPublicOrdersLoading(boolean publicOrdersLoading) {
        this.publicOrdersLoading.setValue(publicOrdersLoading);
    }

    @JsMethod
    public TastyworksIcon determineTraderVisibilityIcon(Trader trader) {
        // Same rule as isTraderVisible, so a null trader gets VISIBILITY_OFF.
        return isTraderVisible(trader) ? TastyworksIcon.VISIBILITY_ON : TastyworksIcon.VISIBILITY_OFF;
    }

}
