// Replacement for the framework's stream helpers: collectors.
package tasty.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class LambdaUtil {
    /** Collects into an ArrayList sized for the source collection. */
    public static <T> Collector<T, ?, ArrayList<T>> toArrayList(Collection<T> source) {
        return Collectors.toCollection(() -> new ArrayList<>(source.size()));
    }
}
