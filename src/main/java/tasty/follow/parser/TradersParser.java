/*
 * Merges the "traders" array into a Traders collection keyed by trader id. Known traders are
 * updated in place, unknown ones are created, and the collection is then marked loaded. This
 * parser removes no trader, so one missing from a response keeps its earlier values.
 */
package tasty.follow.parser;

import com.dough.mapping.SourceHelper;
import com.dough.util.RequestStateModelParser;

import tasty.common.Percent;
import tasty.follow.model.Trader;
import tasty.follow.model.TraderEnumMapping;
import tasty.follow.model.Traders;

public class TradersParser implements RequestStateModelParser<Traders> {

  @Override
  public void parse(Traders traders, SourceHelper source) {
    for (SourceHelper traderSource : source.getChildren("traders")) {
      String id = traderSource.get("id");
      // Looking up by id means an existing Trader object is updated rather than replaced, and
      // duplicate ids in one response update the same trader.
      Trader trader = traders.findByKeyElseCreate(id);

      trader.setAccountBalance(traderSource.getDouble("account_balance"));
      // Account type and experience level go from their response strings to enum keys through
      // TraderEnumMapping.
      trader.setAccountType(TraderEnumMapping.ACCOUNT_TYPE_MAP.getKeyFor(traderSource.getString("account_type")));
      trader.setAnnualReturn(traderSource.getDouble("annual_return"));
      trader.setBioVideoMediaIdentifier(traderSource.getString("bio_video_limelight_media_identifier" /* video id */));
      trader.setDescription(traderSource.getString("description"));
      trader.setDisclaimer(traderSource.getString("disclaimer"));
      trader.setExperienceLevel(TraderEnumMapping.EXP_LEVEL_MAP.getKeyFor(traderSource.getString("experience_level")));
      trader.setExtrinsicValue(traderSource.getDouble("extrinsic_value"));
      trader.setHlsUrl(traderSource.getString("hls_url" /* alternate media format of the video */));
      trader.setHomePagePortraitUrl(traderSource.getString("home_page_portrait_url"));
      trader.setMp4Url(traderSource.getString("mp4_url" /* alternate media format of the video */));
      trader.setName(traderSource.getString("name"));
      trader.setOrderIndex(traderSource.getInt("order_index"));
      trader.setPortraitUrl(traderSource.getString("portrait_url"));
      trader.setPremiumTrader(traderSource.getBoolean("is_premium_trader"));
      // The probability goes through Percent.fromPercent, while the returns and the risk level
      // stay plain doubles.
      trader.setProbabilityOfSuccess(Percent.fromPercent(traderSource.getDouble("probability_of_success")));
      trader.setReturnOnCapital(traderSource.getDouble("return_on_capital"));
      // A boxed Integer is used so that a missing field stays null instead of becoming a number.
      trader.setReturnOnCapitalDaysForward(getInteger(traderSource, "return_on_capital_days_forward" /* field doesn't always exist */));
      trader.setRiskLevel(traderSource.getDouble("risk_level"));
      trader.setShortDescription(traderSource.getString("short_description"));
      trader.setShortName(traderSource.getString("short_name"));
      trader.setSlug(traderSource.getString("slug"));
      trader.setThumbnailUrl(traderSource.getString("thumbnail_url"));
      trader.setTotalDelta(traderSource.getDouble("total_delta"));
    } // for
    
    // Marked loaded even when the array is empty, so HttpCallback's own setLoaded is then skipped.
    traders.setLoaded();
  } // parse(..)

  /**
   * Returns null when the field is absent; otherwise it returns getInt's value.
   */
  private Integer getInteger(SourceHelper sourceHelper, String field) {
    return sourceHelper.hasField(field) ? sourceHelper.getInt(field) : null;
  }

}
