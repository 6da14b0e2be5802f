// Replacement for the framework's notification levels: the level used.
package tasty.ui.text;

public enum NotificationLevel {
    INFO
}
