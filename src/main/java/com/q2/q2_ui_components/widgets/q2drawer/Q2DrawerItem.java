/*
 * Provides one drawer row that inflates its icon, badge, title, indicator and divider views into
 * itself, with setters that write straight to those views. Values can come from XML attributes at
 * construction or from the setters later. Node, vendor and automation ids and the route are only
 * stored for callers to read back. Clicks attach to the inner root layout rather than to the row
 * itself, and select() fires that same listener. The child flag changes how an empty icon is laid
 * out, so setChild must run before setIconImg.
 */
package com.q2.q2_ui_components.widgets.q2drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.q2.q2_ui_components.R;

public class Q2DrawerItem extends RelativeLayout {
    private int nodeId;
    int vendorId;
    int automationId;
    boolean isChild;
    RelativeLayout rootLayout;
    RelativeLayout iconBadgeLayout;
    TextView iconImg;
    TextView badge;
    TextView title;
    TextView indicator;
    String route;
    View divider;

    public Q2DrawerItem(Context context) {
        super(context);
        init(context, null);
    }

    public Q2DrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Q2DrawerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public Q2DrawerItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Views are looked up before attributes are read, since the attribute values are written into
     * them. An attribute that is left out reads as null, which TextView shows as empty text.
     * Recycling releases the TypedArray after use.
     */
    private void init(Context context, @Nullable AttributeSet set) {
        inflate(context, R.layout.drawer_item_content, this);

        initComponents();

        if (set != null) {
            TypedArray arr = context.obtainStyledAttributes(set, R.styleable.Q2DrawerItem);

            iconImg.setText(arr.getText(R.styleable.Q2DrawerItem_iconImg));
            badge.setText(arr.getText(R.styleable.Q2DrawerItem_badge));
            title.setText(arr.getText(R.styleable.Q2DrawerItem_title));
            indicator.setText(arr.getText(R.styleable.Q2DrawerItem_indicator));

            arr.recycle();
        }
    }

    private void initComponents() {
        rootLayout = findViewById(R.id.menuItemLayout);
        iconBadgeLayout = findViewById(R.id.icon_badge_layout);
        iconImg = findViewById(R.id.drawer_item_icon);
        badge = findViewById(R.id.drawer_item_badge);
        title = findViewById(R.id.drawer_item_text);
        indicator = findViewById(R.id.drawer_item_indicator);
        divider = findViewById(R.id.divider);
    }

    // region public functions
    public int getAutomationId() {
        return automationId;
    }

    public TextView getBadge() {
        return badge;
    }

    public TextView getIconImg() {
        return iconImg;
    }

    public TextView getIndicator() {
        return indicator;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getRoute() {
        return route;
    }

    public TextView getTitle() {
        return title;
    }

    public int getVendorId() {
        return vendorId;
    }

    public boolean isChild() {
        return isChild;
    }

    /**
     * Triggers whatever listener setOnClickListener attached to the root layout, as if the row
     * were tapped. If no listener is attached, nothing runs.
     */
    public void select() {
        rootLayout.callOnClick();
    }

    public void setAutomationId(int id) {
        automationId = id;
    }

    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    /**
     * badge must not be null. "0" and "" hide the badge but keep its space (INVISIBLE) and leave
     * its old text unchanged. Any other value, such as "3", is shown.
     */
    public void setBadge(String badge) {
        if (badge.equals("0") || badge.equals("")) {
            this.badge.setVisibility(View.INVISIBLE);
        } else {
            this.badge.setVisibility(View.VISIBLE);
            this.badge.setText(badge);
        }
    }

    /**
     * Tints the badge's background drawable with a SRC_OVER color filter. The badge needs a
     * background from its layout, or this call throws.
     */
    public void setBadgeColor(int color) {
        badge.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
    }

    public void setBadgeTextColor(int color) {
        badge.setTextColor(color);
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    /**
     * Prefixes the description, so "Home" becomes "menu-item-Home".
     */
    public void setContentDescForTitle(String contentDesc) {
        title.setContentDescription("menu-item-"+contentDesc);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setIconColor(int color) {
        iconImg.setTextColor(color);
    }

    /**
     * icon must not be null. An empty icon on a child hides the icon and its area but keeps their
     * space, and sets the icon text to "0". An empty icon on a top-level item removes the area
     * (GONE). "o" empties the icon text but leaves it visible. Any other value is shown as the
     * icon text.
     */
    public void setIconImg(String icon) {
        if (icon.equals("") && isChild()) {
            iconImg.setText("0");
            iconImg.setVisibility(INVISIBLE);
            iconBadgeLayout.setVisibility(INVISIBLE);
        } else if (icon.equals("") && !isChild()) {
            iconBadgeLayout.setVisibility(GONE);
        } else if (icon.equals("o")) {
            iconImg.setText("");
        } else {
            iconImg.setText(icon);
        }
    }

    public void setIndicator(String indicator) {
        this.indicator.setText(indicator);
    }

    public void setIndicatorColor(int color) {
        indicator.setTextColor(color);
    }

    public void setNodeId(int id) {
        nodeId = id;
    }

    /**
     * Overrides the view's listener so that taps register on the inner root layout. A listener set
     * this way is the one that select() fires.
     */
    public void setOnClickListener(OnClickListener listener) {
        rootLayout.setOnClickListener(listener);
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * From API 30 the status goes into the title's state description. On older versions it
     * replaces the title's content description, overwriting any value from setContentDescForTitle,
     * and deselecting leaves an empty string there.
     */
    public void setStateDescForTitle(boolean isSelected) {
        String status = isSelected ? "Selected" : "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.title.setStateDescription(status);
        } else {
            this.title.setContentDescription(status);
        }
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setTypeface(Typeface typeface) {
        this.title.setTypeface(typeface);
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }
    // endregion
}
