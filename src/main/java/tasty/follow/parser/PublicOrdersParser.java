/*
 * Turns the "public_orders" array of a response into PublicOrder models added to a PublicOrders
 * collection. For each entry, parsePublicOrder first sets the scalar fields and the notional
 * default, then parses the legs. After that it reads the underlying symbol, sets the security and
 * cost, and last it parses the comments. The two symbol routes and the order-type and action code
 * tables are helpers for that pass.
 */
package tasty.follow.parser;

import com.dough.mapping.SourceHelper;
import com.dough.net.DoughParseException;
import com.dough.tda.util.TdaSymbolUtil;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.Security;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.util.RequestStateModelParser;

import java.util.Date;

import tasty.common.Percent;
import tasty.common.util.StringUtil;
import tasty.follow.model.Comment;
import tasty.follow.model.PublicOrder;
import tasty.follow.model.PublicOrderLeg;
import tasty.follow.model.PublicOrders;

public class PublicOrdersParser implements RequestStateModelParser<PublicOrders> {

  @Override
  public void parse(PublicOrders publicOrders, SourceHelper source) {
    for (SourceHelper publicOrderSource : source.getChildren("public_orders")) {
      // The add sits inside the try, so an order that throws partway is never added, while the
      // orders around it still are.
      try {
        PublicOrder publicOrder = parsePublicOrder(publicOrderSource);
        publicOrders.add(publicOrder);
      } catch (DoughParseException e) {
        // Orders that fail to parse are skipped
      }
    }
  }

  public PublicOrder parsePublicOrder(SourceHelper publicOrderSource) {
    PublicOrder publicOrder = new PublicOrder();

    publicOrder.setId(publicOrderSource.get("id"));
    publicOrder.setOrderType(parseOrderType(publicOrderSource.get("order_type")));
    publicOrder.setExecutedAt(publicOrderSource.getDateTime("executed_at"));
    publicOrder.setPlacedAt(publicOrderSource.getDateTime("placed_at"));
    publicOrder.setFilledAt(publicOrderSource.getDateTime("filled_at"));

    publicOrder.setTraderId(publicOrderSource.get("trader_id"));

    publicOrder.setReason(publicOrderSource.get("reason"));

    publicOrder.setPrice(publicOrderSource.getDouble("price"));
    publicOrder.setUnderlyingPrice(publicOrderSource.getDouble("underlying_price"));
    publicOrder.setUnderlyingPriceString(publicOrderSource.getString("underlying_price_string"));

    // Probability of profit and IV rank go through Percent.fromPercent; the other ratios stay
    // plain doubles.
    publicOrder.setProbabilityOfProfit(Percent.fromPercent(publicOrderSource.getDouble("probability_of_profit")));
    publicOrder.setReturnOnCapital(publicOrderSource.getDouble("return_on_capital"));
    publicOrder.setExtrinsicValue(publicOrderSource.getDouble("extrinsic_value"));

    publicOrder.setIvRank(Percent.fromPercent(publicOrderSource.getDouble("tos_iv_rank")));

    publicOrder.setEarningsPlay(publicOrderSource.getBoolean("is_earnings_play"));
    publicOrder.setHedge(publicOrderSource.getBoolean("is_hedge"));
    publicOrder.setScalpTrade(publicOrderSource.getBoolean("is_scalp_trade"));

    // The strategy is stored upper-cased.
    publicOrder.setStrategy(StringUtil.toUpperCase(publicOrderSource.get("strategy")));
    
    publicOrder.setNotionalValue(publicOrderSource.getDouble("value"));
    // Only exactly 0d on an order parsed as NOTIONAL_MARKET is replaced. Any other order type
    // keeps a zero value.
    if (publicOrder.getOrderType() == OrderType.NOTIONAL_MARKET && publicOrder.getNotionalValue() == 0d)
      // Notional market orders without a value default to 1
      publicOrder.setNotionalValue(1d);
  
    // Legs are parsed before the underlying symbol is read and before setCost is called.
    parseLegs(publicOrder, publicOrderSource.getChildren("order_legs"));
    
    String underlyingSymbol = publicOrder.getUnderlyingSymbol();
    publicOrder.setUnderlyingSecurity(TwSymbolUtil.INSTANCE.parse(underlyingSymbol));
    
    publicOrder.setCost();

    parseComments(publicOrder, publicOrderSource.getChildren("comments"));

    return publicOrder;
  }

  private void parseLegs(PublicOrder publicOrder, Iterable<SourceHelper> orderLegsSource) {
    for (SourceHelper orderLegSource : orderLegsSource) {
      // The asset type is parsed first because both the security route and the action mapping
      // depend on it.
      AssetType assetType = AssetType.parse(orderLegSource.get("asset_type"));

      Security security = parseSecurity(orderLegSource.get("symbol"), assetType);

      // Leg entries with the same security update one leg, with later entries overwriting earlier
      // fields.
      PublicOrderLeg leg = publicOrder.findOrCreateLegBySecurity(security);

      leg.setId(orderLegSource.get("id"));
      leg.setUnderlyingSymbol(orderLegSource.get("underlying_symbol"));
      leg.setAction(parseAction(orderLegSource.get("action"), orderLegSource.get("open_close"), assetType));
      leg.setQuantity(orderLegSource.getQuantity("quantity"));
      leg.setPrice(orderLegSource.getDouble("leg_price"));
      leg.setStrikePrice(orderLegSource.getDouble("strike_price"));
      leg.setExpirationDate(orderLegSource.getDate("expiration_date"));
      leg.setOptionType(OptionType.parse(orderLegSource.get("call_or_put")));
    }
  }

  private void parseComments(PublicOrder publicOrder, Iterable<SourceHelper> commentsSource) {
    for (SourceHelper commentSource : commentsSource) {
      Comment comment = new Comment();

      comment.setId(commentSource.get("id"));
      comment.setAuthorSlug(commentSource.get("author_slug"));
      comment.setAuthorName(commentSource.get("author_name"));
      comment.setResourceSlug(commentSource.get("resource_slug"));
      comment.setBody(commentSource.get("body"));
      comment.setPostedAt(commentSource.getDateTime("posted_at"));

      // The order keeps the time of its most recent comment
      Date lastCommentPostedAt = publicOrder.getLastCommentPostedAt();
      // The first comment always sets the time; after that, only a strictly later time replaces
      // it. For example, comments at 10:00 then 09:00 leave 10:00.
      if (null == lastCommentPostedAt || lastCommentPostedAt.before(comment.getPostedAt()))
        publicOrder.setLastCommentPostedAt(comment.getPostedAt());

      publicOrder.addComment(comment);
    }
  }

  /**
   * Returns null when no symbol is present. An option symbol longer than 4 characters with no "_",
   * or any futures option, goes to TwSymbolUtil. Everything else goes to TdaSymbolUtil, so the
   * option symbol "AAPL" (4 characters) takes the Tda route.
   */
  Security parseSecurity(String symbol, AssetType assetType) {
    if (!StringUtil.isPresent(symbol)) return null;

    if (
        (symbol.length() > 4 && !symbol.contains("_") && assetType == AssetType.OPTION)
     || assetType.isFuturesOption()
    ) return TwSymbolUtil.toSecurity(symbol, assetType);

    return TdaSymbolUtil.toSecurity(symbol, assetType);
  }

  /**
   * Accepts both long names and short codes for each type. "EX" exists only as a short code, and
   * null or any unlisted string returns null.
   */
  public static OrderType parseOrderType(String type) {
    if (null == type) return null;

    switch (type) {
      case "market":
      case "M": return OrderType.MARKET;

      case "limit":
      case "L": return OrderType.LIMIT;

      case "net_credit":
      case "C": return OrderType.NET_CREDIT;

      case "net_debit":
      case "D": return OrderType.NET_DEBIT;

      case "stop_market":
      case "S": return OrderType.STOP_MARKET;

      case "stop_limit":
      case "X": return OrderType.STOP_LIMIT;

      case "Notional Market":
      case "notional_market": return OrderType.NOTIONAL_MARKET;
      
      case "EX": return OrderType.EXERCISE;
    }

    return null;
  }

  /**
   * An absent action gives INVALID, while an unlisted one gives null. Only an openClose of exactly
   * "O" counts as opening; anything else, null included, counts as closing.
   */
  private Action parseAction(String action, String openClose, AssetType assetType) {
    if (!StringUtil.isPresent(action)) return Action.INVALID;
    
    boolean isOpen = "O".equals(openClose);
    
    if (AssetType.OPTION == assetType) {
      switch (action) {
        case "buy":
        case "buytoopen":
        case "buytoclose":
        case "B":
          // The open/close part of the action name is ignored, so "buytoopen" with openClose "C"
          // yields BUY_TO_CLOSE.
          return isOpen ? Action.BUY_TO_OPEN : Action.BUY_TO_CLOSE;
        
        case "sell":
        case "selltoopen":
        case "selltoclose":
        case "S":
          return isOpen ? Action.SELL_TO_OPEN : Action.SELL_TO_CLOSE;
      }
      // Options do not accept the cover, short-sell or exercise codes, so these also return null
      // here.
      return null;
    }
    
    // All other asset types
    switch (action) {
      case "buy":
      case "buytoopen":
      case "buytoclose":
      case "buytocover":
      case "B":
        return isOpen ? Action.BUY_TO_OPEN : Action.BUY_TO_CLOSE;

      case "sell":
      case "selltoopen":
      case "selltoclose":
      case "selltocover":
      case "S":
        return isOpen ? Action.SELL_TO_OPEN : Action.SELL_TO_CLOSE;

      // Short sells are always opening and "BC" is always closing, whatever openClose says.
      case "sellshort":
      case "SS":
        return Action.SELL_TO_OPEN;

      case "BC":
        return Action.BUY_TO_CLOSE;

      // Exercise codes return null, the same as unknown actions.
      case "E":
      case "EX":
        return null;

      default:

    }

    return null;
  }

}
