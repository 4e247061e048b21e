/*
 * Lets a list adapter show rows that swipe open while every swipe-state call goes to one manager
 * built over this adapter. getView takes a recycled row when the list passes one and otherwise
 * asks the subclass for a new one. It then binds that row to its position and only after that
 * calls fillValues. Each public state method (open, close, mode, open lists) forwards to the
 * manager unchanged, and the manager reports changes back through notifyDataSetChanged, which
 * brings the list back into getView.
 */
package com.telnotix.refreshlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnotix.refreshlistview.impl.SwipeAdapterInterface;
import com.telnotix.refreshlistview.impl.SwipeItemMangerImpl;
import com.telnotix.refreshlistview.impl.SwipeItemMangerInterface;
import com.telnotix.refreshlistview.impl.SwipeLayout;

import java.util.List;

/**
 * Adapter whose rows hold a SwipeLayout: subclasses build a row in generateView and bind an item to
 * it in fillValues; which rows are open is kept by a SwipeItemMangerImpl.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Built with this adapter so the manager can ask it for each row's swipe layout id and call
     * notifyDataSetChanged whenever its open set changes.
     */
    private final SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // generateView runs only for a fresh row; a recycled convertView already holds its swipe
        // layout, which the manager has registered before.
        if (v == null) {
            v = generateView(position, parent);
        }
        // Re-points the row's swipe layout at this position and sets it open or closed from the
        // stored set, so a row recycled from an open item does not show open for a closed one.
        mItemManger.bind(v, position);
        fillValues(position, v);
        return v;
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public SwipeItemMangerImpl.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(SwipeItemMangerImpl.Mode mode) {
        mItemManger.setMode(mode);
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        // Drops the layout from the manager's map, so closeAllExcept and getOpenLayouts no longer
        // reach it.
        mItemManger.removeShownLayouts(layout);
    }
}
