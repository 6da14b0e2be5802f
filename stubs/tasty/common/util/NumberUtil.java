// Replacement for the framework's number helpers: finite-value check.
package tasty.common.util;

public final class NumberUtil {
    /** False for NaN and infinities. */
    public static boolean isReal(double value) {
        return Double.isFinite(value);
    }
}
