// Replacement for the framework's Glyphicons icon set: the constants used, no art.
package tasty.icon;

public enum GlyphiconsIcon {
    SHARE_ALT
}
