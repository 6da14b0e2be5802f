// Replacement for the framework's pair: two values.
package tasty.common.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Tuple<A, B> {
    private final A first;
    private final B second;
}
