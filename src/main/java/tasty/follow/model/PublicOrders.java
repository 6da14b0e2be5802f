/*
 * A list of public orders with nothing added to ArrayProxy.
 */
package tasty.follow.model;

import com.dough.util.ArrayProxy;

public class PublicOrders extends ArrayProxy<PublicOrder> {
    public PublicOrders() { }
}
