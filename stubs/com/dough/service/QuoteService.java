// Plain stand-in for the market data service: answers the quotes the host put in.
package com.dough.service;

import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;

import java.util.HashMap;
import java.util.Map;

public class QuoteService {
    private final Map<Security, Quote> quotes = new HashMap<>();

    public void putQuote(UnderlyingQuote quote) { quotes.put(quote.getSecurity(), quote); }

    /** Null when no quote was put in for the security. */
    public Quote getQuote(Security security) { return quotes.get(security); }
}
