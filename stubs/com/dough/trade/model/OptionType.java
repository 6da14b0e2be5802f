// Replacement for the framework's option type: call or put with its short code.
package com.dough.trade.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum OptionType {
    CALL("C"), PUT("P");

    private final String shortCode;

    public static OptionType parse(String text) { return EnumParser.parse(OptionType.class, text, OptionType::getShortCode); }
}
