/*
 * Robolectric tests for the wallpaper grid, run on a tall 360x1000dp screen where item() expects a
 * bound view holder at every one of the eight positions. The tests share the "MyPrefs"
 * preferences. The grid writes storedTime and firstInstall on its first open. Later tests seed
 * those keys to put the first-launch time in the past. They then check which items open
 * SetWallpaperActivity with which video, and which stay locked with a toast.
 */
package com.selraren.beautifulgirlbackground

import android.content.Context
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class choosewallpaperActivityTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    /**
     * Formats now minus the given minutes to the minute, in the pattern the stored time uses. For
     * example, minutesAgo(720) is exactly twelve hours back.
     */
    private fun minutesAgo(minutes: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis() - minutes * 60_000))

    private fun openGrid(): choosewallpaperActivity {
        val grid = Robolectric.buildActivity(choosewallpaperActivity::class.java).setup().get()
        // Idling the main looper runs pending layout and posted work, so the RecyclerView has
        // bound holders before item() looks them up.
        shadowOf(Looper.getMainLooper()).idle()
        return grid
    }

    private fun item(grid: choosewallpaperActivity, position: Int) =
        grid.binding.recyclerview.findViewHolderForAdapterPosition(position)!!.itemView

    // The screens read the clock to the minute: start each test well before a minute ends.
    @Before
    fun awayFromTheEndOfAMinute() {
        // Waits in 100 ms steps until at most 45 s of the current minute have passed. At 50 s, for
        // example, it sleeps until the next minute begins, so minutesAgo and the screen read the
        // same minute.
        while (System.currentTimeMillis() % 60_000 > 45_000) Thread.sleep(100)
    }

    @Test
    fun firstOpenStoresTheTimeAndShowsEightWallpapersInTwoColumnsAndItemZeroOpens() {
        val grid = openGrid()
        assertEquals(minutesAgo(0), prefs.getString("storedTime", null))
        assertFalse(prefs.getBoolean("firstInstall", true))

        assertEquals(2, (grid.binding.recyclerview.layoutManager as StaggeredGridLayoutManager).spanCount)
        assertEquals(8, grid.binding.recyclerview.adapter!!.itemCount)
        for (position in 0 until 8) {
            val image = item(grid, position).findViewById<ImageView>(R.id.iv_theme)
            // Position p must show drawable videowall(p+1): for example, position 7 shows
            // videowall8.
            val expected = grid.resources.getIdentifier("videowall" + (position + 1), "drawable", grid.packageName)
            assertEquals(expected, shadowOf(image.drawable).createdFromResId)
        }

        item(grid, 0).performClick()
        val started = shadowOf(grid).nextStartedActivity
        assertEquals(SetWallpaperActivity::class.java.name, started.component!!.className)
        assertEquals("video1", started.getStringExtra("firstVideo"))
        assertEquals(0, started.getIntExtra("position", -1))
    }

    @Test
    fun laterOpenKeepsTheStoredTimeAndUnlockedItemsOpenTheirVideo() {
        // A stored time years in the past unlocks every item, and firstInstall false keeps the
        // grid from overwriting it.
        prefs.edit().putString("storedTime", "2020-01-01 00:00").putBoolean("firstInstall", false).commit()
        val grid = openGrid()
        assertEquals("2020-01-01 00:00", prefs.getString("storedTime", null))

        item(grid, 7).performClick()
        val started = shadowOf(grid).nextStartedActivity
        // Position 7 opens video9, not video8, so the video name is not position+1 for every item.
        assertEquals("video9", started.getStringExtra("firstVideo"))
        assertEquals(7, started.getIntExtra("position", -1))
    }

    @Test
    fun itemOneUnlocksAtTwelveWholeHours() {
        // 719 minutes is one minute short of twelve hours, so item 1 stays locked. The second open
        // at 720 minutes unlocks it, which puts the boundary exactly at whole hours.
        prefs.edit().putString("storedTime", minutesAgo(12 * 60 - 1)).putBoolean("firstInstall", false).commit()
        var grid = openGrid()
        val item = item(grid, 1)
        item.performClick()
        assertEquals("Unlocked After 12 Hours !!", ShadowToast.getTextOfLatestToast())
        // A locked item is dimmed to half alpha and disabled.
        assertEquals(0.5f, item.alpha)
        assertFalse(item.isEnabled)
        assertNull(shadowOf(grid).nextStartedActivity)

        prefs.edit().putString("storedTime", minutesAgo(12 * 60)).commit()
        grid = openGrid()
        item(grid, 1).performClick()
        assertEquals("video2", shadowOf(grid).nextStartedActivity.getStringExtra("firstVideo"))
    }

    @Test
    fun withNoStoredTimeAClickDoesNothing() {
        // With firstInstall false but no storedTime, nothing seeds a time, and a click must
        // neither open a screen nor show a toast.
        prefs.edit().putBoolean("firstInstall", false).commit()
        val grid = openGrid()
        item(grid, 0).performClick()
        assertNull(shadowOf(grid).nextStartedActivity)
        assertNull(ShadowToast.getLatestToast())
    }
}
