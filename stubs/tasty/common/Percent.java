// Replacement for the framework's percent value: one value in percent and decimal units.
package tasty.common;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/** Both units are kept as given or divided, so each one round-trips without a multiplication error. */
@Getter
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class Percent {
    private final double percent;
    private final double decimal;

    public static Percent fromPercent(double percent) {
        return new Percent(percent, percent / 100);
    }

    public static Percent fromDecimal(double decimal) {
        return new Percent(decimal * 100, decimal);
    }

    /** NaN stands for an unknown value. */
    public boolean isValid() {
        return !Double.isNaN(percent);
    }
}
