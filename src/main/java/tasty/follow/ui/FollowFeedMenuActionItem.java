/*
 * Menu item titled Publish to Follow Feed, with a share icon, that runs the given action.
 */
package tasty.follow.ui;

import androidx.annotation.NonNull;

import tasty.icon.GlyphiconsIcon;
import tasty.ui.util.BouleMenuActionItem;

public class FollowFeedMenuActionItem extends BouleMenuActionItem {
  public FollowFeedMenuActionItem(@NonNull Action action) {
    super("Publish to Follow Feed", GlyphiconsIcon.SHARE_ALT, null, action);
  }
}
