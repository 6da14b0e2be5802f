// Replacement for the framework's parser of JSON array responses.
package com.dough.util;

import com.dough.mapping.SourceArrayHelper;

public interface RequestStateArrayParser<T> extends RequestStateParser<T, SourceArrayHelper> {
}
