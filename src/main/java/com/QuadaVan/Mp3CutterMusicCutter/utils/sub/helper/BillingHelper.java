/*
 * Wraps the Play Store in-app billing service for subscriptions. startSetup binds the service and
 * reports whether subscriptions are supported. queryInventoryAsync and launchPurchaseFlow then
 * need the bound service and share the asyncInProgress flag, so only one can run at a time. A
 * purchase completes when the host activity passes its activity result to handleActivityResult,
 * which matches the stored request code and calls the stored listener. Results carry the service's
 * response code, where 0 means success.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Talks to the Play Store's billing service (API 3) for subscriptions. The public key is not used:
 * purchases are not signature-checked.
 */
public class BillingHelper {
    /**
     * Item type passed to every service call and kept as each Purchase's group key.
     */
    private static final String SUBS = "subs";

    private final Context context;
    private IInAppBillingService service;
    /**
     * Set by startAsyncOperation and cleared by endAsyncOperation on each exit path of an
     * operation.
     */
    private boolean asyncInProgress;
    /**
     * Held from launchPurchaseFlow until handleActivityResult, together with purchaseListener.
     */
    private int requestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result) throws BillingException;
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, EntryRegistry entries);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public static class BillingException extends IabException {
        public BillingException(int response, String message) {
            super(response, message);
        }
    }

    public BillingHelper(Context context, String base64PublicKey) {
        // Keeps the application context, so the helper holds no activity between calls.
        this.context = context.getApplicationContext();
    }

    public void startSetup(final OnSetupFinishedListener listener) throws BillingException {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                BillingHelper.this.service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // Asks whether API version 3 supports subscriptions for this package; a remote
                    // failure is turned into response 6.
                    response = BillingHelper.this.service.isBillingSupported(3, BillingHelper.this.context.getPackageName(), SUBS);
                } catch (RemoteException e) {
                    response = 6;
                }
                try {
                    // The checked BillingException can't escape onServiceConnected, so a
                    // listener's throw is only printed here.
                    listener.onSetupFinished(new BillingResult(response, response == 0 ? "Setup successful." : "Subscriptions not available."));
                } catch (BillingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the service makes checkSetup throw on every later call until a new
                // connection arrives.
                BillingHelper.this.service = null;
            }
        };
        // When binding fails, the listener is called at once with response 3, and its
        // BillingException reaches startSetup's caller.
        if (!this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws BillingException {
        // checkSetup runs before startAsyncOperation, so a missing service never leaves the flag
        // set.
        checkSetup();
        startAsyncOperation();
        final EntryRegistry entries = new EntryRegistry();
        try {
            Bundle owned = this.service.getPurchases(3, this.context.getPackageName(), SUBS, null);
            // One bad JSON string aborts the whole query through the catch below.
            for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                entries.addEntry(new Purchase(SUBS, json));
            }
        } catch (RemoteException | JSONException e) {
            // Cleared before throwing so the helper can start another operation.
            endAsyncOperation();
            throw new BillingException(6, "Error refreshing inventory.");
        }
        // The result is posted to the main looper, so the listener runs on the main thread after
        // this method returns; the flag stays set until then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                endAsyncOperation();
                listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), entries);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) throws BillingException {
        checkSetup();
        startAsyncOperation();
        try {
            // Requests a buy intent for the sku with an empty developer payload.
            Bundle buy = this.service.getBuyIntent(3, this.context.getPackageName(), sku, SUBS, "");
            int response = buy.getInt("RESPONSE_CODE");
            // A nonzero code ends the operation at once and reports a null purchase.
            if (response != 0) {
                endAsyncOperation();
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Stored so handleActivityResult can tell this flow's result from others.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // The flag stays set until handleActivityResult runs for this request code.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            endAsyncOperation();
            throw new BillingException(6, "Failed to send intent.");
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnPurchaseFinishedListener listener = this.purchaseListener;
        // Returns false for other request codes or when no purchase is pending, leaving the result
        // to the caller.
        if (requestCode != this.requestCode || listener == null) {
            return false;
        }
        // Cleared before the callback, so a second result with the same code is ignored.
        this.purchaseListener = null;
        endAsyncOperation();
        // No data gives 6; data without a RESPONSE_CODE extra counts as 0.
        int response = data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 0);
        Purchase purchase = null;
        // E.g. RESULT_OK with 0 parses the purchase, and a JSON error turns it into 6 with a null
        // purchase. A non-OK result with 0 becomes 1, so it is never reported as a success.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            try {
                purchase = new Purchase(SUBS, data.getStringExtra("INAPP_PURCHASE_DATA"));
            } catch (JSONException e) {
                response = 6;
            }
        } else if (response == 0) {
            response = 1;
        }
        listener.onPurchaseFinished(new BillingResult(response, purchase != null ? "Success." : "Purchase failed."), purchase);
        return true;
    }

    /**
     * Public so a caller can clear the flag itself, e.g. after abandoning a purchase flow.
     */
    public void endAsyncOperation() {
        this.asyncInProgress = false;
    }

    private void startAsyncOperation() {
        if (this.asyncInProgress) {
            // A second operation before the first ends throws, e.g. a purchase launched while a
            // query's result is still queued.
            throw new IllegalStateException("Another async operation is in progress.");
        }
        this.asyncInProgress = true;
    }

    private void checkSetup() throws BillingException {
        if (this.service == null) {
            throw new BillingException(3, "Billing service not connected.");
        }
    }
}
