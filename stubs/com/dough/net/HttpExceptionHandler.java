// Replacement for the framework's handler of failed requests: true when the failure should show on the target.
package com.dough.net;

public interface HttpExceptionHandler {
    boolean onException(Object request, Object exception, String error);
}
