// Stand-in for the chauthai SwipeRevealLayout library's ViewBinderHelper, which no registry
// serves: keeps each row's open or closed state by the row's id, so a recycled layout shows the
// state of the row it is bound to, and can let only one row be open at a time.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, final String id) {
        layouts.values().remove(layout); // a recycled layout leaves its old row
        layouts.put(id, layout);
        // The stored state is shown first, without the listener, so that it changes no record.
        layout.stateListener = null;
        if (openIds.contains(id)) layout.open(false);
        else layout.close(false);
        layout.stateListener = new SwipeRevealLayout.StateListener() {
            @Override
            public void onOpenedChanged(SwipeRevealLayout changed, boolean opened) {
                if (!opened) {
                    openIds.remove(id);
                    return;
                }
                if (openOnlyOne) {
                    for (String other : new HashSet<>(openIds)) {
                        openIds.remove(other);
                        SwipeRevealLayout otherLayout = layouts.get(other);
                        if (otherLayout != null) otherLayout.close(true);
                    }
                }
                openIds.add(id);
            }
        };
    }
}
