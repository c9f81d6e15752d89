/*
 * Models one navigation drawer entry, which may hold nested child entries, filled in through
 * setters and read by menu code. The getters normalize raw values: null names become empty
 * strings, negative unread counts become zero, and display text and icon are HTML-decoded. The
 * logoff route swaps in a localized label. shouldDisplayOnMobileMenu combines the device bit flag,
 * the navigation type and the CSS class to decide whether the entry shows on the current phone or
 * tablet.
 */
package com.q2.app.core.models;

import android.content.Context;
import android.text.Html;

import com.google.gson.JsonObject;
import com.q2.app.core.R;
import com.q2.q2_ui_components.utils.Device;

import java.text.MessageFormat;
import java.util.ArrayList;

public class DrawerItem {
    private static final String NAVIGATION_TYPE_SHORT_NAME_MOBILE_THUMB_BAR = "MobileThumbBar";
    private static final String NAVIGATION_TYPE_SHORT_NAME_NAV_LANDING_PAGES = "NavLandingPages";
    private static final String NAVIGATION_TYPE_SHORT_NAME_STANDARD_MENU = "StandardMenu";

    /**
     * Masks tested against deviceBitFlag: phone is 4 and tablet is 2. A flag of 6 allows both,
     * while a flag of 2 allows tablets only and hides the item on phones.
     */
    private static final int PHONE_DEVICE_DISPLAY_BIT_FLAG = 1 << 2;
    private static final int TABLET_DEVICE_DISPLAY_BIT_FLAG = 1 << 1;

    private ArrayList<DrawerItem> children;
    private String cssClass;
    /**
     * Boxed so that null means no device restriction; shouldDisplayOnMobileMenu skips the bit test
     * when it is null.
     */
    private Integer deviceBitFlag;
    private String displayText;
    private String icon;
    private ArrayList<JsonObject> interrupts;
    private String navigationTypeShortName;
    private int nodeId;
    private int parentNodeId;
    private String route;
    private String shortName;
    private int unreadCount;
    private int vendorId;
    private boolean hasChildren = false;

    public DrawerItem() {
    }

    public DrawerItem(String displayText) {
        this.displayText = displayText;
    }

    /**
     * Matches the marker anywhere in the class string, so a list like "a hidden-android-container
     * b" also counts as hidden.
     */
    private boolean isHiddenOnAndroid() {
        return cssClass != null && !cssClass.isEmpty() && this.cssClass.contains("hidden-android-container");
    }

    /**
     * Compared case-insensitively; thumb bar entries are kept out of the drawer by
     * shouldDisplayOnMobileMenu.
     */
    private boolean isThumbMenuItem() {
        return navigationTypeShortName != null && navigationTypeShortName.equalsIgnoreCase(NAVIGATION_TYPE_SHORT_NAME_MOBILE_THUMB_BAR);
    }

    /**
     * Returns null when no children were set; otherwise groupPosition must lie between 0 and
     * getChildCount() - 1, or ArrayList throws IndexOutOfBoundsException.
     */
    public DrawerItem getChild(int groupPosition) {
        if (children == null) {
            return null;
        }
        return children.get(groupPosition);
    }

    public int getChildCount() {
        int result = 0;
        if (children == null) {
            return result;
        }
        result = children.size();
        return result;
    }

    public ArrayList<DrawerItem> getChildren() {
        return children;
    }

    /**
     * Builds accessibility text. For the messages route, the localized pattern gets the display
     * text as argument 0 and the clamped unread count as argument 1; every other route uses the
     * plain display text.
     */
    public String getContentDescId(Context context) {
        if (route != null && route.equals("messages")) {
            return MessageFormat.format(context.getString(R.string._t_nav_menu_conversation_unread_message_count),
                    getDisplayText(context), getUnreadCount());
        }
        return getDisplayText(context);
    }

    public String getCssClass() {
        return cssClass;
    }

    public int getDeviceBitFlag() {
        return deviceBitFlag;
    }

    /**
     * The logoff route always shows the localized button label and ignores displayText. Other text
     * is HTML-decoded, so "Bill &amp; Pay" becomes "Bill & Pay".
     */
    public String getDisplayText(Context context) {
        if (route != null && route.equals("logoff")) {
            return context.getString(R.string._t_sidebar_buttons_button2);
        }
        return Html.fromHtml(displayText).toString();
    }

    public String getIcon() {
        String result = "";
        if (icon != null) {
            String fixedUnicodePrefix = icon.replace("\\", "\\u");
            result = Html.fromHtml(fixedUnicodePrefix).toString();
        }
        return result;
    }

    public ArrayList<JsonObject> getInterrupts() {
        return interrupts;
    }

    /**
     * Built by string concatenation, with every value, numbers included, written as a quoted
     * string taken from the getters, so their normalization applies.
     */
    public String getItemAsJsonString(Context context) {
        String result = "{"
                + "\"displayText\":\"" + this.getDisplayText(context) + "\","
                + "\"icon\":\"" + this.getIcon() + "\","
                + "\"nodeId\":\"" + this.getNodeId() + "\","
                + "\"parentNodeId\":\"" + this.getParentNodeId() + "\","
                + "\"unreadCount\":\"" + this.getUnreadCount() + "\","
                + "\"route\":\"" + this.getRoute() + "\","
                + "\"deviceBitFlag\":\"" + this.getDeviceBitFlag() + "\","
                + "\"shortName\":\"" + this.getShortName() + "\","
                + "\"navigationTypeShortName\":\"" + this.getNavigationTypeShortName() + "\","
                + "\"vendorId\":\"" + this.getVendorId() + "\","
                + "\"cssClass\":\"" + this.getCssClass() + "\""
                + "}";
        return result;
    }

    public String getNavigationTypeShortName() {
        return navigationTypeShortName != null ? navigationTypeShortName : "";
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getParentNodeId() {
        return parentNodeId;
    }

    public String getRoute() {
        return route;
    }

    public String getShortName() {
        return shortName != null ? shortName : "";
    }

    public int getUnreadCount() {
        // Negative counts clamp to zero, so -3 reads as 0.
        return unreadCount >= 0 ? unreadCount : 0;
    }

    public int getVendorId() {
        return vendorId;
    }

    /**
     * Derived from the children list rather than the hasChildren field, so an empty list counts as
     * having no children.
     */
    public boolean hasChildren() {
        return getChildCount() > 0;
    }

    public void setChildren(ArrayList<DrawerItem> children) {
        this.children = children;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public void setDeviceBitFlag(int deviceBitFlag) {
        this.deviceBitFlag = deviceBitFlag;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInterrupts(ArrayList<JsonObject> interrupts) {
        this.interrupts = interrupts;
    }

    public void setNavigationTypeShortName(String navigationTypeShortName) {
        this.navigationTypeShortName = navigationTypeShortName;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setParentNodeId(int parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Picks the tablet or phone mask using Device.isTablet. An item whose non-null flag lacks that
     * bit is hidden; otherwise it shows unless it is a thumb bar item or carries the hidden
     * Android CSS marker. For example, on a phone with flag 2, 2 & 4 is 0, so the method returns
     * false.
     */
    public boolean shouldDisplayOnMobileMenu(Context context) {
        if (Device.isTablet(context)) {
            if (deviceBitFlag != null && (deviceBitFlag & TABLET_DEVICE_DISPLAY_BIT_FLAG) != TABLET_DEVICE_DISPLAY_BIT_FLAG) {
                return false;
            }
            return !isThumbMenuItem() && !isHiddenOnAndroid();
        } else {
            if (deviceBitFlag != null && (deviceBitFlag & PHONE_DEVICE_DISPLAY_BIT_FLAG) != PHONE_DEVICE_DISPLAY_BIT_FLAG) {
                return false;
            }
            return !isThumbMenuItem() && !isHiddenOnAndroid();
        }
    }
}
