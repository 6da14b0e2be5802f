// Replacement for the framework's parameters of a request whose body is JSON.
package com.dough.net;

import com.dough.json.JsonBuilder;

import lombok.Getter;

public class JsonRequestParameters extends RequestParameters {
    @Getter private final JsonBuilder json;

    public JsonRequestParameters(JsonBuilder json) { this.json = json; }
}
