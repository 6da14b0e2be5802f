/*
 * Gathers the data needed to publish an order status to the follow feed, and checks whether the
 * session user may publish. publishToFollowFeed detects the strategy from the entry legs, fetches
 * the underlying quote and computes profitability from them. It derives a probability of success
 * from that result, then passes the quote, probability and strategy to the named publish service
 * and returns its RequestState.
 */
package tasty.follow.ui;

import com.dough.pop.PopService;
import com.dough.profitability.ProfitabilityResult;
import com.dough.profitability.ProfitabilityService;
import com.dough.service.QuoteService;
import com.dough.strategy.model.StrategyPlay;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.util.RequestState;

import dagger.Reusable;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import tasty.common.Percent;
import tasty.common.util.Tuple;
import tasty.follow.model.FollowUser;
import tasty.follow.net.FollowSession;
import tasty.follow.service.TradePublishService;

@Reusable
public class FollowFeedTradePublishHelper {
  private final TradePublishService followFeedPublishService;
  private final StrategyPlayDetectionService strategyPlayDetectionService;
  private final ProfitabilityService profitabilityService;
  private final PopService popService;
  private final QuoteService quoteService;
  private final FollowSession followSession;

  @Inject
  public FollowFeedTradePublishHelper(
      @Named("followFeedPublishService") TradePublishService followFeedPublishService,
      StrategyPlayDetectionService strategyPlayDetectionService,
      ProfitabilityService profitabilityService,
      PopService popService,
      QuoteService quoteService,
      FollowSession followSession) {
    this.followFeedPublishService = followFeedPublishService;
    this.strategyPlayDetectionService = strategyPlayDetectionService;
    this.profitabilityService = profitabilityService;
    this.popService = popService;
    this.quoteService = quoteService;
    this.followSession = followSession;
  }

  /**
   * Returns false when the session has no user, so a missing user never reaches isPublicTrader.
   */
  public boolean isPublicTrader() {
    FollowUser user = getFollowUser();

    return null != user && user.isPublicTrader();
  }

  public FollowUser getFollowUser() {
    return followSession.getUser();
  }

  public RequestState publishToFollowFeed(OrderStatus orderStatus) {
    StrategyPlay strategyPlay = strategyPlayDetectionService.detect(orderStatus.getEntryLegs());

    // The quote service result is cast, so it must be an UnderlyingQuote; the lookup map holds
    // just this one security, keyed by the quote's own security.
    UnderlyingQuote quote = (UnderlyingQuote) quoteService.getQuote(orderStatus.getUnderlyingSecurity());
    Map<Security, UnderlyingQuote> quoteLookup = Collections.singletonMap(quote.getSecurity(), quote);

    ProfitabilityResult profitabilityResult =
        profitabilityService.calculate(orderStatus, strategyPlay, quoteLookup);

    // Only the percent half of the tuple is published; the PopService.Input half is dropped.
    Tuple<Percent, PopService.Input> popTuple =
        popService.calcFromProfitabilityResult(profitabilityResult, orderStatus, quote);

    // If detection yields null, publish leaves the strategy unset.
    return followFeedPublishService.publish(orderStatus, quote, popTuple.getFirst(), strategyPlay);
  }
}
