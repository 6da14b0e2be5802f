// Replacement for the framework's HTTP client, over java.net.http; each call runs synchronously.
package com.dough.net;

import com.dough.mapping.RawAccessible;
import com.dough.util.WrappedRequestState;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublisher;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.time.Duration;

public class HttpClient {
    private static final String FORM = "application/x-www-form-urlencoded";
    private static final String JSON = "application/json";

    public interface Callback<S> {
        void onSuccess(S response);

        void onFailed(Object request, int statusCode, String status, String error);

        void onException(Object request, Object exception, String error);
    }

    private final java.net.http.HttpClient client = java.net.http.HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    public <S extends RawAccessible> void get(String url, RequestParameters params, ResponseConverter<S> converter, Callback<S> callback) {
        send(request(withQuery(url, params), params, "GET", BodyPublishers.noBody(), null), converter, callback);
    }

    public <S extends RawAccessible> void delete(String url, RequestParameters params, ResponseConverter<S> converter, Callback<S> callback) {
        send(request(withQuery(url, params), params, "DELETE", BodyPublishers.noBody(), null), converter, callback);
    }

    public <S extends RawAccessible> void put(String url, RequestParameters params, ResponseConverter<S> converter, Callback<S> callback) {
        send(request(url, params, "PUT", BodyPublishers.ofString(params.encode()), FORM), converter, callback);
    }

    public <S extends RawAccessible> void formPost(String url, RequestParameters params, ResponseConverter<S> converter, Callback<S> callback) {
        send(request(url, params, "POST", BodyPublishers.ofString(params.encode()), FORM), converter, callback);
    }

    public <S extends RawAccessible> void jsonPost(String url, JsonRequestParameters params, ResponseConverter<S> converter, Callback<S> callback) {
        send(request(url, params, "POST", BodyPublishers.ofString(params.getJson().toString()), JSON), converter, callback);
    }

    public <S extends RawAccessible> void jsonPut(String url, JsonRequestParameters params, ResponseConverter<S> converter, Callback<S> callback) {
        send(request(url, params, "PUT", BodyPublishers.ofString(params.getJson().toString()), JSON), converter, callback);
    }

    public <S extends RawAccessible> WrappedRequestState<S> getAsync(String url, RequestParameters params, ResponseConverter<S> converter) {
        return wrap(request(withQuery(url, params), params, "GET", BodyPublishers.noBody(), null), converter);
    }

    public <S extends RawAccessible> WrappedRequestState<S> jsonPostAsync(String url, JsonRequestParameters params, ResponseConverter<S> converter) {
        return wrap(request(url, params, "POST", BodyPublishers.ofString(params.getJson().toString()), JSON), converter);
    }

    private static String withQuery(String url, RequestParameters params) {
        String query = params.encode();
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    private static HttpRequest request(String url, RequestParameters params, String method, BodyPublisher body, String contentType) {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30)).method(method, body);
        if (null != contentType) builder.header("Content-Type", contentType);
        params.getHeaders().forEach(header -> builder.header(header.getKey(), header.getValue()));
        return builder.build();
    }

    /**
     * A 2xx answer goes to onSuccess, any other status to onFailed, and a failure to send or to
     * convert the body to onException.
     */
    private <S> void send(HttpRequest request, ResponseConverter<S> converter, Callback<S> callback) {
        HttpResponse<String> response;
        S converted;
        try {
            response = client.send(request, BodyHandlers.ofString());
            if (response.statusCode() / 100 != 2) {
                callback.onFailed(request, response.statusCode(), "HTTP " + response.statusCode(), response.body());
                return;
            }
            converted = converter.convert(response.body());
        } catch (Exception e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            callback.onException(request, e, String.valueOf(e.getMessage()));
            return;
        }
        callback.onSuccess(converted);
    }

    private <S> WrappedRequestState<S> wrap(HttpRequest request, ResponseConverter<S> converter) {
        WrappedRequestState<S> state = new WrappedRequestState<>();
        send(request, converter, new Callback<S>() {
            @Override public void onSuccess(S response) {
                state.setValue(response);
                state.setLoaded();
            }

            @Override public void onFailed(Object request, int statusCode, String status, String error) {
                state.setErrorMessage(error, statusCode);
            }

            @Override public void onException(Object request, Object exception, String error) {
                state.setErrorMessage(error);
            }
        });
        return state;
    }
}
