/*
 * Settings screen with share, back and language choices, plus a banner ad unless a preference
 * turns ads off. Each listener is wired in onCreate through findCachedViewById. Picking a language
 * stores it through LanguageHelper and recreates the activity so its resources load in the new
 * locale. The banner's views are held in adManager, and onDestroy destroys both of them. The view
 * lookups are stored in viewCache so that each id is resolved only once.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Ads;
import com.QuadaVan.Mp3CutterMusicCutter.utils.LanguageHelper;

import java.util.HashMap;

public final class SettingActivity extends AppCompatActivity {

    /**
     * Stays null when ads are turned off, which onDestroy checks before destroying anything.
     */
    private Ads.Companion.AdViews adManager;
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((LinearLayout) findCachedViewById(R.id.layoutShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to build or start the chooser is swallowed, so the tap then does
                // nothing.
                try {
                    Intent sharingIntent = new Intent("android.intent.action.SEND");
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra("android.intent.extra.SUBJECT", "My application name");
                    // The shared text is the store link for this app, built from its own package
                    // name.
                    sharingIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + SettingActivity.this.getPackageName());
                    SettingActivity.this.startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                } catch (Exception e) {
                }
            }
        });
        ((ImageView) findCachedViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((LinearLayout) findCachedViewById(R.id.layoutLanguage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is anchored to the language icon, not to the row that was tapped.
                PopupMenu popupMenu = new PopupMenu(SettingActivity.this, (ImageView) findCachedViewById(R.id.language));
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_language, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.english) {
                            LanguageHelper.Companion.setLanguage(SettingActivity.this, LanguageHelper.Companion.getEnglish());
                            // recreate rebuilds the screen so its text is reloaded in the chosen
                            // language.
                            recreate();
                        } else if (itemId == R.id.vietnam) {
                            LanguageHelper.Companion.setLanguage(SettingActivity.this, LanguageHelper.Companion.getVietnam());
                            recreate();
                        }

                        // Returning true marks the click as handled, even for an item that matches
                        // neither id.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("Ringtone", MODE_PRIVATE);
        // The "is_ads" value defaults to 0, so the banner loads unless the preference holds
        // exactly 1.
        if (sharedPreferences.getInt("is_ads", 0) != 1) {
            adManager = Ads.Companion.loadBanner(this, (FrameLayout) findCachedViewById(R.id.ads), "YOUR_FACEBOOK_PLACEMENT_ID", "YOUR_ADMOB_AD_UNIT_ID");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            // Release both banner views
            adManager.getFacebookView().destroy();
            adManager.getAdmobView().destroy();
        }
    }

    // Looks a view up by id once and caches it for later calls
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            // A missing id is stored as null, so it is looked up again on the next call.
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
