package tasty.follow.net;

import dagger.internal.Factory;

/**
 * Supplies FollowSession objects for dependency injection, and each get builds a fresh session
 * because the session needs no dependencies.
 */
public final class FollowSession_Factory implements Factory<FollowSession> {
  @Override
  public FollowSession get() {
    return newInstance();
  }

  /**
   * Returns the one shared factory, which the holder class creates the first time it is accessed.
   */
  public static FollowSession_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Builds a new session on every call; sharing one session must be arranged by the caller.
   */
  public static FollowSession newInstance() {
    return new FollowSession();
  }

  private static final class InstanceHolder {
    private static final FollowSession_Factory INSTANCE = new FollowSession_Factory();
  }
}
