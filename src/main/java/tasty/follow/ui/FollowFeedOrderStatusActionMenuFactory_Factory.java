/*
 * Creates FollowFeedOrderStatusActionMenuFactory from two providers, one for the base order-status
 * menu factory and one for the publish helper.
 */
package tasty.follow.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.ui.orderstatus.ManageOrderStatusActionMenuFactory;

public final class FollowFeedOrderStatusActionMenuFactory_Factory implements Factory<FollowFeedOrderStatusActionMenuFactory> {
  /**
   * Providers are held instead of instances, so dependencies are resolved each time get runs.
   */
  private final Provider<ManageOrderStatusActionMenuFactory> orderStatusActionMenuFactoryProvider;

  private final Provider<FollowFeedTradePublishHelper> followFeedTradePublishHelperProvider;

  public FollowFeedOrderStatusActionMenuFactory_Factory(
      Provider<ManageOrderStatusActionMenuFactory> orderStatusActionMenuFactoryProvider,
      Provider<FollowFeedTradePublishHelper> followFeedTradePublishHelperProvider) {
    this.orderStatusActionMenuFactoryProvider = orderStatusActionMenuFactoryProvider;
    this.followFeedTradePublishHelperProvider = followFeedTradePublishHelperProvider;
  }

  @Override
  public FollowFeedOrderStatusActionMenuFactory get() {
    // Both providers are queried on every call. The arguments keep the constructor's order: base
    // menu factory first, publish helper second.
    return newInstance(orderStatusActionMenuFactoryProvider.get(), followFeedTradePublishHelperProvider.get());
  }

  /**
   * Static entry point that wraps the providers without resolving them.
   */
  public static FollowFeedOrderStatusActionMenuFactory_Factory create(
      Provider<ManageOrderStatusActionMenuFactory> orderStatusActionMenuFactoryProvider,
      Provider<FollowFeedTradePublishHelper> followFeedTradePublishHelperProvider) {
    return new FollowFeedOrderStatusActionMenuFactory_Factory(
        orderStatusActionMenuFactoryProvider,
        followFeedTradePublishHelperProvider);
  }

  /**
   * Builds the menu factory directly from already resolved dependencies, bypassing providers; get
   * delegates here.
   */
  public static FollowFeedOrderStatusActionMenuFactory newInstance(
      ManageOrderStatusActionMenuFactory orderStatusActionMenuFactory,
      FollowFeedTradePublishHelper followFeedTradePublishHelper) {
    return new FollowFeedOrderStatusActionMenuFactory(orderStatusActionMenuFactory, followFeedTradePublishHelper);
  }
}
