/*
 * Holds the fields of one comment as mutable properties; Lombok generates each getter with a
 * JsProperty annotation for JavaScript interop and a plain setter.
 */
package tasty.follow.model;

import java.util.Date;

import jsinterop.annotations.JsProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * A comment posted on a public order.
 */
public class Comment {
    @Getter(onMethod_ = @JsProperty) @Setter private String id;
    @Getter(onMethod_ = @JsProperty) @Setter private String authorSlug;
    @Getter(onMethod_ = @JsProperty) @Setter private String authorName;
    @Getter(onMethod_ = @JsProperty) @Setter private String resourceSlug;
    @Getter(onMethod_ = @JsProperty) @Setter private String body;
    @Getter(onMethod_ = @JsProperty) @Setter private Date postedAt;
}
