/*
 * Adapts HTTP client callbacks onto a RequestState target. A success is parsed into the target, a
 * failure records the status code and error on it, and an exception is first offered to the
 * exception handler. Subclasses share the three protected fields.
 */
package tasty.follow.net;

import com.dough.mapping.RawAccessible;
import com.dough.net.DoughParseException;
import com.dough.net.HttpClient;
import com.dough.net.HttpExceptionHandler;
import com.dough.util.RequestState;
import com.dough.util.RequestStateParser;

/**
 * Basic Callback for HTTP responses, parsing the response into the target and marking its loading state.
 */
public class HttpCallback<T extends RequestState, S extends RawAccessible> implements HttpClient.Callback<S> {
  
  protected final T target;
  protected final RequestStateParser<T, S> parser;
  protected final HttpExceptionHandler httpExceptionHandler;

//------------------------------------------------------------------------------------------------

  protected HttpCallback(T target, RequestStateParser<T, S> parser, HttpExceptionHandler httpExceptionHandler) {
    this.target = target;
    this.parser = parser;
    this.httpExceptionHandler = httpExceptionHandler;
  }

//------------------------------------------------------------------------------------------------

  @Override
  public void onSuccess(S response) {
    DoughParseException.runParse(parser, target, response);
  
    // The target is marked loaded only when parsing left it neither errored nor already loaded. A
    // parser that calls setLoaded itself, as TradersParser does, or records an error is therefore
    // not overridden.
    if (!target.isError() && !target.isLoaded())
      target.setLoaded();
  }
  
  public void onFailed(Object request, int statusCode, String status, String error) {
    target.setErrorMessage(error, statusCode);
  }
  
  public void onException(Object request, Object exception, String error) {
    // The message is recorded only when the handler returns true; otherwise the target is left
    // unchanged.
    if (httpExceptionHandler.onException(request, exception, error))
      target.setErrorMessage(error);
  }

}
