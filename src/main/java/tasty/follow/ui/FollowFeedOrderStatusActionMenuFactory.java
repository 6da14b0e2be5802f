/*
 * Extends the standard order-status action menu with a follow-feed publish entry, exposed to
 * JavaScript through getMenu.
 */
package tasty.follow.ui;

import com.dough.trade.model.OrderStatus;

import dagger.Reusable;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;

import tasty.ui.orderstatus.ManageOrderStatusActionMenuFactory;
import tasty.ui.util.BouleMenuRoot;

@Reusable
public class FollowFeedOrderStatusActionMenuFactory {
  private final ManageOrderStatusActionMenuFactory orderStatusActionMenuFactory;
  private final FollowFeedTradePublishHelper followFeedTradePublishHelper;

  @Inject
  public FollowFeedOrderStatusActionMenuFactory(
      ManageOrderStatusActionMenuFactory orderStatusActionMenuFactory,
      FollowFeedTradePublishHelper followFeedTradePublishHelper) {
    this.orderStatusActionMenuFactory = orderStatusActionMenuFactory;
    this.followFeedTradePublishHelper = followFeedTradePublishHelper;
  }

  @JsMethod
  public BouleMenuRoot getMenu(OrderStatus orderStatus) {
    BouleMenuRoot menu = orderStatusActionMenuFactory.getMenu(orderStatus);

    // Orders that are not filled get the base menu unchanged, so only filled orders can be
    // published.
    if (!orderStatus.isFilled()) {
      return menu;
    }

    if (followFeedTradePublishHelper.isPublicTrader()) {
      // The publish call runs only when the item is chosen and captures this order status; its
      // returned RequestState is not kept.
      menu.add(new FollowFeedMenuActionItem(() -> followFeedTradePublishHelper.publishToFollowFeed(orderStatus)));
    }

    return menu;
  }
}
