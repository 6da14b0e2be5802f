/*
 * Keyed collection of traders, indexed by trader id through Trader.KEY_ACCESSOR.
 */
package tasty.follow.model;

import com.dough.util.ArrayProxyMap;

public class Traders extends ArrayProxyMap<String, Trader> {

    public Traders() {
        // Supplies the element class, the id accessor and Trader::new so the base map can create
        // and index entries.
        super(Trader.class, Trader.KEY_ACCESSOR, Trader::new);
    }

}
