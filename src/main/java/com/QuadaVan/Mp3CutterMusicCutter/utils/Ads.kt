/*
 * Schedules repeating broadcast alarms and loads ads with fallbacks. loadBanner adds a Facebook
 * banner to the layout; if it fails, FacebookFallbackListener swaps in an Admob banner and loads
 * that. If the Admob banner also fails, AdHideListener hides the whole layout. loadInterstitial
 * loads a Google interstitial that InterstitialFallbackListener shows as soon as it loads, and on
 * failure retries once with the second key. Each listener keeps the views and layout it was
 * created with.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup

import com.QuadaVan.Mp3CutterMusicCutter.receiver.Notifycation
import com.QuadaVan.Mp3CutterMusicCutter.receiver.Notifycation22
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class Ads(){
    companion object {

        /**
         * Both branches first fire after 15 minutes (1000*60*15 = 900,000 ms). They repeat every
         * 20 minutes on Oreo and later and every 15 minutes before it, always with request code 0.
         */
        fun scheduleNotificationAlarm(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val alarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                val pendingIntent =
                        PendingIntent.getBroadcast(context, 0, Intent(context,
                                Notifycation22::class.java), 0)
                val timeInMillis = System.currentTimeMillis() + 1000 * 60 * 15
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis,
                        (1000 * 60 * 20).toLong(), pendingIntent)
            } else {
                val intent = Intent(context, Notifycation22::class.java)
                val pendingIntent = PendingIntent.getBroadcast(context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT)

                val alarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val timeInMillis = System.currentTimeMillis() + 1000 * 60 * 15
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis,
                        (1000 * 60 * 15).toLong(), pendingIntent)
            }
        }

        /**
         * First fires after 3,600,000 ms (one hour) and repeats every 7,200,000 ms (two hours).
         * setRepeating with an equal PendingIntent replaces the earlier alarm rather than adding a
         * second one.
         */
        fun scheduleDailyReminder(context: Context){
            val intent = Intent(context, Notifycation::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val alarmManager =
                    context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val currentTimeMillis = 1000 * 60 * 60 + System.currentTimeMillis()
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTimeMillis,
                    (1000 * 60 * 60 * 2).toLong(), pendingIntent)
        }



        /**
         * layout must not be null, since it is dereferenced with !! before anything is added.
         */
        fun loadBanner(context: Context, layout: ViewGroup?,
                       keyFb : String, keyAdmob : String): AdViews {
            // The Admob banner is neither attached nor loaded here; only FacebookFallbackListener
            // does that, after a Facebook error.
            val bottomBanner = AdView(context)
            bottomBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
            bottomBanner.setAdUnitId(keyAdmob)
            bottomBanner.setAdListener(AdHideListener(layout))
            val adView = com.facebook.ads.AdView(context, keyFb, AdSize.BANNER_HEIGHT_50)
            adView.setAdListener(FacebookFallbackListener(layout, adView, bottomBanner))
            layout!!.addView(adView)
            adView.loadAd()
            // Returns both views so the caller keeps a handle on the one shown and on the
            // fallback.
            return AdViews(adView, bottomBanner)
        }


        /**
         * Requests with key first; on failure the listener calls this again with key2 as the key
         * and an empty string as the next fallback, and an empty fallback ends the tries.
         */
        fun loadInterstitial(context: Context, key: String, key2 : String) {
            // A new InterstitialAd is created on each call, and its listener shows it as soon as
            // it loads.
            val interstitial = InterstitialAd(context)
            interstitial.setAdUnitId(key)
            interstitial.setAdListener(InterstitialFallbackListener(interstitial,  context, key2))
            val request = AdRequest.Builder().build()
            interstitial.loadAd(request)
        }

        class AdViews(val facebookView: com.facebook.ads.AdView,
                      val admobView: com.google.android.gms.ads.AdView)
    }

    /**
     * Admob AdListener
     */
    class AdHideListener constructor(private val layout: ViewGroup?) : com.google.android.gms.ads.AdListener() {
        /**
         * Once the Admob fallback fails, the container is hidden and no banner remains.
         */
        override fun onAdFailedToLoad(errorCode: Int) {
            layout!!.visibility = View.GONE
        }
    }

    /**
     * Facebook AdListener that falls back to admob if it fails to load.
     */
    class FacebookFallbackListener(private val layout: ViewGroup?, private val adView: com.facebook.ads.AdView, private val bottomBanner: com.google.android.gms.ads.AdView) : AdListener {
        /**
         * addView throws IllegalStateException if the Admob view already has a parent, for example
         * on a second error; catching it lets the load below still run.
         */
        override fun onError(ad: Ad, error: AdError) {
            try {
                layout!!.removeView(adView)
                layout.addView(bottomBanner)
            }catch (e: IllegalStateException){
                e.message
            }
            val request = AdRequest.Builder().build()
            bottomBanner.loadAd(request)
        }

        /**
         * The other Facebook callbacks need no action.
         */
        override fun onAdClicked(ad: Ad?) {}

        override fun onLoggingImpression(ad: Ad?) {}

        override fun onAdLoaded(ad: Ad?) {}
    }

    class InterstitialFallbackListener(private val interstitialGoogle: InterstitialAd,
                                       private val context: Context,
                                       private val dfpCode : String): com.google.android.gms.ads.AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            // Nothing else calls show, so the ad appears whenever loading completes.
            interstitialGoogle.show()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            // Trace loadInterstitial(ctx, A, B): A fails, so this calls loadInterstitial(ctx, B,
            // ""); if B fails, dfpCode is empty and nothing more is requested, so at most two
            // requests are made.
            if (dfpCode.isNotEmpty()) {
                loadInterstitial(context, dfpCode, "")
            }
        }
    }
}
