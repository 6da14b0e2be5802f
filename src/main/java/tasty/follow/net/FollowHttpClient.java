/*
 * Builds requests to the follow feed service and hands them to the shared HttpClient. Each method
 * joins serviceUrl with the given path, prepares parameters, and either returns an async wrapper
 * or passes a callback that feeds the parsed response into a RequestState target. The session is
 * read on every call where token headers are added, so header values follow the session's current
 * state rather than its state at construction time. Every callback-based call logs its failures
 * through FollowHttpCallback using this class's logger.
 */
package tasty.follow.net;

import com.dough.json.JsonBuilder;
import com.dough.mapping.RawAccessible;
import com.dough.mapping.SourceHelper;
import com.dough.net.HttpClient;
import com.dough.net.HttpExceptionHandler;
import com.dough.net.InvalidSessionHandler;
import com.dough.net.JsonArrayResponseConverter;
import com.dough.net.JsonRequestParameters;
import com.dough.net.JsonResponseConverter;
import com.dough.net.RequestParameters;
import com.dough.util.DoughLogger;
import com.dough.util.DoughLoggerFactory;
import com.dough.util.RequestState;
import com.dough.util.RequestStateArrayParser;
import com.dough.util.RequestStateModelParser;
import com.dough.util.RequestStateParser;
import com.dough.util.URLUtil;
import com.dough.util.WrappedRequestState;

import dagger.Reusable;

import java.util.Collections;

import javax.inject.Inject;

import tasty.follow.config.FollowFeedEnvironment;

@Reusable
public class FollowHttpClient {

    public static final String X_API_TOKEN = "X-API-Token";
    public static final String AUTHORIZATION = "Authorization";

    private final HttpClient httpClient;
    private final String serviceUrl;
    private final JsonResponseConverter jsonResponseConverter;
    private final JsonArrayResponseConverter jsonArrayResponseConverter;
    private final FollowSession session;
    private final InvalidSessionHandler invalidSessionHandler;
    private final DoughLogger logger;

    @Inject
    public FollowHttpClient(
            FollowFeedEnvironment environment,
            HttpClient httpClient,
            JsonResponseConverter jsonResponseConverter,
            JsonArrayResponseConverter jsonArrayResponseConverter,
            FollowSession session,
            InvalidSessionHandler invalidSessionHandler,
            DoughLoggerFactory doughLoggerFactory) {
        // The base URL is read once at construction, so later changes in the environment do not
        // reach an existing client.
        this.serviceUrl = environment.getFollowFeedUrl();
        this.httpClient = httpClient;
        this.jsonResponseConverter = jsonResponseConverter;
        this.jsonArrayResponseConverter = jsonArrayResponseConverter;
        this.session = session;
        this.invalidSessionHandler = invalidSessionHandler;
        this.logger = doughLoggerFactory.getLogger(FollowHttpClient.class);
    }

    /**
     * The paths are joined as separate segments onto serviceUrl; the request starts with an empty
     * parameter list plus the session's headers.
     */
    public WrappedRequestState<SourceHelper> showAsync(String... paths) {
        final String url = URLUtil.appendPartsToPath(this.serviceUrl, paths);
        final RequestParameters params = new RequestParameters(Collections.emptyList());
        addApiToken(params);
        return httpClient.getAsync(url, params, jsonResponseConverter);
    }

    /**
     * path is concatenated straight onto serviceUrl and id is then appended as its own segment, so
     * path "/traders" and id 7 give serviceUrl + "/traders" followed by the segment "7".
     */
    public <T extends RequestState> void show(String path, int id, T target, RequestStateModelParser<T> parser) {
        final String url = URLUtil.appendPartsToPath(this.serviceUrl + path, Integer.toString(id));
        final RequestParameters params = new RequestParameters(Collections.emptyList());
        addApiToken(params);
        httpClient.get(url, params, jsonResponseConverter, newCallback(target, parser));
    }

    /**
     * A null params0 is replaced with fresh parameters; no session headers are added here, so
     * params are sent as given.
     */
    public <T extends RequestState> void get(String base, final RequestParameters params0, final T target, RequestStateModelParser<T> parser) {
        final RequestParameters params = null == params0 ? new RequestParameters() : params0;
        final String url = this.serviceUrl + base;
        httpClient.get(url, params, jsonResponseConverter, newCallback(target, parser));
    }

    /**
     * Same URL and parameter handling as get, but returns a wrapper instead of notifying a target.
     */
    public WrappedRequestState<SourceHelper> getAsync(String base, final RequestParameters params0) {
        final RequestParameters params = null == params0 ? new RequestParameters() : params0;
        final String url = this.serviceUrl + base;
        return httpClient.getAsync(url, params, jsonResponseConverter);
    }

    /**
     * Unlike get, this adds the session's headers, and it may add them to the caller's own params
     * object.
     */
    public <T extends RequestState> void delete(String base, final RequestParameters params0, final T target, RequestStateModelParser<T> parser) {
        final RequestParameters params = null == params0 ? new RequestParameters() : params0;
        final String url = this.serviceUrl + base;

        addApiToken(params);

        httpClient.delete(url, params, jsonResponseConverter, newCallback(target, parser));
    }

    /**
     * Uses the array converter, so the response body is read as a JSON array and handed to an
     * array parser.
     */
    public <T extends RequestState> void getArray(String base, final RequestParameters params0, final T target, RequestStateArrayParser<T> parser) {
        final RequestParameters params = null == params0 ? new RequestParameters() : params0;
        final String url = this.serviceUrl + base;

        httpClient.get(url, params, jsonArrayResponseConverter, newCallback(target, parser));
    }

    /**
     * params must not be null, because addApiToken calls addHeader on it directly; the headers are
     * written into the caller's object.
     */
    public <T extends RequestState> void put(String base, final RequestParameters params, final T target, RequestStateModelParser<T> parser) {
        final String url = this.serviceUrl + base;

        addApiToken(params);

        httpClient.put(url, params, jsonResponseConverter, newCallback(target, parser));
    }

    /**
     * Same contract as put: params must be non-null and gain the session headers.
     */
    public <T extends RequestState> void formPost(String base, final RequestParameters params, final T target, RequestStateModelParser<T> parser) {
        final String url = this.serviceUrl + base;

        addApiToken(params);

        httpClient.formPost(url, params, jsonResponseConverter, newCallback(target, parser));
    }

    /**
     * The JSON body is wrapped in JsonRequestParameters so headers can be added alongside it.
     */
    public <T extends RequestState> void jsonPost(String base, final JsonBuilder json, final T target, RequestStateModelParser<T> parser) {
        final String url = this.serviceUrl + base;
        final JsonRequestParameters params = new JsonRequestParameters(json);

        addApiToken(params);

        httpClient.jsonPost(url, params, jsonResponseConverter, newCallback(target, parser));
    }

    public <T extends RequestState> WrappedRequestState<SourceHelper> jsonPostAsync(final JsonBuilder json, String... paths) {
        // With exactly one path it is concatenated as is, like the other methods; with any other
        // count the paths are joined as segments, so zero paths leave just serviceUrl.
        final String url = paths.length == 1 ? serviceUrl + paths[0] : URLUtil.appendPartsToPath(this.serviceUrl, paths);
        final JsonRequestParameters params = new JsonRequestParameters(json);

        addApiToken(params);

        return httpClient.jsonPostAsync(url, params, jsonResponseConverter);
    }

    public <T extends RequestState> void jsonPut(String base, final JsonBuilder json, final T target, RequestStateModelParser<T> parser) {
        final String url = this.serviceUrl + base;
        final JsonRequestParameters params = new JsonRequestParameters(json);

        addApiToken(params);

        httpClient.jsonPut(url, params, jsonResponseConverter, newCallback(target, parser));
    }

    /**
     * Each call gets a new callback bound to its own target and parser, sharing this client's
     * logger.
     */
    private <T extends RequestState, S extends RawAccessible> HttpCallback<T, S> newCallback(T target, RequestStateParser<T, S> parser) {
        return new FollowHttpCallback<>(target, parser, logger);
    }

    /**
     * Each header is added only when its session value is non-null. The first sends the token
     * under Authorization; the second uses the app header key as the header name, default
     * X_TASTYWORKS, with the literal string "Authorization" as its value.
     */
    private void addApiToken(RequestParameters params) {
        if (null != session.getAuthorizationToken()) {
            params.addHeader(AUTHORIZATION, session.getAuthorizationToken());
        }
        if (null != session.getAppHeaderKey()) {
            params.addHeader(session.getAppHeaderKey(), AUTHORIZATION);
        }
    }

    public InvalidSessionHandler getInvalidSessionHandler() {
        return invalidSessionHandler;
    }

    /**
     * Returns null in every case, so callers must not expect a handler from this method.
     */
    @Deprecated
    public HttpExceptionHandler getHttpExceptionHandler() {
        return null;
    }

    public JsonResponseConverter getJsonResponseConverter() {
        return jsonResponseConverter;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
