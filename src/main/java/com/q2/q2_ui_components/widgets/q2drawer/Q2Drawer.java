/*
 * Builds a scrolling navigation drawer by inflating a layout into itself and adding top-level
 * items and expandable groups to an inner list view. Each added entry is also kept in one of two
 * lists. The lookup and styling methods walk those lists, so styling reaches only entries that
 * were already added when it is called. Clicks go through listeners set here: an item click
 * collapses the recorded expanded group before calling the caller's listener, and a group click
 * switches which group is recorded as expanded. The selected item is tracked separately and
 * receives the active colors and an accessibility state.
 */
package com.q2.q2_ui_components.widgets.q2drawer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.theme.Q2FontFamily;

import java.util.ArrayList;
import java.util.List;

public class Q2Drawer extends ScrollView {
    /**
     * Groups in the order they were added. Together with itemArray this mirrors what sits in
     * itemList, but the two lists do not keep the interleaved order that the views have.
     */
    List<Q2DrawerItemGroup> groupArray = new ArrayList<>();
    LinearLayout itemList;
    /**
     * Holds only items added directly to the drawer. Children placed inside groups are not in this
     * list, so findItemByNodeId and the item styling loops skip them.
     */
    List<Q2DrawerItem> itemArray = new ArrayList<>();
    /**
     * The group last recorded as expanded by the group click listeners. Item clicks collapse it
     * but leave this reference set, and clearDrawer does not reset it.
     */
    public Q2DrawerItemGroup expandedItem;
    ScrollView scrollView;
    /**
     * Set only through setSelectedItem; the setActiveItem methods style just this item.
     */
    private Q2DrawerItem selectedItem;

    public Q2Drawer(Context context) {
        super(context);
        init(context, null);
    }

    public Q2Drawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Q2Drawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public Q2Drawer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflation must come before initComponents, because the view lookups search the children that
     * this inflation attaches. attrs is not read here.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.q2_drawer, this);

        initComponents(context);
    }

    private void initComponents(Context context) {
        itemList = findViewById(R.id.itemList);
        scrollView = findViewById(R.id.drawerScrollView);
    }

    /**
     * Builds an item from the given values and wraps listener so that any expanded group is
     * collapsed first. The item is never marked as a child, so an empty icon removes the icon area
     * entirely (see setIconImg). listener must not be null, because the wrapper calls it unchecked
     * on every click.
     */
    public void addDrawerItem( int nodeId, String icon , String badge , String title, String indicator, OnClickListener listener) {
        Q2DrawerItem item = new Q2DrawerItem(getContext());
        item.setNodeId(nodeId);
        item.setIconImg(icon);
        item.setBadge(badge);
        item.setTitle(title);
        item.setIndicator(indicator);
        item.setOnClickListener((view) -> {
            if (expandedItem != null) {
                expandedItem.collapse();
            }
            listener.onClick(view);
        });
        itemList.addView(item);
        itemArray.add(item);
    }

    /**
     * Adds a prepared item as it is. Its click listener is not wrapped, so clicking it leaves an
     * expanded group open.
     */
    public void addDrawerItem(Q2DrawerItem item) {
        itemList.addView(item);
        itemArray.add(item);
    }

    public void addDrawerItemGroup( int nodeId, String parentIcon ,
                                    String parentBadge,
                                    String parentTitle,
                                    String parentIndicator ,
                                    @Nullable Q2DrawerItem[] children ) {
        Q2DrawerItemGroup group = new Q2DrawerItemGroup(getContext());
        group.setNodeId(nodeId);
        group.setParentIcon(parentIcon);
        group.setParentBadge(parentBadge);
        group.setParentTitle(parentTitle);
        group.setParentIndicator(parentIndicator);

        // With nothing recorded, the clicked group is only recorded. With a different group
        // recorded, that group is collapsed and the clicked one is expanded and recorded. Clicking
        // the recorded group again does nothing here. The cast assumes the listener receives the
        // group itself as its view.
        group.setParentOnClickListener((view) -> {
            // If there's no item expanded set this item as expandedItem
            if (expandedItem == null) {
                expandedItem = (Q2DrawerItemGroup) view;
            } else if (expandedItem != view) {
                expandedItem.collapse();
                expandedItem = (Q2DrawerItemGroup) view;
                expandedItem.expand();
            };
        });

        // A null array gives a group with no children; otherwise each child is added in array
        // order.
        if (children != null) {
            for (Q2DrawerItem item: children) {
                group.addChildItem(item);
            }
        }

        itemList.addView(group);
        groupArray.add(group);
    }

    /**
     * Same click handling as the other overload, but the group's content and children are used as
     * the caller built them.
     */
    public void addDrawerItemGroup(Q2DrawerItemGroup group) {
        group.setParentOnClickListener((view) -> {
            // If there's no item expanded set this item as expandedItem
            if (expandedItem == null) {
                expandedItem = (Q2DrawerItemGroup) view;
            } else if (expandedItem != view) {
                expandedItem.collapse();
                expandedItem = (Q2DrawerItemGroup) view;
                expandedItem.expand();
            };
        });
        itemList.addView(group);
        groupArray.add(group);
    }

    /**
     * Removes all entries and views. selectedItem and expandedItem keep pointing at the removed
     * views until they are replaced.
     */
    public void clearDrawer() {
        groupArray.clear();
        itemArray.clear();
        itemList.removeAllViews();
    }

    /**
     * Linear scan of top-level groups. With duplicate ids the first one added wins, and null means
     * no match.
     */
    public Q2DrawerItemGroup findGroupByNodeId(int nodeId) {
        for (Q2DrawerItemGroup group: groupArray) {
            if (group.getNodeId() == nodeId) {
                return group;
            }
        }
        return null;
    }

    /**
     * Scans only directly added items, not group children, so looking up a child's id returns
     * null.
     */
    public Q2DrawerItem findItemByNodeId(int nodeId) {
        for (Q2DrawerItem item: itemArray) {
            if (item.getNodeId() == nodeId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Does nothing until setSelectedItem has been called with a non-null item. The child color is
     * chosen when the selected item reports isChild; for example, a child gets activeChildBg.
     */
    public void setActiveItemBackgroundColor(int activeItemBg, int activeChildBg) {
        if (selectedItem != null) {
            if (selectedItem.isChild()) {
                selectedItem.setBackgroundColor(activeChildBg);
            } else {
                selectedItem.setBackgroundColor(activeItemBg);
            }
        }
    }

    public void setActiveItemIconColor(int activeItemIcon, int activeChildIcon) {
        if (selectedItem != null) {
            if (selectedItem.isChild()) {
                selectedItem.setIconColor(activeChildIcon);
            } else {
                selectedItem.setIconColor(activeItemIcon);
            }
        }
    }

    public void setActiveItemTextColor(int activeItem, int activeChild) {
        if (selectedItem != null) {
            if (selectedItem.isChild()) {
                selectedItem.setTextColor(activeChild);
            } else {
                selectedItem.setTextColor(activeItem);
            }
        }

    }

    /**
     * The ad takes the container's own layout parameters before it is added inside that container.
     * Each call adds another view, and earlier ones stay.
     */
    public void setAdView(View ad) {
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        ad.setLayoutParams(adViewContainer.getLayoutParams());
        adViewContainer.addView(ad);
    }

    public void setBadgeColor(int color) {
        for (Q2DrawerItem item: itemArray) {
            item.setBadgeColor(color);
        }

        for (Q2DrawerItemGroup group: groupArray) {
            group.setBadgeColor(color);
        }
    }

    public void setBadgeTextColor(int color) {
        for (Q2DrawerItem item: itemArray) {
            item.setBadgeTextColor(color);
        }

        for (Q2DrawerItemGroup group: groupArray) {
            group.setBadgeTextColor(color);
        }
    }

    /**
     * Only groups are touched, since children live inside groups.
     */
    public void setChildrenBackgroundColor(int color) {
        for (Q2DrawerItemGroup group: groupArray) {
            group.setChildrenBackgroundColor(color);
        }
    }

    public void setChildrenTextColor(int color) {
        for (Q2DrawerItemGroup group: groupArray) {
            group.setChildrenTextColor(color);
        }
    }

    public void setDividerColor(int color) {
        for (Q2DrawerItem item: itemArray) {
            item.setDividerColor(color);
        }

        for (Q2DrawerItemGroup group: groupArray) {
            group.setDividerColor(color);
        }
    }

    /**
     * A null family is ignored. Unlike the other styling loops, this one also reaches each group's
     * children list and applies the regular face to all of them.
     */
    public void setFont(Q2FontFamily fontFamily) {
        if (fontFamily != null) {
            for (Q2DrawerItem item: itemArray) {
                item.setTypeface(fontFamily.getRegular());
            }
            for (Q2DrawerItemGroup group: groupArray) {
                group.setTypeface(fontFamily.getRegular());
                for (Q2DrawerItem childItem: group.children) {
                    childItem.setTypeface(fontFamily.getRegular());
                }
            }
        }
    }

    public void setIconColor(int color) {
        for (Q2DrawerItem item: itemArray) {
            item.setIconColor(color);
        }

        for (Q2DrawerItemGroup group: groupArray) {
            group.setIconColor(color);
        }
    }

    public void setIndicatorColor(int color) {
        for (Q2DrawerItem item: itemArray) {
            item.setIndicatorColor(color);
        }

        for (Q2DrawerItemGroup group: groupArray) {
            group.setIndicatorColor(color);
        }
    }

    public void setItemBackgroundColor(int color) {
        for (Q2DrawerItem item : itemArray) {
            item.setBackgroundColor(color);
        }

        for (Q2DrawerItemGroup group : groupArray) {
            group.setBackgroundColor(color);
        }
    }

    /**
     * Looks up the list again rather than using the field. The cast requires the list's parent in
     * the q2_drawer layout to be a RelativeLayout, and every margin except the top is reset to
     * zero.
     */
    public void setMarginForMenu(int margin) {
        LinearLayout itemList = findViewById(R.id.itemList);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemList.getLayoutParams();
        params.setMargins(0,margin,0,0);
        itemList.setLayoutParams(params);
    }

    /**
     * Reselecting the current item returns early, so its state is not reapplied. The old item
     * loses its state at once, while the new one is marked after 300 ms on the main thread.
     */
    public void setSelectedItem(Q2DrawerItem item) {
        if (selectedItem == item)
            return;

        if (selectedItem != null) {
            selectedItem.setStateDescForTitle(false);
        }
        selectedItem = item;

        // Marks the new selection for accessibility after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (selectedItem != null) {
                selectedItem.setStateDescForTitle(true);
            }
        }, 300);
    }

    public void setTextColor(int color) {
        for (Q2DrawerItem item: itemArray) {
            item.setTextColor(color);
        }

        for (Q2DrawerItemGroup group: groupArray) {
            group.setTextColor(color);
        }
    }
}
