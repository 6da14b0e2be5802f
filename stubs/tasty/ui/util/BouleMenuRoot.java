// Replacement for the framework's menu: its items in order.
package tasty.ui.util;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class BouleMenuRoot {
    private final List<BouleMenuActionItem> items = new ArrayList<>();

    public void add(BouleMenuActionItem item) {
        items.add(item);
    }
}
