// Replacement for the framework's notification message: a title, a text and a level.
package tasty.ui.text;

public interface NotificationMessage {
    String getTitle();

    String getText();

    NotificationLevel getLevel();
}
