// Replacement for the framework's JSON array builder.
package com.dough.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class JsonArrayBuilder extends JsonBuilder {
    private final JsonArray array;

    JsonArrayBuilder(JsonArray array) {
        super(array);
        this.array = array;
    }

    public JsonObjectBuilder addNestedObject() {
        JsonObject nested = new JsonObject();
        array.add(nested);
        return new JsonObjectBuilder(nested);
    }
}
