/*
 * Factory for the preferences plugin. An instance keeps a provider of the session supplier. On
 * each get it fetches a supplier and builds a new plugin through newInstance. The static create
 * and newInstance expose the same two steps separately.
 */
package tasty.follow.model;

import dagger.internal.Factory;

import java.util.function.Supplier;

import javax.inject.Provider;

import tasty.follow.net.FollowSession;

public final class FollowPreferencesPlugin_Factory implements Factory<FollowPreferencesPlugin> {
  private final Provider<Supplier<FollowSession>> sessionSupplierProvider;

  public FollowPreferencesPlugin_Factory(
      Provider<Supplier<FollowSession>> sessionSupplierProvider) {
    this.sessionSupplierProvider = sessionSupplierProvider;
  }

  @Override
  public FollowPreferencesPlugin get() {
    return newInstance(sessionSupplierProvider.get());
  }

  public static FollowPreferencesPlugin_Factory create(
      Provider<Supplier<FollowSession>> sessionSupplierProvider) {
    return new FollowPreferencesPlugin_Factory(sessionSupplierProvider);
  }

  public static FollowPreferencesPlugin newInstance(
      Supplier<FollowSession> sessionSupplier) {
    return new FollowPreferencesPlugin(sessionSupplier);
  }
}
