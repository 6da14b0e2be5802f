// Replacement for the framework's JSON builder: its toString is the JSON text, written by Gson.
package com.dough.json;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public abstract class JsonBuilder {
    protected final JsonElement json;

    protected JsonBuilder(JsonElement json) { this.json = json; }

    @Override
    public String toString() {
        return new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create().toJson(json);
    }
}
