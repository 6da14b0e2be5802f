/*
 * Builds FollowStreamer instances from a provider for the environment and a provider for the
 * streamer factory. get() pulls a value from each provider and hands both to newInstance, which
 * calls the injected constructor. The static create and newInstance give wiring code a way in
 * without using get().
 */
package tasty.follow.net;

import com.dough.net.StompStreamerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.follow.config.FollowFeedEnvironment;

public final class FollowStreamer_Factory implements Factory<FollowStreamer> {
  private final Provider<FollowFeedEnvironment> environmentProvider;

  private final Provider<StompStreamerFactory> stompStreamerFactoryProvider;

  public FollowStreamer_Factory(Provider<FollowFeedEnvironment> environmentProvider,
      Provider<StompStreamerFactory> stompStreamerFactoryProvider) {
    this.environmentProvider = environmentProvider;
    this.stompStreamerFactoryProvider = stompStreamerFactoryProvider;
  }

  @Override
  public FollowStreamer get() {
    // Every call builds a new FollowStreamer, and with it a new streamer.
    return newInstance(environmentProvider.get(), stompStreamerFactoryProvider.get());
  }

  public static FollowStreamer_Factory create(Provider<FollowFeedEnvironment> environmentProvider,
      Provider<StompStreamerFactory> stompStreamerFactoryProvider) {
    return new FollowStreamer_Factory(environmentProvider, stompStreamerFactoryProvider);
  }

  public static FollowStreamer newInstance(FollowFeedEnvironment environment,
      StompStreamerFactory stompStreamerFactory) {
    return new FollowStreamer(environment, stompStreamerFactory);
  }
}
