/*
 * Fetches a follow user by calling show on /api/users with id 1, passing an empty FollowUser and a
 * parser, and returns that same model.
 */
package tasty.follow.service;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.follow.model.FollowUser;
import tasty.follow.net.FollowHttpClient;
import tasty.follow.parser.UserParser;

@Reusable
public class UserService {
  private final FollowHttpClient httpClient;
  private final UserParser parser = new UserParser();

  @Inject
  public UserService(FollowHttpClient httpClient) {
    this.httpClient = httpClient;
  }

  public FollowUser fetchUser() {
    FollowUser user = new FollowUser();
    httpClient.show("/api/users", 1, user, parser);

    return user;
  }
}
