// Replacement for the framework's journal order leg: security, action, quantity and price.
package com.dough.journal;

import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Security;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class JournalOrderLeg {
    private Security security;
    private Action action;
    private double quantity;
    private double legPrice;

    /** An option or a futures option: its security carries expiry, strike and call/put. */
    public boolean isOptionLike() {
        return security.getAssetType() == AssetType.OPTION || security.getAssetType().isFuturesOption();
    }
}
