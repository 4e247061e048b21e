/*
 * Contract for tracking which swipe rows are open, both by adapter position and by SwipeLayout,
 * under a selectable SwipeItemMangerImpl.Mode.
 */
package com.telnotix.refreshlistview.impl;

import java.util.List;

public interface SwipeItemMangerInterface {
    public void openItem(int position);
    public void closeItem(int position);
    public void closeAllExcept(SwipeLayout layout);
    public List<Integer> getOpenItems();
    public List<SwipeLayout> getOpenLayouts();
    public boolean isOpen(int position);
    public SwipeItemMangerImpl.Mode getMode();
    public void setMode(SwipeItemMangerImpl.Mode mode);
    public void removeShownLayouts(SwipeLayout layout);
}
