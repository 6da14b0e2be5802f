/*
 * Date range choices for the follow feed, each described by FOLLOW_FEED bundle text keyed by the
 * value.
 */
package tasty.follow.model;

import com.dough.text.TextBundle;

import jsinterop.annotations.JsProperty;
import jsinterop.annotations.JsType;

@JsType
public enum PublicOrderDateRange {
    ANY, FROM_TODAY, SINCE_YESTERDAY, THIS_WEEK;

    @JsProperty
    public String getDescription() { return TextBundle.FOLLOW_FEED.getNestedText(this); }
}
