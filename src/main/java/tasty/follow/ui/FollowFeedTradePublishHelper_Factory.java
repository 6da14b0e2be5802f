/*
 * Creates FollowFeedTradePublishHelper from six providers: the publish service, strategy
 * detection, profitability, probability of success, quotes and the follow session. get resolves
 * all six and hands them to newInstance; create builds the factory from providers without
 * resolving any.
 */
package tasty.follow.ui;

import com.dough.pop.PopService;
import com.dough.profitability.ProfitabilityService;
import com.dough.service.QuoteService;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.follow.net.FollowSession;
import tasty.follow.service.TradePublishService;

public final class FollowFeedTradePublishHelper_Factory implements Factory<FollowFeedTradePublishHelper> {
  /**
   * Unqualified here, though the helper's constructor asks for the service named
   * followFeedPublishService; whoever calls create decides which provider arrives.
   */
  private final Provider<TradePublishService> followFeedPublishServiceProvider;

  private final Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider;

  private final Provider<ProfitabilityService> profitabilityServiceProvider;

  private final Provider<PopService> popServiceProvider;

  private final Provider<QuoteService> quoteServiceProvider;

  private final Provider<FollowSession> followSessionProvider;

  /**
   * Stores providers only, so building this factory triggers no dependency lookup.
   */
  public FollowFeedTradePublishHelper_Factory(
      Provider<TradePublishService> followFeedPublishServiceProvider,
      Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider,
      Provider<ProfitabilityService> profitabilityServiceProvider,
      Provider<PopService> popServiceProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<FollowSession> followSessionProvider) {
    this.followFeedPublishServiceProvider = followFeedPublishServiceProvider;
    this.strategyPlayDetectionServiceProvider = strategyPlayDetectionServiceProvider;
    this.profitabilityServiceProvider = profitabilityServiceProvider;
    this.popServiceProvider = popServiceProvider;
    this.quoteServiceProvider = quoteServiceProvider;
    this.followSessionProvider = followSessionProvider;
  }

  @Override
  public FollowFeedTradePublishHelper get() {
    // Each call resolves every provider anew and builds a separate helper. Arguments follow
    // constructor order: publish service, detection, profitability, pop, quote, session.
    return newInstance(followFeedPublishServiceProvider.get(), strategyPlayDetectionServiceProvider.get(), profitabilityServiceProvider.get(), popServiceProvider.get(), quoteServiceProvider.get(), followSessionProvider.get());
  }

  /**
   * Keeps the six providers unresolved; nothing is fetched until get is called.
   */
  public static FollowFeedTradePublishHelper_Factory create(
      Provider<TradePublishService> followFeedPublishServiceProvider,
      Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider,
      Provider<ProfitabilityService> profitabilityServiceProvider,
      Provider<PopService> popServiceProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<FollowSession> followSessionProvider) {
    return new FollowFeedTradePublishHelper_Factory(followFeedPublishServiceProvider, strategyPlayDetectionServiceProvider, profitabilityServiceProvider, popServiceProvider, quoteServiceProvider, followSessionProvider);
  }

  /**
   * Direct construction from resolved dependencies, used by get and usable where providers are not
   * needed.
   */
  public static FollowFeedTradePublishHelper newInstance(TradePublishService followFeedPublishService,
      StrategyPlayDetectionService strategyPlayDetectionService,
      ProfitabilityService profitabilityService, PopService popService, QuoteService quoteService,
      FollowSession followSession) {
    return new FollowFeedTradePublishHelper(followFeedPublishService, strategyPlayDetectionService, profitabilityService, popService, quoteService, followSession);
  }
}
