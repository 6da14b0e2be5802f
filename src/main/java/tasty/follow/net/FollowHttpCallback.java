/*
 * Adapts HttpCallback for this client by fixing its failure handler: each failed request is logged
 * as a warning together with its error and exception.
 */
package tasty.follow.net;

import com.dough.mapping.RawAccessible;
import com.dough.util.DoughLogger;
import com.dough.util.RequestState;
import com.dough.util.RequestStateParser;

public class FollowHttpCallback<T extends RequestState, S extends RawAccessible> extends HttpCallback<T, S> {

    public FollowHttpCallback(final T target, final RequestStateParser<T, S> parser, final DoughLogger exceptionLogger) {
        // Logs the request, error and exception in that order, then returns true for every
        // failure, whatever its kind.
        super(target, parser, (request, exception, error) -> {
            exceptionLogger.warn("{} {} {}", request, error, exception);
            return true;
        });
    }

}
