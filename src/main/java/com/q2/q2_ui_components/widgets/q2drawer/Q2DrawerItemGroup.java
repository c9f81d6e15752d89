/*
 * Builds one expandable drawer entry: a parent row (icon, badge, title, indicator, divider) above
 * a container of child Q2DrawerItem views. A tap on the parent row toggles the container with a
 * height animation and rotates the indicator. It also swaps the accessibility action it offers
 * between expand and collapse. It then passes the tap to the listener set through
 * setParentOnClickListener. addChildItem keeps the children list and the container in step, and
 * each styling setter applies its value to the parent row and repeats it on every child added so
 * far. Children added later get only the default child background from addChildItem, not earlier
 * styling.
 */
package com.q2.q2_ui_components.widgets.q2drawer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.q2.q2_ui_components.R;

import java.util.ArrayList;
import java.util.List;

public class Q2DrawerItemGroup extends LinearLayout {
    /**
     * Its visibility is what toggle reads to decide between expanding and collapsing.
     */
    LinearLayout childrenItemLayout;
    RelativeLayout groupRootLayout;
    private int nodeId;
    TextView parentBadge;
    OnClickListener parentClickedListener;
    View parentDivider;
    TextView parentIconImg;
    TextView parentIndicator;
    RelativeLayout parentItem;
    RelativeLayout parentLayout;
    TextView parentTitle;
    /**
     * Both hasChildren and childCount are recomputed by updateChildren from the container's view
     * count, not from the children list.
     */
    boolean hasChildren = false;
    int childCount = 0;
    /**
     * Filled only by addChildItem; every styling setter iterates this list, so views added to the
     * container any other way are not styled.
     */
    List<Q2DrawerItem> children = new ArrayList<>();
    /**
     * One expand and one collapse action per group, shared by the delegates toggle installs; the
     * strings are the labels accessibility services show.
     */
    private final AccessibilityAction expandAction = new AccessibilityAction(AccessibilityNodeInfo.ACTION_EXPAND,"ItemExpanded");
    private final AccessibilityAction collapseAction = new AccessibilityAction(AccessibilityNodeInfo.ACTION_COLLAPSE, "ItemCollapsed");

    public Q2DrawerItemGroup(Context context) {
        super(context);
        init(context, null);
    }


    /**
     * Shrinks the view linearly from its current measured height to nothing, then hides it on the
     * final frame instead of leaving a zero-height view.
     */
    private static void collapseView(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation heightAnimator = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    view.setVisibility(View.GONE);
                } else {
                    // Example: initialHeight 300 at interpolatedTime 0.25 gives 300 - 75 = 225 px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Duration in milliseconds equals the height in dp: 300 px at density 2.0 gives 150 ms, so
        // taller containers animate longer and an empty one ends at once.
        int dpDuration = (int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density);
        heightAnimator.setDuration(dpDuration);
        view.startAnimation(heightAnimator);
    }

    private static void expandView(final View view) {
        // Measures at the parent's exact current width with unbounded height, giving the
        // container's full natural height even while it is GONE; this needs the view to already be
        // attached to a laid-out parent.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(((View)view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // Shrinking to 1 px before making the view visible keeps it from appearing at its old
        // height before the first animation frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation heightAnimator = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Mid-animation the height grows linearly, e.g. target 400 at t 0.5 gives 200 px;
                // the last frame switches to WRAP_CONTENT so the container later resizes with its
                // children.
                view.getLayoutParams().height = interpolatedTime == 1f ?
                        LayoutParams.WRAP_CONTENT : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Same duration rule as collapseView: pixel height divided by density, in milliseconds.
        int dpDuration = (int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density);

        heightAnimator.setDuration(dpDuration);
        view.startAnimation(heightAnimator);
    }

    /**
     * The layout is inflated into this view first because initComponents looks up its ids in it.
     */
    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.drawer_item_layout, this);
        initComponents(context);
    }

    private void initComponents(Context context) {
        childrenItemLayout = findViewById(R.id.childrenItemLayout);
        parentLayout = findViewById(R.id.parentLayout);
        parentLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Toggling first means an expanding container is already VISIBLE when the listener
                // runs, while a collapsing one stays VISIBLE until its animation's last frame.
                toggle();
                // The group itself, not the tapped row, is passed as the clicked view.
                parentClickedListener.onClick(Q2DrawerItemGroup.this);
            }
        });
        groupRootLayout = findViewById(R.id.groupRootLayout);
        // View.inflate with a root attaches the content to parentLayout and returns parentLayout,
        // so the lookups below search the whole row.
        View parentInflatedView = View.inflate(context, R.layout.drawer_item_content, parentLayout);
        parentItem = parentInflatedView.findViewById(R.id.menuItemLayout);
        initParentComponents(parentItem);
        // With no foreground and no click handling, taps on the row content reach parentLayout,
        // which owns the toggle behavior.
        parentItem.setForeground(null);
        parentItem.setClickable(false);
    }

    private void initParentComponents(RelativeLayout parentDrawerItemGroup) {
        parentIconImg = parentDrawerItemGroup.findViewById(R.id.drawer_item_icon);
        parentBadge = parentDrawerItemGroup.findViewById(R.id.drawer_item_badge);
        parentTitle = parentDrawerItemGroup.findViewById(R.id.drawer_item_text);
        parentIndicator = parentDrawerItemGroup.findViewById(R.id.drawer_item_indicator);
        // 90 degrees is the rotation this class treats as collapsed; expand uses -90.
        parentIndicator.setVisibility(View.VISIBLE);
        parentIndicator.setRotation(90f);
        parentDivider = parentDrawerItemGroup.findViewById(R.id.divider);
    }

    private void updateChildren() {
        childCount = childrenItemLayout.getChildCount();
        if (childCount > 0) {
            hasChildren = true;
        } else {
            hasChildren = false;
        }
    }

    public void addChildItem(Q2DrawerItem menuItem) {
        // Each child gets the default child background before it is added, so later calls to
        // setBackgroundColor or setChildrenBackgroundColor override it.
        menuItem.setBackgroundColor(getResources().getColor(R.color.menu_item_child_background));
        childrenItemLayout.addView(menuItem);
        children.add(menuItem);
        updateChildren();
    }

    //** Sets children's view to visibility to gone and rotates the indicator to it's collapsed state
    public void collapse() {
        collapseView(childrenItemLayout);
        // Only the indicator and height change here; the accessibility action is swapped only by
        // toggle.
        parentIndicator.setRotation(90f);
    }

    //** Sets children's view to visibility to visible and rotates the indicator to it's expanded state
    public void expand() {
        expandView(childrenItemLayout);
        parentIndicator.setRotation(-90f);
    }

    //** Returns a list of the menu item group's children
    public List<Q2DrawerItem> getChildren() {
        return children;
    }

    public int getNodeId() {
        return nodeId;
    }

    //** Returns the menu item's badge view
    public TextView getParentBadge() {
        return parentBadge;
    }

    //** Returns the menu item's icon view
    public TextView getParentIcon() {
        return parentIconImg;
    }

    //** Returns the menu item's indicator view
    public TextView getParentIndicator() {
        return parentIndicator;
    }

    //** Returns the menu item's title view
    public TextView getParentTitle() {
        return parentTitle;
    }

    /**
     * Colors the parent row and each current child, not this layout or the children container
     * itself.
     */
    @Override
    public void setBackgroundColor(int color) {
        parentItem.setBackgroundColor(color);
        for (Q2DrawerItem menuItem: children) {
            menuItem.setBackgroundColor(color);
        }
    }

    //** Sets the background color of the menu item's badge view
    public void setBadgeColor(int color) {
        // Draws the color over the badge's background drawable using SRC_OVER, then repeats it on
        // each current child.
        parentBadge.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
        for (Q2DrawerItem menuItem: children) {
            menuItem.setBadgeColor(color);
        }
    }

    //** Sets the text color of the menu item's badge view
    public void setBadgeTextColor(int color) {
        parentBadge.setTextColor(color);
        for (Q2DrawerItem menuItem: children) {
            menuItem.setBadgeTextColor(color);
        }
    }

    //** Sets the background color of the menu item's children
    public void setChildrenBackgroundColor(int color) {
        // Colors the container behind the children as well as each current child view.
        childrenItemLayout.setBackgroundColor(color);
        for (Q2DrawerItem menuItem: children) {
            menuItem.setBackgroundColor(color);
        }
    }

    //** Sets the text color of the menu item's children
    public void setChildrenTextColor(int color) {
        for (Q2DrawerItem menuItem: children) {
            menuItem.setTextColor(color);
        }
    }

    public void setContentDescForTitle(String contentDescForTitle) {
        // The title becomes e.g. "menu-item-Accounts" for "Accounts".
        parentTitle.setContentDescription("menu-item-" + contentDescForTitle);
    }

    //** Sets the color of the menu item's divider
    public void setDividerColor(int color) {
        parentDivider.setBackgroundColor(color);
        for (Q2DrawerItem menuItem: children) {
            menuItem.setDividerColor(color);
        }
    }

    //** Sets the text color of the menu item's icon
    public void setIconColor(int color) {
        parentIconImg.setTextColor(color);
        for (Q2DrawerItem menuItem: children) {
            menuItem.setIconColor(color);
        }
    }

    //** Sets the text color of the menu item's indicator
    public void setIndicatorColor(int color) {
        parentIndicator.setTextColor(color);
        for (Q2DrawerItem menuItem: children) {
            menuItem.setIndicatorColor(color);
        }
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    //** Sets the text of the menu item's badge view
    public void setParentBadge(String parentBadgeStr) {
        // "0" or an empty string hides the badge; any other text shows it. A null argument throws
        // NullPointerException from equals.
        if(parentBadgeStr.equals("0") || parentBadgeStr.equals("")) {
            parentBadge.setVisibility(View.GONE);
        }
        else{
            parentBadge.setVisibility(View.VISIBLE);
            parentBadge.setText(parentBadgeStr);
        }
    }

    //** Sets the text of the menu item's icon view
    public void setParentIcon(String icon) {
        // An empty string hides the icon view; other text is only set, and visibility is left as
        // it is.
        if(icon.equals("")) {
            parentIconImg.setVisibility(View.GONE);
        }
        else{
            parentIconImg.setText(icon);
        }
    }

    //** Sets the text of the menu item's indicator view, automatically sets rotation to collapsed
    public void setParentIndicator(String indicator) {
        parentIndicator.setText(indicator);
        parentIndicator.setRotation(90f);
    }

    public void setParentOnClickListener(OnClickListener parentClickedListener) {
        this.parentClickedListener = parentClickedListener;
    }

    //** Sets the text of the menu item's title view
    public void setParentTitle(String title) {
        parentTitle.setText(title);
    }

    //** Sets the text color of the menu item's title and of its children
    public void setTextColor(int color) {
        parentTitle.setTextColor(color);
        for (Q2DrawerItem menuItem: children) {
            menuItem.setTextColor(color);
        }
    }

    //** Sets the font of the menu item's title
    public void setTypeface(Typeface typeface) {
        parentTitle.setTypeface(typeface);
    }

    //** Collapses the group if its children are visible, otherwise expands it
    public void toggle() {
        // VISIBLE collapses; GONE or INVISIBLE expands.
        if(childrenItemLayout.getVisibility() == View.VISIBLE) {
            collapse();
            // Each toggle installs a new delegate, so the row offers the expand action after
            // collapsing and the collapse action after expanding. Before the first toggle, neither
            // action is added.
            parentLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(v, info);
                    info.addAction(getExpandAction(Q2DrawerItemGroup.this));
                }
            });
        } else {
            expand();
            parentLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(v, info);
                    info.addAction(getCollapseAction(Q2DrawerItemGroup.this));
                }
            });
        }
    }


    /**
     * Static accessors that return the given group's own action instances, used by the delegates
     * in toggle.
     */
    public static AccessibilityAction getCollapseAction(Q2DrawerItemGroup q2DrawerItemGroup) {
        return q2DrawerItemGroup.collapseAction;
    }

    public static AccessibilityAction getExpandAction(Q2DrawerItemGroup q2DrawerItemGroup) {
        return q2DrawerItemGroup.expandAction;
    }

    /**
     * Every constructor calls init after super, so the layout and views are ready whichever
     * constructor inflation uses.
     */
    public Q2DrawerItemGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Q2DrawerItemGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public Q2DrawerItemGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
}
