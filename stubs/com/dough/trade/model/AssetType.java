// Replacement for the framework's asset type: the instrument kind and its short code.
package com.dough.trade.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AssetType {
    EQUITY("E"), OPTION("O"), FUTURE("F"), FUTURE_OPTION("FO");

    private final String shortCode;

    /** Accepts the constant name in any case or the short code; null gives null. */
    public static AssetType parse(String text) { return EnumParser.parse(AssetType.class, text, AssetType::getShortCode); }

    public boolean isFutures() { return this == FUTURE || this == FUTURE_OPTION; }

    public boolean isFuturesOption() { return this == FUTURE_OPTION; }
}
