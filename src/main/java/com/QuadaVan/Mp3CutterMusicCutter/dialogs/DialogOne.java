/*
 * Shows a title-less, full-screen purchase offer, checks whether the user already owns either of
 * two products whose ids come from `Remote`'s config, and records the outcome as the "is_ads" int
 * in the "Ringtone" preferences. `onCreate` prepares analytics, preferences and the shared editor,
 * reads the show mode, starts the arrow animation and then calls `setupBilling`. Setup leads to an
 * inventory query, which either wires the offer buttons or writes 1 and leaves at once. Every exit
 * path starts `MainScreen` unless the show mode is 1. The editor and analytics fields must be set
 * in `onCreate` before the static accessors run, because those accessors throw on a null field.
 */
package com.QuadaVan.Mp3CutterMusicCutter.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.screen.MainScreen;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper.BillingException;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper.OnPurchaseFinishedListener;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.EntryRegistry;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DialogOne extends AppCompatActivity {

    /**
     * Holds the "show" extra read in `onCreate`, or 0 when it is absent; only the value 1 stops
     * the exit paths from opening `MainScreen`.
     */
    public final int getShowMode() {
        return this.showMode;
    }

    /**
     * The empty body makes the back key do nothing, so the screen closes only through its buttons
     * or the billing callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This must run before `setContentView` below, because Android rejects window features
        // requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Context context = (Context) this;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Intrinsics.checkExpressionValueIsNotNull(analytics, "FirebaseAnalytics.getInstance(this)");
        this.firebaseAnalytics = analytics;
        SharedPreferences preferences = this.getSharedPreferences("Ringtone", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(preferences, "getSharedPreferences(\"Ri\u2026e\", Context.MODE_PRIVATE)");
        this.sharedPreferences = preferences;
        preferences = this.sharedPreferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        }
        // One editor is kept for the activity's whole life; the callbacks write "is_ads" through
        // `getEditor` and then call `apply`, which saves in the background.
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(preferencesEditor, "sharedPreferences.edit()");
        this.editor = preferencesEditor;
        this.setContentView(R.layout.dialog_one);

        // `getExtras()` returns null when the intent carries no extras, so `getInt` throws here;
        // the catch leaves `showMode` at 0, and the exits then open `MainScreen`.
        try {
            Intent intent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            this.showMode = intent.getExtras().getInt("show", 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Moves the view from an x offset of 0 to 30 pixels over 300 ms, then back, endlessly, so
        // one full nudge takes 600 ms; with fill-after off, the view returns to its place when the
        // animation stops.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 30.0F, 0.0F, 0.0F);
        animation.setDuration(300L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(false);
        ((AppCompatImageView) this.getViewById(R.id.imgRight)).startAnimation((Animation) animation);
        // Billing starts last, after the layout is set, because its callbacks look up views
        // through `getViewById`.
        this.setupBilling();
    }

    public final com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper getBillingClient() {
        return this.billingClient;
    }

    private final void setupBilling() {
        // Each `onCreate` builds a new helper, and the later callbacks read it back through
        // `getBillingClient`.
        this.billingClient = new com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper((Context) this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        try {
            com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper helper = this.billingClient;
            if (helper == null) {
                Intrinsics.throwNpe();
            }

            // On a setup failure the `else` branch below closes the screen without querying; a
            // `BillingException` thrown by `startSetup` is only printed and leaves the screen
            // open.
            helper.startSetup((com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper.OnSetupFinishedListener) (new com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper.OnSetupFinishedListener() {
                @Override
                public final void onSetupFinished(com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingResult result) throws BillingException {
                    Intrinsics.checkExpressionValueIsNotNull(result, "result");
                    if (!result.isFailure()) {
                        com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper billing = DialogOne.this.getBillingClient();
                        if (billing == null) {
                            Intrinsics.throwNpe();
                        }

                        // The inventory result is not checked; only the registry is consulted,
                        // first for the "ringtone_free" id and then for "ringtone_fee".
                        billing.queryInventoryAsync((com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper.QueryInventoryFinishedListener) (new com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper.QueryInventoryFinishedListener() {
                            @Override
                            public final void onQueryInventoryFinished(com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingResult inventoryResult, EntryRegistry registry) {
                                Remote remote = Remote.getInstance();
                                Intrinsics.checkExpressionValueIsNotNull(remote, "Remote.getInstance()");
                                // Neither product owned: keep ads on and offer the purchase
                                if (!registry.containsEntry(remote.getRemoteConfig().getString("ringtone_free"))) {
                                    remote = Remote.getInstance();
                                    Intrinsics.checkExpressionValueIsNotNull(remote, "Remote.getInstance()");
                                    if (!registry.containsEntry(remote.getRemoteConfig().getString("ringtone_fee"))) {
                                        // Writes 0 before any button is wired, so the stored value
                                        // is set even if the user later taps "not now".
                                        DialogOne.getEditor(DialogOne.this).putInt("is_ads", 0);
                                        DialogOne.getEditor(DialogOne.this).apply();
                                        ((TextView) DialogOne.this.getViewById(R.id.btnFree)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View it) {
                                                try {
                                                    DialogOne.startPurchase(DialogOne.this);
                                                } catch (BillingException e) {
                                                    e.printStackTrace();
                                                }

                                                DialogOne.this.finish();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("buyFreeDialog1", "clickFreeDialog1");
                                                DialogOne.getFirebaseAnalytics(DialogOne.this).logEvent("ClickFreeDialog1", bundle);
                                            }
                                        }));
                                        ((AppCompatImageView) DialogOne.this.getViewById(R.id.imgRight)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View it) {
                                                try {
                                                    DialogOne.startPurchase(DialogOne.this);
                                                } catch (BillingException e) {
                                                    e.printStackTrace();
                                                }

                                                DialogOne.this.finish();
                                            }
                                        }));
                                        ((TextView) DialogOne.this.getViewById(R.id.txtNotNow)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View it) {
                                                DialogOne.this.finish();
                                                if (DialogOne.this.getShowMode() != 1) {
                                                    Intent intent = new Intent((Context) DialogOne.this, MainScreen.class);
                                                    DialogOne.this.startActivity(intent);
                                                }

                                                Bundle bundle = new Bundle();
                                                bundle.putString("closeDialog1", "clickCloseDialog1");
                                                DialogOne.getFirebaseAnalytics(DialogOne.this).logEvent("ClickCloseDialog1", bundle);
                                            }
                                        }));
                                        // Returning here keeps the screen open for the buttons and
                                        // skips the owned-product path below.
                                        return;
                                    }
                                }

                                // Reached when at least one of the two ids is in the registry; for
                                // example, owning only "ringtone_fee" still stores 1 and leaves.
                                DialogOne.getEditor(DialogOne.this).putInt("is_ads", 1);
                                DialogOne.getEditor(DialogOne.this).apply();
                                if (DialogOne.this.getShowMode() != 1) {
                                    Intent intent = new Intent((Context) DialogOne.this, MainScreen.class);
                                    DialogOne.this.startActivity(intent);
                                }

                                DialogOne.this.finish();
                            }
                        }));
                    } else {
                        // Setup failed, so the offer is skipped entirely and the user goes on as
                        // if they had tapped "not now", but no event is logged.
                        DialogOne.this.finish();
                        if (DialogOne.this.getShowMode() != 1) {
                            Intent intent = new Intent((Context) DialogOne.this, MainScreen.class);
                            DialogOne.this.startActivity(intent);
                        }

                    }
                }
            }));
        } catch (BillingException e) {
            // A `BillingException` from `startSetup` is only printed, so no exit path runs and the
            // screen stays up with unwired buttons.
            e.printStackTrace();
        }
    }

    /**
     * Buys only the product named by "ringtone_free", with request code 1001; when no helper
     * exists, the method does nothing.
     */
    private final void launchPurchase() throws BillingException {
        if (this.billingClient != null) {
            try {
                BillingHelper helper = this.billingClient;
                if (helper == null) {
                    Intrinsics.throwNpe();
                }

                Activity activity = (Activity) this;
                Remote remote = Remote.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(remote, "Remote.getInstance()");
                helper.launchPurchaseFlow(activity, remote.getRemoteConfig().getString("ringtone_free"), 1001, (OnPurchaseFinishedListener) (new OnPurchaseFinishedListener() {
                    @Override
                    public final void onPurchaseFinished(com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingResult result, Purchase purchase) {
                        Intrinsics.checkExpressionValueIsNotNull((Object) result, "result");
                        // Only a successful result whose sku equals the "ringtone_free" id stores
                        // 1 and moves on; a failure or any other sku leaves the preferences
                        // untouched.
                        if (!result.isFailure()) {
                            Intrinsics.checkExpressionValueIsNotNull(purchase, "purchase");
                            String sku = purchase.getSku();
                            Remote purchaseRemote = Remote.getInstance();
                            Intrinsics.checkExpressionValueIsNotNull(purchaseRemote, "Remote.getInstance()");

                            if (Intrinsics.areEqual((Object) sku, (Object) purchaseRemote.getRemoteConfig().getString("ringtone_free"))) {
                                DialogOne.getEditor(DialogOne.this).putInt("is_ads", 1);
                                DialogOne.getEditor(DialogOne.this).apply();
                                DialogOne.this.finish();
                                if (DialogOne.this.getShowMode() != 1) {
                                    Intent intent = new Intent((Context) DialogOne.this, MainScreen.class);
                                    DialogOne.this.startActivity(intent);
                                }
                            }
                        }

                    }
                }));
            } catch (IllegalStateException e) {
                // An `IllegalStateException` from `launchPurchaseFlow` shows a retry toast and
                // then calls the helper's `endAsyncOperation`, instead of passing the error to the
                // caller.
                Toast.makeText((Context) this, (CharSequence) "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper helper = this.billingClient;
                if (helper == null) {
                    Intrinsics.throwNpe();
                }

                helper.endAsyncOperation();
            }
        }

    }

    // Looks up views by id once and caches them
    public View getViewById(int id) {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        // A null from `findViewById` is stored as well, but `get` then returns null again, so a
        // missing id is searched each time it is asked for.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    private com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper billingClient;
    private HashMap viewCache;
    /**
     * Read once in `onCreate`; 0 is both the default and the value left by a failed extras read.
     */
    private int showMode;
    private SharedPreferences.Editor editor;
    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences sharedPreferences;

    /**
     * Lets the anonymous listeners reach the private field; it throws
     * `UninitializedPropertyAccessException` if called before `onCreate` has set it.
     */
    public static final com.google.firebase.analytics.FirebaseAnalytics getFirebaseAnalytics(DialogOne dialog) {
        FirebaseAnalytics analytics = dialog.firebaseAnalytics;
        if (analytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
        }

        return analytics;
    }

    /**
     * Gives the listeners the single editor created in `onCreate`; it throws the same way when
     * that editor is still null.
     */
    public static final SharedPreferences.Editor getEditor(DialogOne dialog) {
        SharedPreferences.Editor preferencesEditor = dialog.editor;
        if (preferencesEditor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editor");
        }

        return preferencesEditor;
    }

    /**
     * The click listeners use this static entry to reach `launchPurchase`; a `BillingException`
     * reaches them, and they only print it before finishing.
     */
    public static final void startPurchase(DialogOne dialog) throws BillingException {
        dialog.launchPurchase();
    }
}
