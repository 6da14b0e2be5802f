// Replacement for the framework's parser of JSON object responses.
package com.dough.util;

import com.dough.mapping.SourceHelper;

public interface RequestStateModelParser<T> extends RequestStateParser<T, SourceHelper> {
    RequestStateModelParser<RequestState> EMPTY_BODY_RESPONSE_PARSER = (target, source) -> { };
}
