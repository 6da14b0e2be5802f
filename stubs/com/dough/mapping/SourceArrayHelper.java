// Replacement for the framework's JSON array reader, over Gson.
package com.dough.mapping;

import com.dough.net.DoughParseException;
import com.google.gson.JsonArray;

public class SourceArrayHelper implements RawAccessible {
    private final JsonArray json;

    public SourceArrayHelper(JsonArray json) { this.json = json; }

    public int length() { return json.size(); }

    public SourceHelper getChild(int index) {
        if (!json.get(index).isJsonObject()) throw new DoughParseException("Not an object at " + index + ": " + json.get(index));
        return new SourceHelper(json.get(index).getAsJsonObject());
    }
}
