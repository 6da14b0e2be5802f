/*
 * Turns an order status into a JSON body and posts it to a configured path. publish converts the
 * order with the injected converter and adds the detected strategy and one pricing snapshot. It
 * serializes the order into a nested "order" object, then adds account and underlying price fields
 * at the top level and in that nested object. Finally it hands a single RequestState to the HTTP
 * client and returns it.
 */
package tasty.follow.service;

import com.dough.journal.JournalOrder;
import com.dough.journal.JournalOrderConverter;
import com.dough.journal.JournalOrderPricingSnapshot;
import com.dough.json.JsonBuilderFactory;
import com.dough.json.JsonObjectBuilder;
import com.dough.strategy.model.StrategyPlay;
import com.dough.trade.model.Account;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.util.QuotePriceFormatter;
import com.dough.util.RequestState;
import com.dough.util.RequestStateModelParser;

import java.util.Collections;

import tasty.common.Percent;
import tasty.follow.journal.JournalOrderSerializer;
import tasty.follow.net.FollowHttpClient;

public class TradePublishService {
  private final String path;
  private final FollowHttpClient followHttpClient;
  private final JsonBuilderFactory jsonBuilderFactory;
  private final JournalOrderConverter journalOrderConverter;
  private final JournalOrderSerializer serializer = JournalOrderSerializer.INSTANCE;

  public TradePublishService(
      String path,
      FollowHttpClient followHttpClient,
      JsonBuilderFactory jsonBuilderFactory,
      JournalOrderConverter journalOrderConverter) {
    this.path = path;
    this.followHttpClient = followHttpClient;
    this.jsonBuilderFactory = jsonBuilderFactory;
    this.journalOrderConverter = journalOrderConverter;
  }

  /**
   * quote must be non-null, because its volatility rank and last price are read unconditionally;
   * pop is stored as given.
   */
  public RequestState publish(
      OrderStatus orderStatus,
      UnderlyingQuote quote,
      Percent pop,
      StrategyPlay strategyPlay) {
    JournalOrder journalOrder = journalOrderConverter.createFromOrderStatus(orderStatus);
    // A null strategyPlay leaves the order's strategy unset rather than failing.
    if (null != strategyPlay) {
      journalOrder.setStrategy(strategyPlay.getStrategy().getDescription());
    }

    JournalOrderPricingSnapshot snapshot = new JournalOrderPricingSnapshot();
    snapshot.setImpliedVolatilityRank(quote.getImpliedVolatilityRank());
    snapshot.setProbabilityOfSuccess(pop);
    // The pricing snapshots are set to a one-element list holding only this snapshot.
    journalOrder.setPricingSnapshots(Collections.singletonList(snapshot));

    JsonObjectBuilder json = jsonBuilderFactory.createObject();
    JsonObjectBuilder orderJson = json.createNestedObject("order");
    serializer.serialize(journalOrder, orderJson);

    Account account = orderStatus.getAccount();
    json.put("ext_account_id", account.getExternalId());

    // The same last price goes into both the top-level body and the nested order, once as a number
    // and once as a string formatted against the order status.
    double last = quote.getLast();
    json.put("underlying_price", last);
    orderJson.put("underlying_price", last);

    String underlyingPriceString = QuotePriceFormatter.format(last, orderStatus);
    json.put("underlying_price_string", underlyingPriceString);
    orderJson.put("underlying_price_string", underlyingPriceString);

    RequestState requestState = new RequestState();

    // The RequestState given to the client is the one returned, so callers read the outcome of the
    // POST from it.
    followHttpClient.jsonPost(path, json, requestState, RequestStateModelParser.EMPTY_BODY_RESPONSE_PARSER);

    return requestState;
  }
}
