package com.selraren.beautifulgirlbackground

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder

/**
 * The live wallpaper. SetWallpaperActivity starts it with the chosen raw video's name under
 * "vediostring"; the name is kept in the preferences, so the engine that the system binds later
 * plays it on the home screen, looping. Chosen from the system's list before any pick in the app, it
 * plays the first video, which is always open.
 */
class MovieLiveWallpaperService : WallpaperService() {
    private val PREF_NAME = "MyPrefs"
    private val KEY_VIDEO = "vediostring"

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an intent without the extra leaves the stored choice as it was.
        val videoName = intent?.getStringExtra(KEY_VIDEO)
        if (videoName != null) {
            getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().putString(KEY_VIDEO, videoName).apply()
        }
        // The service only stores the choice, and the engine reads it from the preferences, so the
        // system need not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onCreateEngine(): Engine {
        return VideoEngine()
    }

    inner class VideoEngine : Engine() {
        var mediaPlayer: MediaPlayer? = null
            private set

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // With nothing stored yet, this falls back to "video1", the video that is always open.
            val videoName = getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(KEY_VIDEO, "video1")
            val videoResourceId = resources.getIdentifier(videoName, "raw", packageName)
            mediaPlayer = MediaPlayer().apply {
                setDataSource(this@MovieLiveWallpaperService, Uri.parse("android.resource://" + packageName + "/" + videoResourceId))
                setSurface(holder.surface)
                isLooping = true
                // prepare() blocks until the video is ready, and start() must come after it.
                prepare()
                start()
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Each surface gets its own player, and the next onSurfaceCreated rereads the
            // preference, so a later choice takes effect on a new surface.
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }
}
