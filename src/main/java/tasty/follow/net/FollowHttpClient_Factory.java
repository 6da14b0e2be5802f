/*
 * Creates FollowHttpClient instances for dependency injection from seven providers, one per
 * constructor argument. get asks every provider for a value on each call and passes the results to
 * newInstance in constructor order, so each call builds a new client. Whether a client is reused
 * is up to the code that holds this factory, not up to the factory itself. create and newInstance
 * let callers build the factory or a client without calling the constructors directly.
 */
package tasty.follow.net;

import com.dough.net.HttpClient;
import com.dough.net.InvalidSessionHandler;
import com.dough.net.JsonArrayResponseConverter;
import com.dough.net.JsonResponseConverter;
import com.dough.util.DoughLoggerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.follow.config.FollowFeedEnvironment;

/**
 * Each field holds the source of one constructor argument of FollowHttpClient, in the same order
 * as the constructor's parameters.
 */
public final class FollowHttpClient_Factory implements Factory<FollowHttpClient> {
  private final Provider<FollowFeedEnvironment> environmentProvider;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<JsonResponseConverter> jsonResponseConverterProvider;

  private final Provider<JsonArrayResponseConverter> jsonArrayResponseConverterProvider;

  private final Provider<FollowSession> sessionProvider;

  private final Provider<InvalidSessionHandler> invalidSessionHandlerProvider;

  private final Provider<DoughLoggerFactory> doughLoggerFactoryProvider;

  /**
   * Only stores the providers; no provider is called until get runs.
   */
  public FollowHttpClient_Factory(
      Provider<FollowFeedEnvironment> environmentProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<JsonResponseConverter> jsonResponseConverterProvider,
      Provider<JsonArrayResponseConverter> jsonArrayResponseConverterProvider,
      Provider<FollowSession> sessionProvider,
      Provider<InvalidSessionHandler> invalidSessionHandlerProvider,
      Provider<DoughLoggerFactory> doughLoggerFactoryProvider) {
    this.environmentProvider = environmentProvider;
    this.httpClientProvider = httpClientProvider;
    this.jsonResponseConverterProvider = jsonResponseConverterProvider;
    this.jsonArrayResponseConverterProvider = jsonArrayResponseConverterProvider;
    this.sessionProvider = sessionProvider;
    this.invalidSessionHandlerProvider = invalidSessionHandlerProvider;
    this.doughLoggerFactoryProvider = doughLoggerFactoryProvider;
  }

  /**
   * Calls every provider once per invocation, so providers that return new objects give each
   * client its own dependencies.
   */
  @Override
  public FollowHttpClient get() {
    return newInstance(
        environmentProvider.get(),
        httpClientProvider.get(),
        jsonResponseConverterProvider.get(),
        jsonArrayResponseConverterProvider.get(),
        sessionProvider.get(),
        invalidSessionHandlerProvider.get(),
        doughLoggerFactoryProvider.get());
  }

  /**
   * Equivalent to the constructor, with arguments in the same order.
   */
  public static FollowHttpClient_Factory create(
      Provider<FollowFeedEnvironment> environmentProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<JsonResponseConverter> jsonResponseConverterProvider,
      Provider<JsonArrayResponseConverter> jsonArrayResponseConverterProvider,
      Provider<FollowSession> sessionProvider,
      Provider<InvalidSessionHandler> invalidSessionHandlerProvider,
      Provider<DoughLoggerFactory> doughLoggerFactoryProvider) {
    return new FollowHttpClient_Factory(
        environmentProvider,
        httpClientProvider,
        jsonResponseConverterProvider,
        jsonArrayResponseConverterProvider,
        sessionProvider,
        invalidSessionHandlerProvider,
        doughLoggerFactoryProvider);
  }

  /**
   * Builds a client directly from resolved values, with no providers; the argument order must
   * match FollowHttpClient's constructor.
   */
  public static FollowHttpClient newInstance(
      FollowFeedEnvironment environment,
      HttpClient httpClient,
      JsonResponseConverter jsonResponseConverter,
      JsonArrayResponseConverter jsonArrayResponseConverter,
      FollowSession session,
      InvalidSessionHandler invalidSessionHandler,
      DoughLoggerFactory doughLoggerFactory) {
    return new FollowHttpClient(
        environment,
        httpClient,
        jsonResponseConverter,
        jsonArrayResponseConverter,
        session,
        invalidSessionHandler,
        doughLoggerFactory);
  }
}
