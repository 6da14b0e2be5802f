// Replacement for the framework's order-status menu factory: stands in for another module's menu with a new empty root.
package tasty.ui.orderstatus;

import com.dough.trade.model.OrderStatus;

import javax.inject.Inject;

import tasty.ui.util.BouleMenuRoot;

public class ManageOrderStatusActionMenuFactory {
    @Inject
    public ManageOrderStatusActionMenuFactory() { }

    public BouleMenuRoot getMenu(OrderStatus orderStatus) {
        return new BouleMenuRoot();
    }
}
