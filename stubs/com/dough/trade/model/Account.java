// Replacement for the framework's account: its external id.
package com.dough.trade.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Account {
    private final String externalId;
}
