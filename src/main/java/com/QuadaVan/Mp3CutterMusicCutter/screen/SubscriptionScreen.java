/*
 * Decides at launch whether to show a subscription offer or go straight to MainScreen. A remote
 * config flag turns the offer on. Billing setup then queries owned purchases, and owning either
 * remote-configured product id stores is_ads = 1 in the "Ringtone" preferences and skips the
 * offer. Otherwise the activity_sub layout shows an animated arrow, a promo line, a close button
 * that appears later and a buy button that launches the free-trial purchase. Purchase results come
 * back through onActivityResult, which passes them to the same BillingHelper that launched the
 * flow.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.dialogs.DialogOne;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Ads;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingResult;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.EntryRegistry;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionScreen extends Activity {
    private FirebaseAnalytics analytics;
    private SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and shared by every callback; each write is followed by apply, so
     * values persist asynchronously.
     */
    private SharedPreferences.Editor editor;
    /**
     * Null until setupBilling runs, which only happens when the ringtone_sub flag is true;
     * buyFreeTrial and onActivityResult check for that null.
     */
    private BillingHelper billingHelper;


    /**
     * Maps a view id to the View found for it, filled lazily by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.analytics = FirebaseAnalytics.getInstance(this);

        this.sharedPreferences = getSharedPreferences("Ringtone", MODE_PRIVATE);
        this.editor = sharedPreferences.edit();

        // put time one time
        if (sharedPreferences.getInt("isPut", 1) == 1) {
            this.editor.putLong("TIME", System.currentTimeMillis()).apply();
            this.editor.putInt("isPut", 0).apply();
        }

        // Runs on every launch, whether or not the offer is shown.
        Ads.Companion.scheduleDailyReminder(this);

        if (Remote.getInstance().getRemoteConfig().getBoolean("ringtone_sub")) {
            setupBilling();
        } else {
            // With the offer switched off, is_ads is reset to 0 and the user goes straight to
            // MainScreen.
            this.editor.putInt("is_ads", 0);
            this.editor.apply();
            finish();
            startActivity(new Intent(this, MainScreen.class));
        }
    }

    public final BillingHelper getBillingHelper() {
        return billingHelper;
    }

    private final void setupBilling() {
        this.billingHelper = new BillingHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
        try {
            // Setup finishes asynchronously, and the offer layout is only set inside this
            // listener, so the screen stays empty until inventory has been queried.
            this.billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
                @Override
                public final void onSetupFinished(BillingResult result) throws BillingHelper.BillingException {



                    // A failed setup skips the offer and opens MainScreen, leaving is_ads at
                    // whatever was stored before.
                    if (!result.isFailure()) {
                        SubscriptionScreen.this.getBillingHelper().queryInventoryAsync((BillingHelper.QueryInventoryFinishedListener) (new BillingHelper.QueryInventoryFinishedListener() {
                            @Override
                            public final void onQueryInventoryFinished(BillingResult result, EntryRegistry entries) {
                                // Only the entries decide ownership; the query's own result status
                                // is not consulted.
                                if (entries.containsEntry(Remote.getInstance().getRemoteConfig().getString("ringtone_free")) || entries
                                        .containsEntry(Remote.getInstance().getRemoteConfig().getString("ringtone_fee"))) {
                                    SubscriptionScreen.this.editor.putInt("is_ads", 1);
                                    SubscriptionScreen.this.editor.apply();
                                    SubscriptionScreen.this.startActivity(new Intent(SubscriptionScreen.this, MainScreen.class));
                                    SubscriptionScreen.this.finish();
                                } else {
                                    SubscriptionScreen.this.editor.putInt("is_ads", 0);
                                    SubscriptionScreen.this.editor.apply();
                                    // The layout must be set before showPromoText and
                                    // setupBuyButton, because both look up views that exist only
                                    // in activity_sub.
                                    SubscriptionScreen.this.setContentView(R.layout.activity_sub);
                                    SubscriptionScreen.this.showPromoText();
                                    SubscriptionScreen.this.setupBuyButton();
                                }
                            }
                        }));
                    } else {
                        SubscriptionScreen.this.finish();
                        SubscriptionScreen.this.startActivity(new Intent(SubscriptionScreen.this, MainScreen.class));
                    }
                }
            });
        } catch (BillingHelper.BillingException e) {
            // A setup exception is only logged, and no layout is set and no other screen is
            // opened.
            e.printStackTrace();
        }

    }


    private final void showPromoText() {
        // Slides the right arrow 30 pixels to the right and back every 300 ms without end; with
        // fillAfter false it returns to its start position once the animation stops.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 30.0F, 0.0F, 0.0F);
        translateAnimation.setDuration(300L);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setFillAfter(false);
        ((AppCompatImageView) this._$_findCachedViewById(R.id.imgRight)).startAnimation((Animation) translateAnimation);
        Spanned spanned;
        // API 24 and later use the flags overload of Html.fromHtml; older versions only offer the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml("<div><font color=\"red\"><i>92.97%</i></font><font> user choose 3-DAYS FREE TRIAL</font></div>", 63);
        } else {
            spanned = Html.fromHtml("<div><font color=\"red\"><i>92.97%</i></font><font> user choose 3-DAYS FREE TRIAL</font></div>");
        }

        TextView textVer = (TextView) this._$_findCachedViewById(R.id.textVer);
        textVer.setText(spanned);

        (new Handler()).postDelayed((Runnable) (new Runnable() {
            @Override
            public final void run() {
                ImageView imgCloses = (ImageView) SubscriptionScreen.this._$_findCachedViewById(R.id.imgCloses);
                imgCloses.setVisibility(View.VISIBLE);

                ((ImageView) SubscriptionScreen.this._$_findCachedViewById(R.id.imgCloses)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Closing logs ClickCloseMain and opens DialogOne on top; this activity is
                        // not finished, so it stays in the back stack behind the dialog.
                        Bundle bundle = new Bundle();
                        bundle.putString("closeMain", "clickCloseMain");
                        SubscriptionScreen.this.analytics.logEvent("ClickCloseMain", bundle);
                        SubscriptionScreen.this.startActivity(new Intent(SubscriptionScreen.this,
                                DialogOne.class));
                    }
                }));
            }
        }), 7000L);
    }

    private final void setupBuyButton() {
        ((TextView) this._$_findCachedViewById(R.id.btnSub)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A billing exception from the purchase launch is only logged, so a failed tap
                // leaves the screen unchanged.
                try {
                    SubscriptionScreen.this.buyFreeTrial();
                } catch (BillingHelper.BillingException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private final void buyFreeTrial() throws BillingHelper.BillingException {
        BillingHelper billingHelper = this.billingHelper;
        // Does nothing when billing was never set up, for example when the ringtone_sub flag was
        // off.
        if (billingHelper != null) {
            try {
                Activity activity = (Activity) (this);
                // The free-trial product id is read from remote config at tap time, so a config
                // change takes effect without restarting the screen.
                billingHelper.launchPurchaseFlow(activity, Remote.getInstance().getRemoteConfig().getString("ringtone_free"), 1001, (BillingHelper.OnPurchaseFinishedListener) (new BillingHelper.OnPurchaseFinishedListener() {

                    @Override
                    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
                        // Success needs both a non-failure result and a purchased sku equal to
                        // ringtone_free, compared null-safely by Intrinsics.areEqual. Any other
                        // sku is logged as clickBuyFreeFail and leaves is_ads unchanged.
                        if (!result.isFailure()) {
                            String sku = purchase.getSku();
                            Remote remote = Remote.getInstance();
                            if (Intrinsics.areEqual(sku, remote.getRemoteConfig().getString("ringtone_free"))) {
                                SubscriptionScreen.this.editor.putInt("is_ads", 1);
                                SubscriptionScreen.this.editor.apply();
                                SubscriptionScreen.this.startActivity(new Intent(SubscriptionScreen.this, MainScreen.class));
                                SubscriptionScreen.this.finish();
                                // The event is logged after finish, which only schedules the
                                // teardown, so this code still runs.
                                Bundle successBundle = new Bundle();
                                successBundle.putString("buyFreeSuccess", "success");
                                FirebaseAnalytics successAnalytics = SubscriptionScreen.this.analytics;

                                successAnalytics.logEvent("buyFreeSuccess", successBundle);
                            } else {
                                Bundle failBundle = new Bundle();
                                failBundle.putString("clickFreeFail", "fail");
                                FirebaseAnalytics failAnalytics = SubscriptionScreen.this.analytics;

                                failAnalytics.logEvent("clickBuyFreeFail", failBundle);
                            }
                        } else {
                            Bundle errorBundle = new Bundle();
                            errorBundle.putString("clickFreeFail", "fail");
                            FirebaseAnalytics errorAnalytics = SubscriptionScreen.this.analytics;

                            errorAnalytics.logEvent("clickBuyFreeFail", errorBundle);
                        }
                    }
                }));
            } catch (IllegalStateException e) {
                // An IllegalStateException from launchPurchaseFlow shows a short retry toast and
                // then calls endAsyncOperation on the helper.
                Toast.makeText((Context) this, (CharSequence) "Please retry in a few seconds.", 0)
                        .show();
                BillingHelper helper = this.billingHelper;

                helper.endAsyncOperation();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a BillingHelper the result is dropped, and super is not called either.
        if (this.billingHelper == null) {
            return;
        } else {
            BillingHelper helper = this.billingHelper;

            // The helper gets each result first; only results it reports as unhandled by returning
            // false reach the default implementation.
            if (!helper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and MainScreen is started afterwards, so Back
        // leaves the offer for the main screen instead of exiting.
        super.onBackPressed();
        this.startActivity(new Intent(this, MainScreen.class));
        this.finish();
    }


    /**
     * Looks up a view by id once and reuses it. A null from findViewById is stored as well, but
     * get then returns null again and the next call retries the lookup, so a lookup made before
     * setContentView does not stick.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
