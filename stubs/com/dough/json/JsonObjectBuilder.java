// Replacement for the framework's JSON object builder: a null String is written as null, a Date as ISO-8601.
package com.dough.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Date;

public class JsonObjectBuilder extends JsonBuilder {
    private final JsonObject object;

    public JsonObjectBuilder() { this(new JsonObject()); }

    JsonObjectBuilder(JsonObject object) {
        super(object);
        this.object = object;
    }

    public JsonObjectBuilder put(String key, String value) {
        object.add(key, null == value ? JsonNull.INSTANCE : new JsonPrimitive(value));
        return this;
    }

    public JsonObjectBuilder put(String key, double value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonObjectBuilder put(String key, int value) {
        object.addProperty(key, value);
        return this;
    }

    public JsonObjectBuilder put(String key, Date value) {
        return put(key, value.toInstant().toString());
    }

    public JsonObjectBuilder createNestedObject(String key) {
        JsonObject nested = new JsonObject();
        object.add(key, nested);
        return new JsonObjectBuilder(nested);
    }

    public JsonArrayBuilder createNestedArray(String key) {
        JsonArray nested = new JsonArray();
        object.add(key, nested);
        return new JsonArrayBuilder(nested);
    }
}
