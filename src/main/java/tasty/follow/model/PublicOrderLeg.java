/*
 * Holds one leg of a public order: the security is fixed when the leg is built, every other field
 * is set afterwards. The checks derive everything from the action and the security, so an unset
 * action counts as neither debit nor open.
 */
package tasty.follow.model;

import com.dough.trade.model.Action;
import com.dough.trade.model.ActionSecurityEntry;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Security;

import java.util.Date;

import jsinterop.annotations.JsProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * One leg of a {@link PublicOrder}, keyed by its security.
 */
public class PublicOrderLeg implements ActionSecurityEntry {
    @Getter(onMethod_ = @JsProperty) private final Security security;
    @Getter(onMethod_ = @JsProperty) @Setter private String id;
    @Getter(onMethod_ = @JsProperty) @Setter private String underlyingSymbol;
    @Getter(onMethod_ = @JsProperty) @Setter private Action action;
    @Getter(onMethod_ = @JsProperty) @Setter private double quantity;
    @Getter(onMethod_ = @JsProperty) @Setter private double price;
    @Getter(onMethod_ = @JsProperty) @Setter private double strikePrice;
    @Getter(onMethod_ = @JsProperty) @Setter private Date expirationDate;
    @Getter(onMethod_ = @JsProperty) @Setter private OptionType optionType;

    public PublicOrderLeg(Security security) {
        this.security = security;
    }

    /**
     * A buying action is a debit.
     */
    public boolean isDebit() {
        // Sell actions, and a null action, are treated as credits.
        return action == Action.BUY_TO_OPEN || action == Action.BUY_TO_CLOSE;
    }

    public boolean isOpen() {
        // Closing actions, and a null action, are not open.
        return action == Action.BUY_TO_OPEN || action == Action.SELL_TO_OPEN;
    }

    public AssetType getAssetType() {
        // Null when the leg has no security instead of throwing.
        return null == security ? null : security.getAssetType();
    }
}
