/*
 * Keeps two records: a set of open positions, which is the state that outlives view recycling, and
 * a map from every bound swipe layout to the position it shows now. bind registers one shared
 * listener per layout and applies the set to the layout. User swipes reach the set through that
 * listener. openItem, closeItem and setMode change the set directly and then call
 * notifyDataSetChanged, so the list's getView calls rebind each shown row to the new set.
 */
package com.telnotix.refreshlistview.impl;

import android.view.View;

import com.telnotix.refreshlistview.adapter.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps which positions of a swipe adapter are open. Rows are recycled, so each shown swipe layout
 * is bound to its current position and shows open or closed as that position is.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    /** Single: opening a row closes the others. Multiple: any number stay open. */
    public enum Mode {
        Single, Multiple
    }

    private final BaseSwipeAdapter adapter;
    /**
     * Starts in Single, so out of the box opening a row closes the others.
     */
    private Mode mode = Mode.Single;
    /**
     * Stores positions rather than views because a view moves between positions as the list
     * recycles it.
     */
    private final Set<Integer> openPositions = new HashSet<Integer>();
    /**
     * An entry is replaced on rebinding and leaves only through removeShownLayouts, so the map
     * holds every layout bound since then, shown or kept for reuse.
     */
    private final Map<SwipeLayout, Integer> shownLayouts = new HashMap<SwipeLayout, Integer>();

    private final SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            // In Single mode the other layouts are closed first; each one that was open fires
            // onClose and removes its position. The clear then also drops open positions that have
            // no layout at hand.
            if (mode == Mode.Single) {
                closeAllExcept(layout);
                openPositions.clear();
            }
            // Looks the position up through the map, so after recycling the position the layout
            // shows now is recorded.
            openPositions.add(shownLayouts.get(layout));
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(shownLayouts.get(layout));
        }
    };

    public SwipeItemMangerImpl(BaseSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    /** Ties the swipe layout of a row to position. */
    public void bind(View row, int position) {
        SwipeLayout layout = (SwipeLayout) row.findViewById(adapter.getSwipeLayoutResourceId(position));
        // A recycled row brings back the same layout, already a key, so the shared listener is
        // added once per layout and never twice.
        if (!shownLayouts.containsKey(layout)) {
            layout.addSwipeListener(swipeListener);
        }
        // put replaces the old position: a layout that showed position 3 and is reused for 12 now
        // maps to 12, so a later swipe on it records 12.
        shownLayouts.put(layout, position);
        // setOpen does not notify listeners, so applying the set while binding never feeds back
        // into the set.
        layout.setOpen(openPositions.contains(position));
    }

    @Override
    public void openItem(int position) {
        if (mode == Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        // No view moves here; the redraw calls getView, and bind shows each row as the set now
        // says.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Every bound layout but the given one is closed; close fires onClose only for layouts
        // that were open.
        for (SwipeLayout shown : new ArrayList<SwipeLayout>(shownLayouts.keySet())) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        // A new list on each call, so the caller may change it; a HashSet gives the positions in
        // no set order.
        return new ArrayList<Integer>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> layouts = new ArrayList<SwipeLayout>();
        // Reads each layout's own flag, so only positions that currently have a bound view can
        // appear, unlike getOpenItems.
        for (SwipeLayout shown : shownLayouts.keySet()) {
            if (shown.isOpen()) {
                layouts.add(shown);
            }
        }
        return layouts;
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        // Any mode change, even to the same mode, closes every row.
        openPositions.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }
}
