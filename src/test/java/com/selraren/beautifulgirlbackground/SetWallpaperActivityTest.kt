/*
 * Robolectric tests for SetWallpaperActivity, each opened by openFromGrid with the extras the grid
 * screen sends. They check three things. Opening starts MovieLiveWallpaperService with the chosen
 * video and previews that video from raw resources. The button launches the live-wallpaper
 * chooser, and a toast appears only on RESULT_OK. The button clears nothing until this app's
 * service is the current wallpaper. The last test swaps WallpaperManager's internal service for a
 * counting proxy and puts the real one back at the end.
 */
package com.selraren.beautifulgirlbackground

import android.Manifest
import android.app.Activity
import android.app.IWallpaperManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SetWallpaperActivityTest {

    private fun openFromGrid(video: String, position: Int): SetWallpaperActivity {
        // The grid stores the first-launch time on its first open.
        Robolectric.buildActivity(choosewallpaperActivity::class.java).setup()
        // These extras mirror the grid's click intent: for example, video3 at position 2.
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
        // Position 2 still opens the screen, but it also shows the one-day unlock message.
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
        // A cancelled chooser must show no toast at all, and only RESULT_OK shows the applied
        // message.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertEquals(0, ShadowToast.shownToastCount())
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        assertEquals("Live Wallpaper Applied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun buttonClearsOnlyThisAppsOwnWallpaperSoACancelKeepsAnyOther() {
        val screen = openFromGrid("video2", 1)
        // Robolectric's wallpaper service ignores clears, so they are counted on their way to it.
        val wallpaperManager = WallpaperManager.getInstance(screen)
        // sGlobals holds WallpaperManager's binder service in mService. The proxy counts
        // clearWallpaper calls, then forwards every call to the saved service with the same
        // arguments.
        val globals = ReflectionHelpers.getStaticField<Any>(WallpaperManager::class.java, "sGlobals")
        val service = ReflectionHelpers.getField<IWallpaperManager>(globals, "mService")
        var clears = 0
        ReflectionHelpers.setField(globals, "mService", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWallpaperManager::class.java)) { _, method, args ->
            if (method.name == "clearWallpaper") clears++
            method.invoke(service, *(args ?: arrayOf()))
        })

        screen.binding.setWallpaperBtn.performClick()
        // With no component set, this app's service is not the current wallpaper, so the click
        // must not clear anything.
        assertEquals(0, clears)

        // setWallpaperComponent requires SET_WALLPAPER_COMPONENT, and granting it lets the test
        // make this app's service current.
        shadowOf(screen.application).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT)
        wallpaperManager.setWallpaperComponent(ComponentName(screen, MovieLiveWallpaperService::class.java))
        screen.binding.setWallpaperBtn.performClick()
        assertTrue(clears > 0)
        // Putting the saved service back keeps the counting proxy from outliving this test.
        ReflectionHelpers.setField(globals, "mService", service)
    }
}
