/*
 * Filters for which public orders the feed shows, each described by FOLLOW_FEED bundle text.
 */
package tasty.follow.model;

import com.dough.text.TextBundle;

import jsinterop.annotations.JsProperty;
import jsinterop.annotations.JsType;

@JsType
public enum PublicOrderType {
    ALL, OPENING_ONLY, CLOSING_ONLY, EARNINGS_ONLY;

    @JsProperty
    public String getDescription() { return TextBundle.FOLLOW_FEED.getNestedText(this); }

    public static PublicOrderType parse(String value) {
        // Matches the exact, case-sensitive enum name. Null or unknown input gives null, so
        // "opening_only" gives null.
        if (null == value) return null;
        for (PublicOrderType entry : values()) {
            if (value.equals(entry.name())) {
                return entry;
            }
        }
        return null;
    }
}
