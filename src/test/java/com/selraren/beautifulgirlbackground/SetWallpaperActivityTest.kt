package com.selraren.beautifulgirlbackground

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SetWallpaperActivityTest {

    private fun openFromGrid(video: String, position: Int): SetWallpaperActivity {
        // The grid stores the first-launch time on its first open.
        Robolectric.buildActivity(choosewallpaperActivity::class.java).setup()
        val intent = Intent().putExtra("firstVideo", video).putExtra("position", position)
        return Robolectric.buildActivity(SetWallpaperActivity::class.java, intent).setup().get()
    }

    @Test
    fun screenStartsTheWallpaperWithTheVideoAndPreviewsIt() {
        val screen = openFromGrid("video3", 2)

        val service = shadowOf(screen).nextStartedService
        assertEquals(ComponentName(screen, MovieLiveWallpaperService::class.java), service.component)
        assertEquals("video3", service.getStringExtra("vediostring"))
        val video3 = screen.resources.getIdentifier("video3", "raw", screen.packageName)
        assertEquals("android.resource://" + screen.packageName + "/" + video3, shadowOf(screen.binding.videoView).videoURIString)
        assertEquals(View.VISIBLE, screen.binding.setWallpaperBtn.visibility)
        assertEquals("Unlocked After 1 Day !!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun buttonOpensTheChooserForThisWallpaperAndReportsItApplied() {
        val screen = openFromGrid("video1", 0)
        screen.binding.setWallpaperBtn.performClick()

        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.intent.action)
        assertEquals(
            ComponentName(screen, MovieLiveWallpaperService::class.java),
            chooser.intent.getParcelableExtra<ComponentName>("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT")
        )
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertEquals(0, ShadowToast.shownToastCount())
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        assertEquals("Live Wallpaper Applied", ShadowToast.getTextOfLatestToast())
    }
}
