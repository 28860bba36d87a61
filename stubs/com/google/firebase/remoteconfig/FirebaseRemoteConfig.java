/*
 * Nothing here touches the network; all values stay in memory maps.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config: defaults from an XML resource; fetch reads the "server"
 * values from the Properties file named by the system property "remote.config.file".
 */
public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaults(int xmlResId) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            XmlResourceParser p = app.getResources().getXml(xmlResId);
            String tag = null, key = null;
            for (int e = p.next(); e != XmlResourceParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlResourceParser.START_TAG) {
                    tag = p.getName();
                    if (tag.equals("entry")) key = null;
                } else if (e == XmlResourceParser.TEXT && tag != null) {
                    if (tag.equals("key")) key = p.getText().trim();
                    else if (tag.equals("value") && key != null) defaults.put(key, p.getText());
                } else if (e == XmlResourceParser.END_TAG) {
                    if (p.getName().equals("value") && key != null) defaults.putIfAbsent(key, "");
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike Firebase, which skips a fetch while cached values are younger than
     * cacheExpirationSeconds, this stub ignores that argument.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String file = System.getProperty("remote.config.file");
        fetched = new HashMap<>();
        if (file != null) {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            for (String k : props.stringPropertyNames()) fetched.put(k, props.getProperty(k));
        }
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) return false;
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String v = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        String v = getString(key);
        // Only "true" (in any case) or "1" counts as true here, while Firebase also accepts forms
        // such as "yes" and "on".
        return v.equalsIgnoreCase("true") || v.equals("1");
    }
}
