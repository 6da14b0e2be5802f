// Replacement for the framework's factory of JSON builders.
package com.dough.json;

public class JsonBuilderFactory {
    public JsonObjectBuilder createObject() { return new JsonObjectBuilder(); }
}
