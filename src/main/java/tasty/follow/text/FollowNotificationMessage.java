/*
 * Defines fixed notification messages, here one constant, each made of a title, body text and
 * level returned through the NotificationMessage getters.
 */
package tasty.follow.text;

import tasty.ui.text.NotificationLevel;
import tasty.ui.text.NotificationMessage;

public enum FollowNotificationMessage implements NotificationMessage {
  /**
   * Informational notice that duplicated rolling or closing trades get no locked limit price.
   */
  LIMIT_PRICE_UNLOCKED(
      "Limit price will be unlocked",
      "Due to changing market conditions, duplicated rolling or closing trades will not have a locked price.",
      NotificationLevel.INFO);

  private final String title;
  private final String text;
  private final NotificationLevel level;

  FollowNotificationMessage(String title, String text, NotificationLevel level) {
    this.title = title;
    this.text = text;
    this.level = level;
  }

  public String getText() {
    return text;
  }

  public NotificationLevel getLevel() {
    return level;
  }

  public String getTitle() {
    return title;
  }
}
