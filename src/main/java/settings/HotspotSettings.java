package settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import ss.hotspot.manager.create.wifi.hotspotmanager.AppController;

/**
 * The app's kept settings, in one SharedPreferences file: the remembered data limit choice, the
 * mobile data prompt flag, and the running hotspot's name and password.
 */
public class HotspotSettings {

    public static HotspotSettings instance;

    public SharedPreferences prefs;
    public DataLimitStore store;

    public HotspotSettings() {
        prefs = AppController.getInstance().getAppContext().getSharedPreferences("hotspot_settings", Context.MODE_PRIVATE);
        store = new DataLimitStore();
    }

    public static synchronized HotspotSettings getInstance() {
        if (instance == null) {
            instance = new HotspotSettings();
        }
        return instance;
    }

    public DataLimitStore getStore() {
        return store;
    }

    public class DataLimitStore {

        /**
         * The remembered limit choice as DataLimitDialog wrote it (JSON with "byte", "typeCapacity"
         * and "indexByte"), or null when none is kept.
         */
        public String getDataLimit() {
            return prefs.getString("data_limit", null);
        }

        public void saveDataLimit(String dataLimit) {
            prefs.edit().putString("data_limit", dataLimit).apply();
        }

        public void clearDataLimit() {
            prefs.edit().remove("data_limit").apply();
        }

        public boolean isLimitEnabled() {
            return getDataLimit() != null;
        }

        /**
         * The "byte" of the remembered choice, -1 when it cannot be read.
         */
        public long getLimitBytes() {
            try {
                return new JSONObject(getDataLimit()).getLong("byte");
            } catch (JSONException e) {
                return -1;
            }
        }

        public boolean shouldPromptMobileData() {
            return prefs.getBoolean("check_mobile_data", true);
        }

        public void setCheckMobileData(boolean check) {
            prefs.edit().putBoolean("check_mobile_data", check).apply();
        }

        public String getWifiName() {
            return prefs.getString("wifi_name", "");
        }

        public String getWifiPass() {
            return prefs.getString("wifi_pass", "");
        }

        public void saveWifi(String name, String pass) {
            prefs.edit().putString("wifi_name", name).putString("wifi_pass", pass).apply();
        }

        /**
         * True when no credentials are kept.
         */
        public boolean shouldSaveWifi() {
            return !prefs.contains("wifi_name");
        }

        /**
         * True when credentials are kept.
         */
        public boolean needsReset() {
            return prefs.contains("wifi_name");
        }

        public void reset() {
            prefs.edit().remove("wifi_name").remove("wifi_pass").apply();
        }
    }
}
