// Replacement for the host's handler of invalid sessions; this module only hands it on.
package com.dough.net;

public class InvalidSessionHandler {
}
