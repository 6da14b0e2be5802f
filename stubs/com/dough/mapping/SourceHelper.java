// Replacement for the framework's JSON object reader, over Gson: a value of the wrong kind throws DoughParseException.
package com.dough.mapping;

import com.dough.net.DoughParseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

public class SourceHelper implements RawAccessible {
    private final JsonObject json;

    public SourceHelper(JsonObject json) { this.json = json; }

    public boolean hasField(String key) { return json.has(key) && !json.get(key).isJsonNull(); }

    public String get(String key) { return read(key, null, value -> value.getAsJsonPrimitive().getAsString()); }

    public String getString(String key) { return get(key); }

    public int getInt(String key) { return read(key, 0, value -> value.getAsJsonPrimitive().getAsInt()); }

    public double getDouble(String key) { return getDouble(key, 0d); }

    public double getDouble(String key, double defaultValue) { return read(key, defaultValue, value -> value.getAsJsonPrimitive().getAsDouble()); }

    public double getQuantity(String key) { return getDouble(key); }

    public boolean getBoolean(String key) { return read(key, false, value -> value.getAsJsonPrimitive().getAsBoolean()); }

    public Date getDateTime(String key) {
        return read(key, null, value -> Date.from(OffsetDateTime.parse(value.getAsString()).toInstant()));
    }

    public Date getDate(String key) {
        return read(key, null, value -> Date.from(LocalDate.parse(value.getAsString()).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    public SourceHelper getChild(String key) { return read(key, null, value -> new SourceHelper(value.getAsJsonObject())); }

    public SourceArrayHelper getArray(String key) { return read(key, null, value -> new SourceArrayHelper(value.getAsJsonArray())); }

    public List<SourceHelper> getChildren(String key) {
        List<SourceHelper> children = new ArrayList<>();
        SourceArrayHelper array = getArray(key);
        for (int i = 0; null != array && i < array.length(); i++) {
            children.add(array.getChild(i));
        }
        return children;
    }

    private <T> T read(String key, T absent, Function<JsonElement, T> reader) {
        if (!hasField(key)) return absent;
        try {
            return reader.apply(json.get(key));
        } catch (RuntimeException e) {
            throw new DoughParseException("Bad value for " + key + ": " + json.get(key));
        }
    }
}
