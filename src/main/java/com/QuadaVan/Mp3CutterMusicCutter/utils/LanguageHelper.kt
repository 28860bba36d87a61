package com.QuadaVan.Mp3CutterMusicCutter.utils

import android.content.Context
import java.util.Locale

class LanguageHelper {
    companion object {
        val english = "en"
        val vietnam = "vi"

        // Sets the locale on the context's and the application's resources; a recreate() shows it.
        fun setLanguage(context: Context, language: String) {
            val locale = Locale(language)
            Locale.setDefault(locale)
            for (resources in listOf(context.resources, context.applicationContext.resources)) {
                val config = resources.configuration
                config.setLocale(locale)
                resources.updateConfiguration(config, resources.displayMetrics)
            }
        }
    }
}
