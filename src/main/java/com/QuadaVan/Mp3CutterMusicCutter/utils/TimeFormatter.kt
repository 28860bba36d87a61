package com.QuadaVan.Mp3CutterMusicCutter.utils

class TimeFormatter {
    companion object {

        /** "m:ss", or "h:mm:ss" from one hour on. */
        fun formatDuration(ms: Long): String {
            val seconds = ms / 1000
            val hours = seconds / 3600
            val minutes = seconds / 60 % 60
            val rest = (seconds % 60).toString().padStart(2, '0')
            return if (hours > 0) "$hours:" + minutes.toString().padStart(2, '0') + ":$rest" else "$minutes:$rest"
        }

        /** Position as a percentage of the length, 0 while the length is unknown. */
        fun positionToProgress(current: Long, total: Long): Int {
            return if (total == 0L) 0 else (current * 100 / total).toInt()
        }

        /** A 0..100 bar value back to milliseconds. */
        fun convertProgress(progress: Int, duration: Int): Int {
            return (duration.toLong() * progress / 100).toInt()
        }
    }
}
