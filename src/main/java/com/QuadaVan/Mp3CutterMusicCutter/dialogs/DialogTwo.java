/*
 * Shows a purchase-offer screen that checks, through BillingHelper, whether the user owns either
 * product whose id is read from remote config under "ringtone_free" or "ringtone_fee", and records
 * the answer as is_ads in the "Ringtone" preferences. onCreate reads the "show" extra, starts a
 * looping arrow animation and calls setupBilling, whose setup callback queries the inventory. When
 * neither id is owned it writes 0 and wires the free button to a purchase of the "ringtone_free"
 * id; otherwise it writes 1 and finishes. Whenever the screen pauses with shouldRestartOnPause
 * still true, onPause starts DialogThree, so most exits hand over to it.
 */
package com.QuadaVan.Mp3CutterMusicCutter.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingResult;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.EntryRegistry;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public final class DialogTwo extends AppCompatActivity
{
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "show" extra but not consulted anywhere else in this class.
     */
    private int showMode;
    private FirebaseAnalytics firebaseAnalytics;
    private BillingHelper billingHelper;
    /**
     * Starts true and is cleared only by the free-button click, which is the one exit that skips
     * opening DialogThree.
     */
    private boolean shouldRestartOnPause = true;

    public final void setShouldRestartOnPause(boolean shouldRestartOnPause)
    {
        this.shouldRestartOnPause = shouldRestartOnPause;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses to change window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.firebaseAnalytics = firebaseAnalytics;
        // Mode 0 is Context.MODE_PRIVATE; the same file name as in DialogThree, so both screens
        // share is_ads.
        SharedPreferences sharedPreferences = getSharedPreferences("Ringtone", 0);
        this.sharedPreferences = sharedPreferences;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        this.editor = edit;
        setContentView(R.layout.dialog_two);
        // getExtras returns null when the launching intent carried no extras; the
        // NullPointerException is caught and showMode stays 0.
        try
        {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            this.showMode = extras.getInt("show", 0);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        // Shifts the image from its own position to 30 pixels right with no vertical movement; 300
        // ms per pass, repeated forever in REVERSE mode, so it swings right and back continuously.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 30.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        // With fill-after off, the image returns to its laid-out position if the animation stops.
        translateAnimation.setFillAfter(false);
        ((AppCompatImageView) findCachedViewById(R.id.imgRight2)).startAnimation((Animation) translateAnimation);
        // Runs after setContentView because the inventory callback looks up btnFree2 through
        // findCachedViewById.
        setupBilling();
    }

    public final BillingHelper getBillingHelper()
    {
        return this.billingHelper;
    }

    private final void setupBilling()
    {
        this.billingHelper = new BillingHelper((Context) this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        try
        {
            BillingHelper billingHelper = this.billingHelper;
            billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener()
            {
                @Override
                public final void onSetupFinished(BillingResult result) throws BillingHelper.BillingException
                {
                    // On setup failure the screen only finishes; that finish pauses the activity,
                    // so onPause starts DialogThree.
                    if (!result.isFailure())
                    {
                        BillingHelper helper = DialogTwo.this.getBillingHelper();
                        helper.queryInventoryAsync(new BillingHelper.QueryInventoryFinishedListener()
                        {
                            @Override
                            public final void onQueryInventoryFinished(BillingResult queryResult, EntryRegistry inventory)
                            {
                                // Neither product is owned yet: keep ads on and offer the purchase
                                if (!inventory.containsEntry(Remote.getInstance().getRemoteConfig().getString("ringtone_free"))
                                        && !inventory.containsEntry(Remote.getInstance().getRemoteConfig().getString("ringtone_fee")))
                                {
                                    // Written before the button is wired, so the stored value is 0
                                    // even if the user never taps it.
                                    DialogTwo.this.editor.putInt("is_ads", 0);
                                    DialogTwo.this.editor.apply();
                                    ((TextView) DialogTwo.this.findCachedViewById(R.id.btnFree2))
                                            .setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public final void onClick(View view)
                                        {
                                            // Cleared first so that the pause caused by the
                                            // purchase screen or by the finish below does not also
                                            // start DialogThree.
                                            DialogTwo.this.setShouldRestartOnPause(false);
                                            try
                                            {
                                                DialogTwo.this.launchPurchaseFlow();
                                            }
                                            catch (BillingHelper.BillingException e)
                                            {
                                                e.printStackTrace();
                                            }
                                            DialogTwo.this.finish();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("buyFreeDialog2", "clickFreeDialog2");
                                            DialogTwo.this.firebaseAnalytics.logEvent("ClickFreeDialog2", bundle);
                                        }
                                    });
                                    // Leaves the screen open until the free button is tapped; back
                                    // presses do nothing.
                                    return;
                                }
                                // Reached when at least one id is owned; finishing pauses the
                                // activity with shouldRestartOnPause still true, so DialogThree is
                                // started. That launch carries no extras, so DialogThree gets
                                // showMode 0 and goes on to MainScreen.
                                DialogTwo.this.editor.putInt("is_ads", 1);
                                DialogTwo.this.editor.apply();
                                DialogTwo.this.finish();
                            }
                        });
                    }
                    else
                    {
                        DialogTwo.this.finish();
                    }
                }
            });
        }
        catch (BillingHelper.BillingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the helper is null; otherwise asks the helper to buy the "ringtone_free"
     * id with request code 1001. The listener stores 1 in is_ads and finishes only when the result
     * is not a failure and the bought SKU equals that id.
     */
    private final void launchPurchaseFlow() throws BillingHelper.BillingException
    {
        if (this.billingHelper != null)
        {
            try
            {
                BillingHelper billingHelper = this.billingHelper;
                Activity activity = (Activity) this;
                billingHelper.launchPurchaseFlow(activity, Remote.getInstance().getRemoteConfig().getString("ringtone_free"), 1001,
                        new BillingHelper.OnPurchaseFinishedListener()
                {
                    @Override
                    public final void onPurchaseFinished(BillingResult result, Purchase purchase)
                    {
                        if (!result.isFailure())
                        {
                            String sku = purchase.getSku();
                            if (TextUtils.equals(sku, Remote.getInstance().getRemoteConfig().getString("ringtone_free")))
                            {
                                DialogTwo.this.editor.putInt("is_ads", 1);
                                DialogTwo.this.editor.apply();
                                DialogTwo.this.finish();
                            }
                        }
                    }
                });
            }
            catch (IllegalStateException e)
            {
                // Toast duration 0 is Toast.LENGTH_SHORT; endAsyncOperation is then called on the
                // helper before the user retries.
                Toast.makeText((Context) this, (CharSequence) "Please retry in a few seconds.", 0).show();
                BillingHelper billingHelper2 = this.billingHelper;
                billingHelper2.endAsyncOperation();
            }
        }
    }

    @Override
    protected void onPause()
    {
        // super.onPause must be called first, or Android throws SuperNotCalledException.
        super.onPause();
        if (this.shouldRestartOnPause)
        {
            // Runs on every pause, not just on finish, so moving the app to the background also
            // starts DialogThree while the flag is true.
            startActivity(new Intent((Context) this, DialogThree.class));
        }
    }

    private HashMap findViewCache;

    /**
     * A miss calls findViewById and stores the result; a null result is stored too, but since get
     * then returns null it is looked up again on the next call.
     */
    public View findCachedViewById(int i)
    {
        if (this.findViewCache == null)
        {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view == null)
        {
            view = findViewById(i);
            this.findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Left empty with no call to super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed()
    {
    }
}
