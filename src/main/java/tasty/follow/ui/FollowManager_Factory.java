/*
 * Dagger factory that builds a FollowManager from five providers. get asks each provider for a
 * value on every call and passes the values to newInstance, so each call builds a new manager. The
 * static create and newInstance methods let callers build the factory, or a manager directly,
 * without holding an instance.
 */
package tasty.follow.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.follow.net.FollowSession;
import tasty.follow.service.TraderService;
import tasty.follow.service.UserService;
import tasty.runloop.RunLoop;

public final class FollowManager_Factory implements Factory<FollowManager> {
  /**
   * One provider per FollowManager constructor argument, kept in constructor order.
   */
  private final Provider<TraderStreamerManager> traderStreamerManagerProvider;

  private final Provider<TraderService> traderServiceProvider;

  private final Provider<FollowSession> followSessionProvider;

  private final Provider<RunLoop> runLoopProvider;

  private final Provider<UserService> userServiceProvider;

  public FollowManager_Factory(
      Provider<TraderStreamerManager> traderStreamerManagerProvider,
      Provider<TraderService> traderServiceProvider,
      Provider<FollowSession> followSessionProvider,
      Provider<RunLoop> runLoopProvider,
      Provider<UserService> userServiceProvider) {
    this.traderStreamerManagerProvider = traderStreamerManagerProvider;
    this.traderServiceProvider = traderServiceProvider;
    this.followSessionProvider = followSessionProvider;
    this.runLoopProvider = runLoopProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public FollowManager get() {
    // Delegates to newInstance, so both paths construct the manager the same way.
    return newInstance(
        traderStreamerManagerProvider.get(),
        traderServiceProvider.get(),
        followSessionProvider.get(),
        runLoopProvider.get(),
        userServiceProvider.get());
  }

  public static FollowManager_Factory create(
      Provider<TraderStreamerManager> traderStreamerManagerProvider,
      Provider<TraderService> traderServiceProvider,
      Provider<FollowSession> followSessionProvider,
      Provider<RunLoop> runLoopProvider,
      Provider<UserService> userServiceProvider) {
    return new FollowManager_Factory(
        traderStreamerManagerProvider,
        traderServiceProvider,
        followSessionProvider,
        runLoopProvider,
        userServiceProvider);
  }

  public static FollowManager newInstance(
      Object traderStreamerManager,
      TraderService traderService,
      FollowSession followSession,
      RunLoop runLoop,
      UserService userService) {
    return new FollowManager(
        (TraderStreamerManager) traderStreamerManager, traderService, followSession, runLoop, userService);
  }
}
