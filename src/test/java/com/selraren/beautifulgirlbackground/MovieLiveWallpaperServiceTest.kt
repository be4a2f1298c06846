package com.selraren.beautifulgirlbackground

import android.content.Intent
import android.net.Uri
import android.view.SurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MovieLiveWallpaperServiceTest {

    private fun playing(service: MovieLiveWallpaperService, video: String): MovieLiveWallpaperService.VideoEngine {
        val uri = Uri.parse("android.resource://" + service.packageName + "/" + service.resources.getIdentifier(video, "raw", service.packageName))
        // This registers a 1000 ms clip with no preparation delay under the exact data source, so
        // setDataSource, prepare() and start() succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, uri), ShadowMediaPlayer.MediaInfo(1000, 0))
        val engine = service.onCreateEngine() as MovieLiveWallpaperService.VideoEngine
        engine.onSurfaceCreated(SurfaceView(service).holder)
        val player = engine.mediaPlayer!!
        // The URI is built the same way as the service builds it, so a wrong video name fails
        // here.
        assertEquals(DataSource.toDataSource(service, uri), shadowOf(player).dataSource)
        assertTrue(player.isLooping)
        assertTrue(player.isPlaying)
        return engine
    }

    @Test
    fun wallpaperPlaysTheVideoThatTheScreenChoseLoopingAndSwitchesOnALaterChoice() {
        val screen = Robolectric.buildActivity(SetWallpaperActivity::class.java, Intent().putExtra("firstVideo", "video3")).setup().get()
        val service = Robolectric.setupService(MovieLiveWallpaperService::class.java)
        playing(service, "video1") // before any choice: the first video, always open
        // Robolectric only records the service that the screen started, so its intent is handed to
        // onStartCommand by hand.
        service.onStartCommand(shadowOf(screen).nextStartedService, 0, 1)
        val engine = playing(service, "video3")
        val player = engine.mediaPlayer!!
        // A fresh holder works because onSurfaceDestroyed uses the holder only in the super call.
        engine.onSurfaceDestroyed(SurfaceView(service).holder)
        // END is the player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)

        // The new engine that playing() creates rereads the preference, so it plays video8.
        service.onStartCommand(Intent().putExtra("vediostring", "video8"), 0, 2)
        playing(service, "video8")
    }
}
