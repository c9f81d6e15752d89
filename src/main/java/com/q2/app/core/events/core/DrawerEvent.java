/*
 * Carries a drawer action and, when an item is selected, that item. The action-only constructor
 * leaves the item list null; the item constructor sets SELECTED and a one-element list.
 */
package com.q2.app.core.events.core;

import com.q2.app.core.models.DrawerItem;

import java.util.ArrayList;

public class DrawerEvent {

    private Action action;
    private ArrayList<DrawerItem> drawerItems;

    public enum Action {
        OPEN, CLOSE, ADD, SELECTED
    }

    public DrawerEvent(Action action) {
        this.action = action;
    }

    public DrawerEvent(DrawerItem selectedItem) {
        this.action = Action.SELECTED;
        this.drawerItems = new ArrayList<>();
        this.drawerItems.add(selectedItem);
    }

    public Action getAction() {
        return action;
    }

    public ArrayList<DrawerItem> getDrawerItems() {
        return drawerItems;
    }
}
