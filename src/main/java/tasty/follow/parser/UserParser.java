/*
 * Reads a FollowUser's user id, auth token and three access flags. The base parser is constructed
 * with "user", and parseSource fills the fields from the source it is handed.
 */
package tasty.follow.parser;

import com.dough.mapping.SourceHelper;
import com.dough.parser.BaseModelJsonParser;

import tasty.follow.model.FollowUser;

public class UserParser extends BaseModelJsonParser<FollowUser> {

  public UserParser() {
    super("user");
  }

  @Override
  public void parseSource(FollowUser user, SourceHelper src) {
    user.setTtUserId(src.getInt("tt_user_id"));
    user.setTtAuthToken(src.getString("tt_auth_token"));

    // Access

    user.setDoughTvPresenter(src.getBoolean("is_dough_tv_presenter"));
    user.setPublicTrader(src.getBoolean("is_public_trader"));
    user.setPremiumTrader(src.getBoolean("is_premium_trader"));
  }

}
