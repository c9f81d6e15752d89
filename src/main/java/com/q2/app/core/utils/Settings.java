/*
 * Holds the app's configuration as one lazily built JSONObject shared through a singleton. The
 * first accessor that needs it builds it, either from updated settings kept in SecureStorage or
 * from the bundled conf/settings.json. The bundled path runs the file through SettingsInterceptor
 * and SettingsProcessor and adds version and device fields. Most getters read that cached object,
 * while getDynamicItems, readSettingsToJson and the module readers parse the bundled file again
 * with Gson and so never see stored updates. updateSettings swaps the cached object and rebuilds
 * the main web service with the new base URL, and it uses secureStorage, which only buildSettings
 * assigns.
 */
package com.q2.app.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q2.app.core.CoreApplication;
import com.q2.app.core.exceptions.SettingNotFoundException;
import com.q2.app.core.models.DynamicItem;
import com.q2.app.core.utils.testing.SettingsInterceptor;
import com.q2.app.q2_modules.SdkModuleConfig;
import com.q2.app.q2_modules.mob_modules.MobModule;
import com.q2.app.ws.ServiceBuilder;
import com.q2.q2_ui_components.utils.SecureStorage;
import processing.SettingsProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Utility for handling Q2 Settings
 */
public class Settings {

    /**
     * This key lives inside the settings JSON and reads as false until setAllowSacViaPush puts a
     * value.
     */
    public static final String ALLOW_SAC_VIA_PUSH_KEY = "com.q2.app.core.utils.settings.allow_sac_via_push_key";

    public enum ComplianceLogo {
        FDIC,
        NCUA,
        NONE
    }

    private static final String TAG = "Settings";
    public static final String DEFAULT_SETTINGS = "defaultSettingsString";
    public static final String UPDATED_SETTINGS = "updatedSettings";
    private static final String HIDE_OVER_BROWSER_URL = "hideOverBrowserUrl";
    private static final String SETTING_BASE_URL = "targetURLBase";
    public static final String SETTING_PASSCODE_ENABLED = "q2configPasscodeEnabled";
    private static final String SETTING_TOUCH_ENABLED = "q2configTouchEnabled";
    private static final String SETTING_PUSH_ENABLED = "push";
    private static final String SETTING_BACKGROUND_IMAGE_URL_PORTRAIT = "backgroundImageUrlPortrait";
    private static final String SETTING_BACKGROUND_IMAGE_URL_LANDSCAPE = "backgroundImageUrlLandscape";
    private static final String SETTING_CONTAINER_VERSION = "containerVersion";
    private static Settings instance;
    private SecureStorage secureStorage;
    private JSONObject settings;

    /**
     * Each new instance replaces the shared one, so getInstance returns whichever instance was
     * built last.
     */
    public Settings() {
        Settings.instance = this;
    }

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * Loads the saved updated settings, falling back to the bundled settings file
     * when none are stored or reading them fails.
     */
    private void buildSettings(Context context) {
        // This is the only place secureStorage is assigned, so updateSettings depends on a build
        // having run before it.
        secureStorage = new SecureStorage(context);

        try{
            // This branch returns only when updated settings are stored and parse. Otherwise the
            // bundled file is read below.
            if(!secureStorage.get(UPDATED_SETTINGS).isEmpty()){
                settings = new JSONObject(secureStorage.get(UPDATED_SETTINGS));
                return;
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the stored copy is printed and the bundled file
            // is used instead.
            e.printStackTrace();
        }
            try {
                AssetManager am = context.getAssets();
                InputStream is = am.open("conf/settings.json");

                // The whole asset is read into one buffer sized by available().
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String json = new String(buffer);
                JSONObject jsonSettingsFile = new JSONObject(json);
                // The interceptor's result becomes the cached settings, so whatever it returns is
                // what every getter sees.
                settings = SettingsInterceptor.getInstance().interceptSettings(jsonSettingsFile);

                // Settings are already assigned at this point, so a missing containerVersion
                // throws JSONException and leaves an object without the added fields that later
                // calls will not rebuild.
                String containerVersion = settings.get(SETTING_CONTAINER_VERSION).toString();
                // The version is split on whitespace and its first token kept; for example "5.2.0
                // build 12" gives versionName "5.2.0".
                String[] arr = containerVersion.split("\\s");
                String settingsVersion = arr[0];

                SettingsProcessor.INSTANCE.process(settings);

                // Settings are no longer null here, so getContainerVersion returns the full
                // string, "5.2.0 build 12" in the example.
                settings.put("storeVersion", getContainerVersion(context));
                settings.put("versionName", settingsVersion);
                settings.put("deviceId", Build.MODEL);

                // The default copy is saved only in dev mode, and updateSettings(null) restores
                // from that saved copy.
                if (settings.optBoolean("enableDevMode")) {
                    secureStorage.save(DEFAULT_SETTINGS, settings.toString());
                }
            } catch (IOException e1) {
                Log.d(TAG, "IOException building settings: " + e1.getMessage());
                Bugsnag.leaveBreadcrumb("IOException building settings", new HashMap<String, Object>() {
                    {
                        put("message", e1.getMessage());
                    }
                }, BreadcrumbType.ERROR);
            } catch (JSONException e2) {
                Log.d(TAG, "JSONException building settings: " + e2.getMessage());
                Bugsnag.leaveBreadcrumb("JSONException building settings", new HashMap<String, Object>() {
                    {
                        put("message", e2.getMessage());
                    }
                }, BreadcrumbType.ERROR);
            }
    }

    private String getAsset(String name, Context context) {
        Log.i("settings", "about to load path " + name);
        String result = LoadText(name, context);
        Log.i("settings", "loaded path " + name);
        return result;

    }
    /**
     * Gson returns null for a missing array, for example when the key is absent, so callers
     * receive an empty array instead.
     */
    private MobModule[] getModuleArrayFromJsonArray(JsonArray array) {
        Gson gson = new Gson();
        MobModule[] modules = gson.fromJson(array, MobModule[].class);
        if (modules == null) {
            modules = new MobModule[0];
        }
        return modules;
    }

    /**
     * Reads an asset as UTF-8 in chunks of up to 100k characters. On an error it logs a breadcrumb
     * and returns whatever text was read so far, which may be empty.
     */
    public String LoadText(String file, final Context context) {

        final String ENCODING = "UTF-8";
        StringBuilder text = new StringBuilder();

        final int CHUNK_SIZE = 100 * 1024; // 100k characters
        char[] chunk = new char[CHUNK_SIZE];
        int size = 0;

        try {
            InputStream inputStream = context.getAssets().open(file);

            final Reader reader = new InputStreamReader(inputStream, ENCODING);

            try {

                // read returns -1 at the end of the stream, which ends the loop; chunks shorter
                // than CHUNK_SIZE are appended as they are.
                while((size = reader.read(chunk, 0, CHUNK_SIZE)) >= 0) {
                    text.append(chunk, 0, size);
                }

            } finally {
                reader.close();
            }
        } catch (UnsupportedEncodingException ex) {
            Log.d(
                    TAG,
                    "UnsupportedEncodingException attempting to read file: "
                            + file + "\n\tExceptionL "
                            + ex.getMessage()
            );
            Bugsnag.leaveBreadcrumb("UnsupportedEncodingException attempting to read file", new HashMap<String, Object>() {{
                put("message", ex.getMessage());
                put("file name", file);
            }}, BreadcrumbType.ERROR);
        } catch (IOException ex) {
            Log.d(
                    TAG,
                    "IOException attempting to read file: "
                            + file + "\n\tExceptionL "
                            + ex.getMessage()
            );
            Bugsnag.leaveBreadcrumb("IOException attempting to read file", new HashMap<String, Object>() {{
                put("message", ex.getMessage());
                put("file name", file);
            }}, BreadcrumbType.ERROR);
        }

        return text.toString();
    }

    /**
     * Returns all settings, building them first if needed.
     *
     * @return the settings
     */
    public JSONObject getAllSettings(Context context) {
        if (settings == null) {
            buildSettings(context);
        }
        return settings;
    }

    /**
     * A missing key makes getString throw JSONException, which is printed, so baseUrl stays null
     * and SettingNotFoundException is thrown. If settings could not be built at all, the getString
     * call itself throws NullPointerException.
     */
    public String getBaseUrl(Context context) throws NullPointerException {

        JSONObject settings = getAllSettings(context);
        String baseUrl = null;
        try {
            baseUrl = settings.getString(SETTING_BASE_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (baseUrl == null) {
            throw new SettingNotFoundException("Setting not found for \"" + SETTING_BASE_URL + "\"");
        }

        return baseUrl;
    }

    /**
     * Reads the field directly without building it. Only the value "1" maps to FDIC, and any other
     * value, a missing key or an exception gives NONE.
     */
    public Settings.ComplianceLogo getComplianceInfo() {
        try {
            String tag = settings.getString("complianceLogo");
            switch (tag) {
                case "1":
                    return Settings.ComplianceLogo.FDIC;
            }
        } catch (Exception ex) {
            Bugsnag.notify(ex);
        }

        return Settings.ComplianceLogo.NONE;
    }

    public String getContainerVersion(Context context) {
        // Returns an empty string when the key is absent.
        return getAllSettings(context).optString(SETTING_CONTAINER_VERSION, "");
    }

    /**
     * Reads native1.titles[type] from the bundled file. Any exception gives the empty array, but
     * when the type key is absent Gson can return null.
     */
    public DynamicItem[] getDynamicItems(Context context, String type) {
        DynamicItem[] result = new DynamicItem[0];
        try {
            JsonParser parser = new JsonParser();
            AssetManager am = context.getAssets();
            InputStream is = am.open("conf/settings.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer);
            JsonObject jsonSettingsFile = (JsonObject)parser.parse(json);
            JsonObject native1 = jsonSettingsFile.getAsJsonObject("native1");
            JsonObject titles = native1.getAsJsonObject("titles");
            JsonElement item = titles.get(type);
            Gson gson = new Gson();
            result = gson.fromJson(item, DynamicItem[].class);
        } catch (Exception ex) {
            Log.d(
                    TAG,
                    "Getting dynamic items from settings file: " + ex.getMessage()
            );
        }

        return result;
    }

    /**
     * Reads mob_modules from the bundled file and keeps the enabled entries in file order.
     */
    public List<MobModule> getEnabledModules(Context context) {
        MobModule[] result = getModuleArrayFromJsonArray(readSettingsToJson(context).getAsJsonArray("mob_modules"));
        ArrayList<MobModule> enabledModules = new ArrayList<>();
        for (MobModule module: result) {
            if (module.enabled) {
                enabledModules.add(module);
            }
        }
        return enabledModules;
    }

    public JSONObject getFilemapFromSettings(Context context) {
        JSONObject filemap;
        try {
            // A missing or non-object filemap gives an empty object, so callers never receive
            // null.
            filemap = getAllSettings(context).getJSONObject("filemap");
        } catch (JSONException e) {
            e.printStackTrace();
            filemap = new JSONObject();
        }
        return filemap;
    }

    /**
     * Only enabled configs are kept, keyed by identifier, so when two share an identifier the
     * later one wins.
     */
    public Map<String, SdkModuleConfig> getSdkModuleConfigs(Context context) {
        JsonArray configArray = readSettingsToJson(context).getAsJsonArray("sdk_modules");

        Gson gson = new Gson();
        SdkModuleConfig[] configs = gson.fromJson(configArray, SdkModuleConfig[].class);
        Map<String, SdkModuleConfig> configMap = new HashMap<>();
        if (configs != null) {
            for (SdkModuleConfig config: configs) {
                if (config.getEnabled()) {
                    configMap.put(config.getIdentifier(), config);
                }
            }
        }
        return configMap;
    }

    /**
     * Returns the value of a setting
     *
     * @param key The key of the setting
     * @return The value of the setting
     * @throws JSONException if the setting is missing
     */
    public String getSetting(Context context, String key) throws JSONException {
        // The seven-character prefix is stripped and the rest is read as an asset; for example
        // "assets/conf/page.html" loads "conf/page.html".
        if (key.startsWith("assets/")) {
            return getAsset(key.substring(7), context);
        }

        if (settings == null) {
            buildSettings(context);
        }
        // This key is computed from the device build fields and never read from the settings JSON.
        if(key.contentEquals("hardwareString")){
            return  "Android: " + Build.MANUFACTURER + "-" + Build.MODEL;
        }
        return settings.getString(key);
    }
    public Boolean getSettingBool(Context context, String key) throws JSONException {
        // Builds the settings first if needed.
        if (settings == null) {
            buildSettings(context);
        }
        // getBoolean throws JSONException when the key is missing or its value is neither a
        // boolean nor the string "true" or "false".
        return settings.getBoolean(key);
    }
    public String getUUXUrl(Context context) {
        try {
            // Joins the base URL and targetPageName with a slash. A missing page name gives an
            // empty string.
            return getBaseUrl(context)+"/"+getSetting(context, "targetPageName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public Boolean isHideOverBrowserUrlEnabled(Context context) {
        return getAllSettings(context).optBoolean(HIDE_OVER_BROWSER_URL, false);
    }

    public Boolean isLoginBackgroundImageExist(Context context) {
        JSONObject settings = getAllSettings(context);

        boolean imgExist = Boolean.FALSE;
        try {
            // Both the portrait and the landscape URL must be present and non-empty for this to be
            // true.
            imgExist = settings.has(SETTING_BACKGROUND_IMAGE_URL_PORTRAIT) && !settings.getString(SETTING_BACKGROUND_IMAGE_URL_PORTRAIT).isEmpty()
                    && settings.has(SETTING_BACKGROUND_IMAGE_URL_LANDSCAPE) && !settings.getString(SETTING_BACKGROUND_IMAGE_URL_LANDSCAPE).isEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imgExist;
    }
    public Boolean isPasscodeLoginEnabled(Context context) {
        return getAllSettings(context).optBoolean(SETTING_PASSCODE_ENABLED, false);
    }

    public Boolean isPushEnabled(Context context) {
        return getAllSettings(context).optBoolean(SETTING_PUSH_ENABLED, false);
    }

    public boolean isSacViaPushAllowed(Context context) {
        return getAllSettings(context).optBoolean(ALLOW_SAC_VIA_PUSH_KEY, false);
    }

    public Boolean isTouchLoginEnabled(Context context) {
        return getAllSettings(context).optBoolean(SETTING_TOUCH_ENABLED,false);

    }

    /**
     * Parses the bundled file into a Gson tree. Only IOException is caught and gives an empty
     * object, so a parse error reaches the caller.
     */
    public JsonObject readSettingsToJson(Context context) {
        JsonObject jsonSettingsFile = new JsonObject();
        try {
            JsonParser parser = new JsonParser();
            AssetManager am = context.getAssets();
            InputStream is = am.open("conf/settings.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer);
            jsonSettingsFile = (JsonObject)parser.parse(json);
        } catch (IOException ex) {
            Log.d(
                    TAG,
                    "Other Exception parsing settings file into JSON: " + ex.getMessage()
            );
            Bugsnag.notify(ex);
        }

        return jsonSettingsFile;
    }

    public void setAllowSacViaPush(boolean enabled, Context context) {
        JSONObject settings = getAllSettings(context);

        try {
            // This changes only the cached object and is not written to storage, so the value is
            // lost once settings are rebuilt.
            settings.put(ALLOW_SAC_VIA_PUSH_KEY, enabled);
        } catch (JSONException ex) {
            Bugsnag.notify(new Exception("Exception setting allow sac via push setting: " + ex.getMessage()));
        }
    }

    public void updateSettings(JSONObject newSettings, Context context) {
        try {
            if (newSettings == null) {
                // Restores the dev-mode copy; if none was saved, parsing the empty string throws
                // and the cached settings stay unchanged.
                this.settings = new JSONObject(secureStorage.get(DEFAULT_SETTINGS));
            }else{
                this.settings = newSettings;
                // Persisting the new settings lets the next buildSettings, for example after a
                // restart, load them instead of the bundled file.
                secureStorage.save(UPDATED_SETTINGS, newSettings.toString());
            }

            // The main service is rebuilt so that requests use the base URL from the new settings.
            ServiceBuilder.initMainService(
                    getBaseUrl(context),
                    CoreApplication.Companion.getApiGuard()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
