/*
 * Robolectric tests for the splash screen's timing and connectivity check. When connected, by the
 * default network or by an ethernet network set on the ConnectivityManager shadow, it opens the
 * grid after seven to eight seconds of main-looper time and finishes. When offline, it shows a
 * non-cancelable dialog and a toast. The dialog's OK button then opens the Wi-Fi settings panel
 * for a result, and a result that arrives once connected moves on to the grid. Time advances
 * through idleFor, so no test waits on the real clock.
 */
package com.selraren.beautifulgirlbackground

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class splashActivityTest {

    @Test
    fun connectedSplashShowsTheAdThenOpensTheGrid() {
        val splash = Robolectric.buildActivity(splashActivity::class.java).setup().get()
        // After seven seconds of looper time nothing has started yet, so the move to the grid must
        // be scheduled later than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertNull(shadowOf(splash).nextStartedActivity)

        // One more second, eight in all, is enough for the grid to start and the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(ComponentName(splash, choosewallpaperActivity::class.java), shadowOf(splash).nextStartedActivity.component)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun ethernetSplashAlsoOpensTheGrid() {
        // An ethernet active network must count as connected too, not only Wi-Fi or mobile data.
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED)
        )
        val splash = Robolectric.buildActivity(splashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(ComponentName(splash, choosewallpaperActivity::class.java), shadowOf(splash).nextStartedActivity.component)
    }

    @Test
    fun offlineSplashAsksToConnectAndMovesOnOnceConnected() {
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network is the offline case that brings up the dialog.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(splashActivity::class.java).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Back and outside touches cannot dismiss the dialog, which leaves OK as the way forward.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(
            "You need to have Mobile Data or wifi to access this. Press ok to connect Wifi or Data",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        assertEquals("Connect your internet", ShadowToast.getTextOfLatestToast())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's button click is handled through a posted message, so the looper must idle
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(splash).nextStartedActivityForResult
        assertEquals(Settings.Panel.ACTION_WIFI, started.intent.action)
        // receiveResult finds the request code by matching this started intent, so the result
        // below comes back under request code 1.
        assertEquals(1, started.requestCode)

        // Connected in the panel: closing it moves the app on to the grid.
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        // The result code is CANCELED, so moving on must rest on the network now being connected
        // rather than on the code.
        shadowOf(splash).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        // After the panel's result, the same eight-second wait applies before the grid starts.
        assertEquals(ComponentName(splash, choosewallpaperActivity::class.java), shadowOf(splash).nextStartedActivity.component)
    }
}
