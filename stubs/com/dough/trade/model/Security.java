// Replacement for the framework's security: a tradable symbol with its type and option terms.
package com.dough.trade.model;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/** Equal by symbol and asset type. */
@Getter
@AllArgsConstructor
@EqualsAndHashCode(of = {"symbol", "assetType"})
public class Security {
    private String symbol;
    private AssetType assetType;
    private Security underlyingSecurity;
    private Date expirationDate;
    private double strikePrice;
    private OptionType callOrPut;

    /** An equity or future, its own underlying. */
    public Security(String symbol, AssetType assetType) {
        this.symbol = symbol;
        this.assetType = assetType;
        underlyingSecurity = this;
    }
}
