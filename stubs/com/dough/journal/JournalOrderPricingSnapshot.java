// Replacement for the framework's journal pricing snapshot: the figures of an order at one moment.
package com.dough.journal;

import com.dough.trade.model.Cost;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import tasty.common.Percent;

/** Missing numbers are NaN. */
@Getter
@Setter
public class JournalOrderPricingSnapshot {
    private Percent probabilityOfSuccess;
    private Percent returnOnCapital;
    private int daysToExpiration;
    private double underlyingPrice = Double.NaN;
    private Percent impliedVolatility;
    private Percent impliedVolatilityPercentile;
    private Percent impliedVolatilityRank;
    private Cost leg0Price;
    private Cost leg1Price;
    private Cost leg2Price;
    private Cost leg3Price;
    private Cost orderPrice;
    private Cost extrinsicValue;
    private Date snapshotAt;
    private double openPl = Double.NaN;
}
