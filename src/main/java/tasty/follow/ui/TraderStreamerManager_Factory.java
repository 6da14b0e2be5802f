/*
 * Builds TraderStreamerManager instances for dependency injection. get() takes one value from each
 * of the three providers and passes them to newInstance, which calls the constructor, so each
 * get() call builds a new manager. create only wraps the providers in a factory and builds nothing
 * yet.
 */
package tasty.follow.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.follow.net.FollowStreamer;
import tasty.follow.service.TraderService;
import tasty.runloop.RunLoop;

public final class TraderStreamerManager_Factory implements Factory<TraderStreamerManager> {
  private final Provider<TraderService> traderServiceProvider;

  private final Provider<FollowStreamer> followStreamerProvider;

  private final Provider<RunLoop> runLoopProvider;

  /**
   * The providers are stored and only read when get() is called.
   */
  public TraderStreamerManager_Factory(
      Provider<TraderService> traderServiceProvider,
      Provider<FollowStreamer> followStreamerProvider,
      Provider<RunLoop> runLoopProvider) {
    this.traderServiceProvider = traderServiceProvider;
    this.followStreamerProvider = followStreamerProvider;
    this.runLoopProvider = runLoopProvider;
  }

  @Override
  public TraderStreamerManager get() {
    return newInstance(
        traderServiceProvider.get(), followStreamerProvider.get(), runLoopProvider.get());
  }

  public static TraderStreamerManager_Factory create(
      Provider<TraderService> traderServiceProvider,
      Provider<FollowStreamer> followStreamerProvider,
      Provider<RunLoop> runLoopProvider) {
    return new TraderStreamerManager_Factory(
        traderServiceProvider, followStreamerProvider, runLoopProvider);
  }

  /**
   * Builds a manager straight from already-resolved dependencies, without providers.
   */
  public static TraderStreamerManager newInstance(
      TraderService traderService, FollowStreamer followStreamer, RunLoop runLoop) {
    return new TraderStreamerManager(traderService, followStreamer, runLoop);
  }
}
