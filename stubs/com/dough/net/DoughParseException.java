// Replacement for the framework's parse failure.
package com.dough.net;

import com.dough.util.RequestState;
import com.dough.util.RequestStateParser;

public class DoughParseException extends RuntimeException {
    public DoughParseException(String message) { super(message); }

    /**
     * A parse that throws leaves the target in error with the failure's message.
     */
    public static <T extends RequestState, S> void runParse(RequestStateParser<T, S> parser, T target, S source) {
        try {
            parser.parse(target, source);
        } catch (RuntimeException e) {
            target.setErrorMessage(String.valueOf(e.getMessage()));
        }
    }
}
