// Replacement for the framework's converter of JSON array bodies.
package com.dough.net;

import com.dough.mapping.SourceArrayHelper;
import com.google.gson.JsonParser;

public class JsonArrayResponseConverter implements ResponseConverter<SourceArrayHelper> {
    @Override
    public SourceArrayHelper convert(String body) {
        return new SourceArrayHelper(JsonParser.parseString(body).getAsJsonArray());
    }
}
