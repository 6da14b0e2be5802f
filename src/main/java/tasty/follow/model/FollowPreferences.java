/*
 * Stores the follow feed's settings as preference fields: trader ids the user has hidden, and a
 * filter on which kind of public order to show. Following and unfollowing copy the hidden ids into
 * a set, add or remove one trader's id, flip that trader's followed flag and write the whole array
 * back through the field. The type filter stores each enum value under a short string, with ALL
 * stored as null, which is also its default.
 */
package tasty.follow.model;

import com.dough.boule.Key;
import com.dough.preference.model.EnumField;
import com.dough.preference.model.IntegerArrayField;
import com.dough.preference.model.NamespacePreferences;
import com.dough.preference.model.PreferenceUpdateState;
import com.dough.util.BiMap;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;

public class FollowPreferences extends NamespacePreferences {
    public enum Property implements Key {
        hiddenTraderIds, typeFilter
    }

    @Getter private final IntegerArrayField hiddenTraderIds = new IntegerArrayField(this, Property.hiddenTraderIds);
    public void setHiddenTraderIds(Integer... values) { hiddenTraderIds.setValue(values); }

    /**
     * A null trader, or one without an id, is ignored. The set drops duplicates, so hiding trader
     * 7 when [3, 7] are hidden still leaves {3, 7}. The array written back follows the set's
     * iteration order, not the stored order.
     */
    public void unfollowTrader(Trader trader) {
        if (null == trader || null == trader.getId()) return;

        Set<Integer> hiddenTraders = new HashSet<>();
        for (Integer id : hiddenTraderIds.getValue()) {
            hiddenTraders.add(id);
        }
        hiddenTraders.add(trader.getIdInt());
        trader.setFollowed(false);
        setHiddenTraderIds(hiddenTraders.toArray(new Integer[hiddenTraders.size()]));
    }
    /**
     * Removing an id that was not hidden leaves the set unchanged, but the array is still
     * rewritten and the trader is still marked followed.
     */
    public void followTrader(Trader trader) {
        if (null == trader || null == trader.getId()) return;

        Set<Integer> hiddenTraders = new HashSet<>();
        for (Integer id : hiddenTraderIds.getValue()) {
            hiddenTraders.add(id);
        }
        hiddenTraders.remove(trader.getIdInt());
        trader.setFollowed(true);
        setHiddenTraderIds(hiddenTraders.toArray(new Integer[hiddenTraders.size()]));
    }

    private final EnumField<PublicOrderType> typeFilter = new EnumField<>(this, Property.typeFilter, PublicOrderType.ALL,
            BiMap.<PublicOrderType>enums(PublicOrderType.class)
                    .map(PublicOrderType.ALL, null).map(PublicOrderType.CLOSING_ONLY, "closing")
                    .map(PublicOrderType.OPENING_ONLY, "opening").map(PublicOrderType.EARNINGS_ONLY, "earnings")
                    .done());
    public PublicOrderType getTypeFilter() { return typeFilter.getValue(); }
    public void setTypeFilter(PublicOrderType value) { typeFilter.setValue(value); }

    public FollowPreferences(PreferenceUpdateState updateState, FollowPreferencesPlugin plugin) {
        super(updateState, plugin);
    }
}
