/*
 * Routes named events thrown by the web page to native actions, mostly by posting events on
 * ObserverBus. onMessage parses the message as JSON and reads "eventName" and, where needed,
 * "data". A switch then picks the action: theme loading, post-login push setup, unread counts,
 * opening the rdc module, drawer and navigation events, login failure, language change and native
 * menu setup. A theme change runs a script in the page to find the theme file path, then updates
 * the theme repository and colors and posts a refresh. nativeMrdc is read once at construction,
 * and initializedPush limits push setup to once until Logout clears it.
 */
package com.q2.app.core.web;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.core.UpdateUnreadCountEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.Camera;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.theme.ThemeRepository;
import com.q2.q2_ui_components.utils.Errors;
import com.q2.q2_ui_components.utils.Strings;

import java.util.HashMap;

import logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeRepositoryProvider;
import theme.ThemeSource;

public class ThrowEventExtension extends BaseExtension {

  private static String name = "util.throwEvent";
  private static final String TAG = ThrowEventExtension.class.getSimpleName();

  private WebView webView;
  private Context context;
  private final ThemeSource themeRepository;
  /**
   * Set on the first PostLoginTransition that has push enabled, and cleared on Logout.
   */
  Boolean initializedPush = false;
  /**
   * A missing or non-boolean setting leaves this false.
   */
  Boolean nativeMrdc = false;

  public ThrowEventExtension(Context context, android.webkit.WebView webView) {
    super(name, webView);
    this.webView = webView;
    this.context = context;
    this.themeRepository = ThemeRepositoryProvider.INSTANCE.getRepository(context);

    JSONObject settings = Settings.getInstance().getAllSettings(this.context);
    try {
      nativeMrdc = settings.getBoolean("nativeMrdc");
    } catch (JSONException e) {
      Log.d(TAG, "Exception getting nativeMrdc boolean from settings: " + e.getMessage());
      Bugsnag.notify(e);
    }
  }

  private void fetchTheme(final Context context, final String theme) {
    // The script asks the page controller for the asset path of "<theme>.json" and returns an
    // empty string if that call throws. JSONObject.quote turns the file name into a JavaScript
    // string literal.
    String script = "(function() { try { " +
      "return window.wedgeIntegrationController.assetPathFor(" +
      JSONObject.quote(theme + ".json") + "); " +
      "} catch (err) { " +
      "return \"\"; " +
      "} " +
      "})();";

    RunJavascriptEvent event = new RunJavascriptEvent(script, new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String value) {
        SystemUtils.updateFileMapFromQ2Config(context);

        // The WebView returns the result JSON-encoded, so an empty value or "null" means no path
        // was found; otherwise the value is a quoted string.
        if ( value.isEmpty() || value.equalsIgnoreCase("null")) {
          Bugsnag.leaveBreadcrumb("ThrowEventExtensionFailed to get theme file: " + theme + ".json");
        } else {
          // Strips the surrounding quotes, so "assets/dark.json" with its quotes becomes
          // assets/dark.json.
          value = value.substring(1, value.length() - 1);
          AppLogger.tag("ThrowEventExtension").log("Updating theme: " + value);
          JSONObject filemap = getFilemap(context);
          themeRepository.updateTheme(value, theme, filemap);
          updateTheme(theme, value);
        }
      }
    });

    ObserverBus.getInstance().postToDefault(event);
  }

  /**
   * Returns "" when the key is missing, so callers test for an empty string instead of catching.
   * Each miss is also logged and reported to Bugsnag.
   */
  private String tryGetString(JSONObject jsonObject, String key) {
    try {
      return jsonObject.getString(key);
    } catch (JSONException e) {
      Log.d(TAG, "Exception extracting from JSONObject key: " + key +
              " \nGetting exception: " + e.getMessage());
      Bugsnag.leaveBreadcrumb("Error tryGetString", new HashMap<String, Object>() {
        {
          put("object", jsonObject);
          put("key", key);
        }
      }, BreadcrumbType.ERROR);

      Bugsnag.notify(e);
      return "";
    }
  }

  private void updateTheme(String fileName, final String themeName){
    Theme.updateThemeColors(fileName, themeName, context, new ThemeRepository.ThemeUpdatedCallback() {
      @Override
      public void onSuccess(AppColors appColors) {
        ObserverBus.getInstance().postToDefault(new ThemeRefreshEvent(true));
      }

      @Override
      public void onFailure(AppColors appColors, String message) {

      }
    });
  }

  /**
   * Uses the JSON stored under Q2CONFIG_FILEMAP in the default shared preferences. An empty or
   * unparsable value falls back to the file map from settings and leaves a breadcrumb.
   */
  public JSONObject getFilemap(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String jsonString = prefs.getString("Q2CONFIG_FILEMAP","");
    try {
      if (!jsonString.isEmpty()) {
        return new JSONObject(jsonString);
      }
    } catch (JSONException e) {
      Bugsnag.leaveBreadcrumb("ThrowEventExtensionFailed to get filemap. Exception: " + e.getMessage() );
    }
    Bugsnag.leaveBreadcrumb("ThrowEventExtensionFailed to get filemap");
    return  Settings.getInstance().getFilemapFromSettings(context);
  }

  @Override
  public void onMessage(int callbackId, String message) {
    // Starts from an empty object so that an unparsable message still reaches the switch, where
    // its empty eventName matches no case.
    JSONObject data = new JSONObject();

    try {
      data = new JSONObject(message);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String eventName = tryGetString(data, "eventName");

    // Unknown names, including the "" returned by a failed lookup, match no case and do nothing.
    switch (eventName) {

      case "SetTheme":
        String theme = tryGetString(data, "data");

        if (!theme.isEmpty()) {
          Log.d(TAG, theme);
          fetchTheme(context, theme);
        }
        break;

      case "PostLoginTransition":
        SdkModuleStore.INSTANCE.lifeCycleModuleOnPostLoginTransition();
        JSONObject settings = Settings.getInstance().getAllSettings(context);

        JSONObject pushData = null;

        // Push is set up only when the "push" setting is true and setup has not run since the last
        // Logout. The "data" field is passed as push data if it parses as a JSON object, otherwise
        // null is passed.
        if (settings.optBoolean("push", false) &&  !initializedPush) {
          initializedPush = true;
          try {
            pushData = new JSONObject(tryGetString(data, "data"));
          } catch (JSONException e) {
          }

          SystemUtils.updatePushCapabilitiesAndInitializePush(MainActivity.getInstance(), pushData);
        }

        break;

      case "UpdateUnreadCount":
        try {
          // getInt accepts an integer or a numeric string; anything else only prints the stack
          // trace.
          ObserverBus.getInstance().postToDefault(new UpdateUnreadCountEvent(data.getInt("data")));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;

      case "RdcEntry":
      case "MrdcOpen":
        // Requires a back camera, the nativeMrdc setting and no native content open. context must
        // be an Activity for this cast.
        if (Camera.hasBackCamera((Activity) context) && nativeMrdc && !MenuExtension.nativeContentOpen) {
          Handler handler = new Handler(Looper.getMainLooper());
          // Starts the RDC module after a short delay
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              try {
                // Runs on the main thread 300 ms later; any failure is reported to Bugsnag instead
                // of being thrown.
                SdkModuleStore.INSTANCE.getUIModule("rdc").start(MainActivity.getInstance(), null, 8);
              } catch (Exception e) {
                Bugsnag.notify(e);
              }
            }
          }, 300);
        }
        break;

      case "MenuOpened":
        ObserverBus.getInstance().postToDefault(new DrawerEvent(DrawerEvent.Action.OPEN));
        break;

      case "MenuClosed":
        ObserverBus.getInstance().postToDefault(new DrawerEvent(DrawerEvent.Action.CLOSE));
        break;

      case "LoginFailed":
        String errorMsg = "";
        try {
          // "data" is itself a JSON string holding an integer errorCode, for example
          // {"errorCode":3}. Any failure here falls back to the generic auth-failed string.
          JSONObject dataJson = new JSONObject(data.getString("data"));
          int shortErrorCode = dataJson.getInt("errorCode");
          errorMsg = Errors.getByCode(shortErrorCode);
        } catch (Exception e) {
          errorMsg = context.getString(R.string._t_mob_error_auth_failed);
        }
        // The same message goes to the lifecycle module and to the bus.
        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthFailed(errorMsg);
        ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorMsg));
        break;

      case "LoginStep":
        ObserverBus.getInstance().postToDefault(new WebNavigationEvent("loginstep", WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD));
        break;

      case "Logout":
        ObserverBus.getInstance().postToDefault(new WebNavigationEvent("logout", WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD));
        // Resetting this lets the next PostLoginTransition set up push again.
        initializedPush = false;
        break;
      case "SetLanguage":
        String lang = tryGetString(data, "data");
        // The language is applied before the refresh event is posted.
        Strings.setLanguageInApp(context, lang);
        ObserverBus.getInstance().postToDefault(new ThemeRefreshEvent());
        break;

      case "MenuAvailable":
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting through the main looper puts the script event on the bus from the main thread.
        handler.post(new Runnable() {
          @Override
          public void run() {
            ObserverBus.getInstance().postToDefault(new RunJavascriptEvent(
                    "window.uuxIntegrationController.initializeNativeMenu();"));
          }
        });
        break;
    }
  }
}
