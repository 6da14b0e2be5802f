/*
 * Keeps an order's legs keyed by their security. Keys come from SecurityEntriesUtil, and a missing
 * leg is built from its security.
 */
package tasty.follow.model;

import com.dough.trade.model.Security;
import com.dough.trade.util.SecurityEntriesUtil;
import com.dough.util.ArrayProxyMap;

public class PublicOrderLegs extends ArrayProxyMap<Security, PublicOrderLeg> {
    public PublicOrderLegs() {
        super(PublicOrderLeg.class, SecurityEntriesUtil.<PublicOrderLeg>keyAccessor(),
                ArrayProxyMap.<PublicOrderLeg>noCreator());
    }

    @Override
    public PublicOrderLeg createItem(Security key) {
        return new PublicOrderLeg(key);
    }
}
