package com.QuadaVan.Mp3CutterMusicCutter.receiver

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote
import java.util.Random

class Notifycation22 : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val remoteConfig = Remote.getInstance()
        val listVideos = remoteConfig.getRemoteConfig().getString("listVideos")
        // Trailing empty pieces are dropped, so "a,b," gives two links, and an empty value gives
        // none, which returns here.
        val array = listVideos!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (array.isEmpty()) {
            return
        }
        val random = Random()
        val index = random.nextInt(array.size)
        Log.e("VIDEO", "index " + index)
        val url = array[index]
        Log.e("VIDEO", "url " + url)
        var uri = Uri.parse(url)
        try {
            val applicationInfo = context.packageManager.getApplicationInfo("com.facebook.katana", 0)
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=$url")
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        try {
            // The new-task flag is needed because a receiver's context is not an activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

    }
}
