// Replacement for the framework's converter of JSON object bodies; an empty body is an empty object.
package com.dough.net;

import com.dough.mapping.SourceHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonResponseConverter implements ResponseConverter<SourceHelper> {
    @Override
    public SourceHelper convert(String body) {
        return new SourceHelper(body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
    }
}
