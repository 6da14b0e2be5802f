// Replacement for the framework's request parameters: ordered, repeatable parameters and headers.
package com.dough.net;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public class RequestParameters {
    private final List<Map.Entry<String, String>> params;
    private final List<Map.Entry<String, String>> headers = new ArrayList<>();

    public RequestParameters() { this(new ArrayList<>()); }

    public RequestParameters(Collection<? extends Map.Entry<String, String>> params) { this.params = new ArrayList<>(params); }

    public void add(String key, String value) { params.add(new SimpleEntry<>(key, value)); }

    public void add(String key, boolean value) { add(key, Boolean.toString(value)); }

    public void addHeader(String key, String value) { headers.add(new SimpleEntry<>(key, value)); }

    /**
     * The parameters as a query string or form body.
     */
    public String encode() {
        return params.stream()
                .map(entry -> URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }
}
