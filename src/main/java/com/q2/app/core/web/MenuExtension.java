/*
 * Relays navigation-drawer traffic between the web page and native code through the event bus.
 * Incoming messages are parsed into a DrawerEvent, logged and posted as a sticky event, and their
 * callback id is kept so that drawer selections are later posted back to the page.
 * nativeContentOpen, a static flag shared by all instances, tracks whether a native sub view is
 * showing: ShowSubViewEvent sets it, and CloseSubViewEvent or a drawer selection clears it. ADD
 * events prune the page's stale goToMenu callbacks.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.models.DrawerItem;
import com.q2.app.core.mrdc.MrdcValidator;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.module_interfaces.BaseExtension;
import com.q2.sdk_interfaces.UIModule;

import java.util.ArrayList;
import java.util.Hashtable;

import org.greenrobot.eventbus.Subscribe;

public class MenuExtension extends BaseExtension {
    private static String name = "menu";
    private static final String TAG = "MenuExtension";

    private Context context;
    private Gson gson = new Gson();
    /**
     * Callback id of the latest menu message; 0 until one arrives.
     */
    private int messageInstanceID = 0;

    public static Boolean nativeContentOpen = false;

    public MenuExtension(Context context, WebView webView) {
        super(name, webView);
        this.context = context;
        ObserverBus.getInstance().registerToDefault(this);
    }

    /**
     * Keeps every callback that does not contain the goToMenu text, plus only the newest (highest
     * key) one that does. Example: goToMenu callbacks at keys 3, 7 and 9 and another at 5 leave
     * keys 5 and 9. When no callback matches, lastMenuCallback stays 0.
     */
    private void cleanupMenuCallbacks() {
        int lastMenuCallback = 0;
        Hashtable <Integer, String> filteredCallbacks = new Hashtable <Integer, String>();
        for (Integer key : callbacks.keySet()) {
            String action = callbacks.get(key);
            if (action.contains("window.goToMenu(data[\"nodeId\"]")) {
                if (key > lastMenuCallback) {
                    lastMenuCallback = key;
                }
            }
        }

        // copy all but the last one to filteredCallbacks, copy the last one no matter what
        for (Integer key : callbacks.keySet()) {
            if (key == lastMenuCallback) {
                String action = callbacks.get(key);
                filteredCallbacks.put(key, action);
            } else {
                String action = callbacks.get(key);
                if (!action.contains("window.goToMenu(data[\"nodeId\"]")) {
                    filteredCallbacks.put(key, action);
                }
            }
        }

        // The inherited callback table is replaced by the filtered copy.
        callbacks = filteredCallbacks;
    }

    /**
     * True only when SdkModuleStore returns a module for the route; a null route or either lookup
     * exception gives false.
     */
    private boolean isModule(String route) {
        if (route == null) return false;
        Boolean hasModule = false;

        UIModule module = null;
        try {
            module = SdkModuleStore.INSTANCE.getUIModule(route);
        } catch (ClassCastException e) {
            Log.d(TAG, "No UIModule found");
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "No UIModule found");
        }
        if (module != null) hasModule = true;

        return hasModule;
    }

    /**
     * Logs only items whose unread count is nonzero.
     */
    private void logDrawerItems(DrawerEvent drawerEvent) {
        ArrayList<DrawerItem> drawerItems = drawerEvent.getDrawerItems();
        for (DrawerItem item : drawerItems) {
            if (item != null) {
                if (item.getUnreadCount() != 0) {
                    Log.d(TAG, "Event Action:" + drawerEvent.getAction().toString());
                    Log.d(TAG, "Unread Count: " + item.getUnreadCount());
                }
            }
        }
    }

    @Subscribe
    public void onCloseSubViewEvent(CloseSubViewEvent e) {
        nativeContentOpen = false;
    }

    @Subscribe
    public void onEvent(DrawerEvent drawerEvent) {
        // Before handling a selection, any open native sub view is closed: the MrdcValidator
        // account list and instance are reset and a CloseSubViewEvent carrying false is posted.
        if(drawerEvent.getAction() == DrawerEvent.Action.SELECTED) {
            if (nativeContentOpen) {
                nativeContentOpen = false;
                MrdcValidator mv = MrdcValidator.getInstance();
                if (mv != null) {
                    mv.setAccountList(null);
                    mv.resetValidatorInstance();
                }

                ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(nativeContentOpen));
            }

            ArrayList<DrawerItem> drawerItems = drawerEvent.getDrawerItems();
            String data = "";
            // The first item routed to "logoff" posts a LOGGEDOFF login event and sets the logoff
            // payload; the loop stops there.
            if (drawerItems!=null && drawerItems.size()>0) {
                for (DrawerItem item : drawerItems) {
                    if (item != null) {
                        if ( (item.getRoute()!= null) && ( item.getRoute().contentEquals("logoff") ) ) {
                            // logoff
                            ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.LOGGEDOFF));
                            data = "{ \"route\": \"logoff\" }";
                            break;
                        }
                    }
                }
            }

            // Without logoff the payload comes from the first item, e.g. nodeId 12 and parent 3
            // give { "nodeId": 12, "parentNodeId": 3 }, with both values concatenated unquoted.
            DrawerItem item = drawerItems.get(0);
            if (item != null){
                if (!data.contains("logoff")) {
                    // not logging off, so it must be some other menu option
                    data = "{ \"nodeId\": " + item.getNodeId() + ", \"parentNodeId\": " + item.getParentNodeId() + " }";
                }
                postMessage(messageInstanceID, data, false);
            }
        } else if(drawerEvent.getAction() == DrawerEvent.Action.ADD) {
            // Each ADD prunes goToMenu callbacks so only the newest one remains.
            cleanupMenuCallbacks();
        }
    }

    @Override
    public void onMessage(int callbackId, String data) {
        // Posted as a sticky event on the default bus, after its items with unread counts are
        // logged.
        DrawerEvent drawerEvent = gson.fromJson(data, DrawerEvent.class);
        logDrawerItems(drawerEvent);
        ObserverBus.getInstance().postStickyToDefault(drawerEvent);

        // The id is kept so that onEvent can send selections back to this page callback.
        messageInstanceID = callbackId;
    }

    @Subscribe
    public void onShowSubViewEvent(ShowSubViewEvent e) {
        nativeContentOpen = true;
    }
}
