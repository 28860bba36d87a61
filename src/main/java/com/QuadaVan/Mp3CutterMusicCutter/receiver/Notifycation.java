/*
 * Reacts to a broadcast by posting a "Free 3 days trial" notification that opens
 * SubscriptionScreen, but only when the remote config flag "ringtone_sub" is on and the stored
 * "is_ads" value is not 1. The same broadcast also starts a billing check: setup, then an
 * inventory query, then a write of "is_ads" into the "Ringtone" preferences. That check runs
 * asynchronously and after the flag has already been read, so an owned subscription it finds
 * affects only later broadcasts. The helper lives in a field so the nested callbacks can reach it
 * through getBillingHelper.
 */
package com.QuadaVan.Mp3CutterMusicCutter.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.screen.SubscriptionScreen;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingHelper;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.BillingResult;
import com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper.EntryRegistry;

public final class Notifycation
extends BroadcastReceiver {
    /**
     * Created anew on every broadcast by setupBillingHelper; null before the first one.
     */
    private BillingHelper billingHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        Remote remoteConfig = Remote.getInstance();
        if (remoteConfig.getRemoteConfig().getBoolean("ringtone_sub")) {
            this.setupBillingHelper(context);
            // The default 0 applies when nothing was stored yet, so the offer is shown until an
            // inventory query has written 1.
            if (context.getSharedPreferences("Ringtone", 0).getInt("is_ads", 0) != 1) {
                intent = new Intent(context, SubscriptionScreen.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an
                // activity from a receiver's non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                // Channels exist only from API 26; the builder's channel id "111" must match the
                // one created here, or the notification is not shown on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("111", "Free 3 days trial", NotificationManager.IMPORTANCE_DEFAULT));
                }
                // Priority 1 is PRIORITY_HIGH and only matters below API 26, where there are no
                // channels; auto-cancel removes the notification when it is tapped.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "111").setSmallIcon(R.mipmap.logo).setContentTitle("Free 3 days trial").setContentText("Remove ads and cutter sound now!").setPriority(1).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setVibrate(new long[]{1000L, 1000L}).setContentIntent(pendingIntent).setAutoCancel(true);
                // A fixed notification id makes a later broadcast replace the earlier notification
                // instead of stacking a second one.
                NotificationManagerCompat.from(context).notify(111, builder.build());
            }
        }
    }

    /**
     * If setup fails, or startSetup throws BillingException (caught and logged below), "is_ads"
     * keeps its previous value. The preference write uses apply(), which persists in the
     * background.
     */
    private final void setupBillingHelper(final Context context) {
        this.billingHelper = new BillingHelper(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        try {
            BillingHelper billingHelper = this.billingHelper;
            billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
                @Override
                public final void onSetupFinished(BillingResult billingResult) throws BillingHelper.BillingException {
                    if (billingResult.isSuccess()) {
                        BillingHelper billingHelper = Notifycation.this.getBillingHelper();
                        billingHelper.queryInventoryAsync(new BillingHelper.QueryInventoryFinishedListener() {
                            @Override
                            public final void onQueryInventoryFinished(BillingResult billingResult, EntryRegistry entryRegistry) {
                                // Ads stay off when either subscription is owned
                                Remote remoteConfig = Remote.getInstance();
                                if (!entryRegistry.containsEntry(remoteConfig.getRemoteConfig().getString("ringtone_free"))) {
                                    remoteConfig = Remote.getInstance();
                                    // Both product ids come from remote config. If "ringtone_free"
                                    // is owned, the check on "ringtone_fee" is skipped and 1 is
                                    // written; if neither is owned, 0 is written and the method
                                    // returns early.
                                    if (!entryRegistry.containsEntry(remoteConfig.getRemoteConfig().getString("ringtone_fee"))) {
                                        context.getSharedPreferences("Ringtone", 0).edit().putInt("is_ads", 0).apply();
                                        return;
                                    }
                                }
                                context.getSharedPreferences("Ringtone", 0).edit().putInt("is_ads", 1).apply();
                            }
                        });
                    }
                }
            });
            return;
        }
        catch (BillingHelper.BillingException billingException) {
            billingException.printStackTrace();
            return;
        }
    }

    /**
     * Used by the setup callback to reach the helper; returns null until setupBillingHelper has
     * run.
     */
    public final BillingHelper getBillingHelper() {
        return this.billingHelper;
    }
}
