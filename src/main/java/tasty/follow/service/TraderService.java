/*
 * Reads trader lists and public orders from fixed endpoints through the shared HTTP client. Each
 * method creates an empty result model, passes it with a parser to httpClient.get, and returns
 * that same model. The filtered public-order query builds RequestParameters through five helpers.
 * Each helper adds nothing when its argument is null, so any combination of filters may be left
 * out.
 */
package tasty.follow.service;

import com.dough.net.RequestParameters;
import com.dough.strategy.model.Strategy;
import com.dough.trade.model.Security;
import com.dough.util.DateFormatter;
import com.dough.util.DateHelper;

import dagger.Reusable;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import tasty.follow.model.PublicOrderDateRange;
import tasty.follow.model.PublicOrderType;
import tasty.follow.model.PublicOrders;
import tasty.follow.model.Trader;
import tasty.follow.model.Traders;
import tasty.follow.net.FollowHttpClient;
import tasty.follow.parser.PublicOrdersParser;
import tasty.follow.parser.TradersParser;

@Reusable
public class TraderService {
  public static final String TRADERS_ENDPOINT = "/api/traders";
  public static final String PUBLIC_ORDERS_ENDPOINT = "/api/public_orders";

  private final FollowHttpClient httpClient;
  private final TradersParser traderParser = new TradersParser();
  private final PublicOrdersParser publicOrdersParser = new PublicOrdersParser();

  @Inject
  public TraderService(FollowHttpClient httpClient) {
    this.httpClient = httpClient;
  }

  /**
   * No query parameters are sent; the traders model is handed to the client with the parser and
   * then returned.
   */
  public Traders getTraders() {
    Traders traders = new Traders();
    httpClient.get(TRADERS_ENDPOINT, null, traders, traderParser);

    return traders;
  }

  public PublicOrders getPublicOrders() {
    PublicOrders publicOrders = new PublicOrders();
    httpClient.get(PUBLIC_ORDERS_ENDPOINT, null, publicOrders, publicOrdersParser);

    return publicOrders;
  }

  /**
   * Same query as the five-argument form, with no strategy filter.
   */
  public PublicOrders getPublicOrders(Collection<Trader> traders,
                                      List<Security> securities,
                                      PublicOrderType publicOrderType,
                                      PublicOrderDateRange publicOrderRange) {
    return getPublicOrders(traders, securities, publicOrderType, publicOrderRange, null);
  }

  public PublicOrders getPublicOrders(Collection<Trader> traders,
                                      List<Security> symbols,
                                      PublicOrderType publicOrderType,
                                      PublicOrderDateRange publicOrderRange,
                                      Strategy strategy) {
    PublicOrders publicOrders = new PublicOrders();

    RequestParameters params = new RequestParameters();

    addTradersToParam(params, traders);
    addSymbolsToParam(params, symbols);
    addTypeToParams(params, publicOrderType);
    addRangeToParam(params, publicOrderRange);
    addStrategyToParams(params, strategy);

    httpClient.get(PUBLIC_ORDERS_ENDPOINT, params, publicOrders, publicOrdersParser);

    return publicOrders;
  }

  /**
   * Each trader adds a repeated traders[] entry with its name, so two traders yield two values; an
   * empty collection adds none.
   */
  private void addTradersToParam(RequestParameters params, Collection<Trader> traders) {
    if (traders != null) {
      for (Trader trader : traders) {
        params.add("traders[]", trader.getName());
      }
    }
  }

  private void addSymbolsToParam(RequestParameters params, List<Security> symbols) {
    if (symbols != null) {
      for (Security symbol : symbols) {
        params.add("underlying_symbols[]", symbol.getSymbol());
      }
    }
  }

  /**
   * OPENING_ONLY sends open_close O, CLOSING_ONLY sends C, and EARNINGS_ONLY sends
   * is_earnings_play true; any other value adds nothing.
   */
  private void addTypeToParams(RequestParameters params, PublicOrderType publicOrderType) {
    if (publicOrderType != null) {
      switch (publicOrderType) {
        case OPENING_ONLY:
          params.add("attrs[open_close]", "O");
          break;
        case CLOSING_ONLY:
          params.add("attrs[open_close]", "C");
          break;
        case EARNINGS_ONLY:
          params.add("attrs[is_earnings_play]", true);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Sends a from/to pair bounding the orders by date; null and ANY send neither bound.
   */
  private void addRangeToParam(RequestParameters params, PublicOrderDateRange publicOrderRange) {
    if (publicOrderRange == null || publicOrderRange == PublicOrderDateRange.ANY) {
      return;
    }

    // The helper is changed in place, so the to bound must be formatted here, at the end of the
    // helper's day, before the later calls move it back.
    DateHelper dateHelper = new DateHelper().setToEndOfDay();
    params.add("attrs[date_range][to]", DateFormatter.RFC_5322.format(dateHelper.toDate()));

    dateHelper.setToStartOfDay();

    // SINCE_YESTERDAY moves back one day, THIS_WEEK moves to the week's start, and any other range
    // keeps the same day. So from is the day before, the week's first day, or the same day, each
    // at its start.
    switch (publicOrderRange) {
      case SINCE_YESTERDAY:
        dateHelper.addDay(-1);
        break;
      case THIS_WEEK:
        dateHelper.setToStartOfWeek();
        break;
      default:
        break;
    }

    // setToStartOfDay runs again after the switch, so the from bound is at the start of a day
    // whichever case moved it.
    params.add("attrs[date_range][from]",
        DateFormatter.RFC_5322.format(dateHelper.setToStartOfDay().toDate()));
  }

  private void addStrategyToParams(RequestParameters params, Strategy strategy) {
    if (null != strategy) {
      params.add("strategy", strategy.getDescription());
    }
  }
}
