// Replacement for the framework's text bundles: texts read from a properties resource named after the bundle.
package com.dough.text;

import java.util.Locale;
import java.util.ResourceBundle;

public enum TextBundle {
    FOLLOW_FEED;

    /** Reads "<EnumSimpleName>.<CONSTANT>" from the resource "<bundle name in lower case>.properties". */
    public String getNestedText(Enum<?> value) {
        return ResourceBundle.getBundle(name().toLowerCase(Locale.ROOT))
                .getString(value.getDeclaringClass().getSimpleName() + "." + value.name());
    }
}
