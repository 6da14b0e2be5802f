/*
 * Supplies UserService instances from a FollowHttpClient provider, either through the
 * provider-backed factory or directly via newInstance.
 */
package tasty.follow.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.follow.net.FollowHttpClient;

public final class UserService_Factory implements Factory<UserService> {
  private final Provider<FollowHttpClient> httpClientProvider;

  public UserService_Factory(Provider<FollowHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public UserService get() {
    // Each call pulls a client from the provider and builds a fresh service; this factory holds no
    // instance.
    return newInstance(httpClientProvider.get());
  }

  public static UserService_Factory create(Provider<FollowHttpClient> httpClientProvider) {
    return new UserService_Factory(httpClientProvider);
  }

  public static UserService newInstance(FollowHttpClient httpClient) {
    return new UserService(httpClient);
  }
}
