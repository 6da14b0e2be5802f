// Replacement for the framework's menu item: a label, an icon, a hint and the action it runs.
package tasty.ui.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

import tasty.icon.GlyphiconsIcon;

@Getter
@AllArgsConstructor
public class BouleMenuActionItem {
    private final String label;
    private final GlyphiconsIcon icon;
    private final String hint;
    private final Action action;

    @FunctionalInterface
    public interface Action {
        void run();
    }
}
