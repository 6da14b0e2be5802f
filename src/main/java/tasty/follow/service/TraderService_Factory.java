/*
 * Builds TraderService instances for the injector from a FollowHttpClient provider, or directly
 * through newInstance.
 */
package tasty.follow.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.follow.net.FollowHttpClient;

public final class TraderService_Factory implements Factory<TraderService> {
  private final Provider<FollowHttpClient> httpClientProvider;

  public TraderService_Factory(Provider<FollowHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public TraderService get() {
    // Asks the provider for a client on every call and builds a new service with it; this factory
    // caches nothing.
    return newInstance(httpClientProvider.get());
  }

  public static TraderService_Factory create(Provider<FollowHttpClient> httpClientProvider) {
    return new TraderService_Factory(httpClientProvider);
  }

  public static TraderService newInstance(FollowHttpClient httpClient) {
    return new TraderService(httpClient);
  }
}
