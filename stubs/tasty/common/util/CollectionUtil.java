// Replacement for the framework's collection helpers: null-safe emptiness checks.
package tasty.common.util;

import java.util.Collection;

public final class CollectionUtil {
    public static boolean isPresent(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }
}
