/*
 * Plays a chosen raw-resource video as a looping preview and lets the user apply it as this app's
 * live wallpaper. onCreate reads the video name and position from the launching intent and passes
 * the name to MovieLiveWallpaperService. It then starts the preview and compares the first-launch
 * time stored by choosewallpaperActivity with the current time to decide what the button step
 * shows. Tapping the button opens the system live-wallpaper screen through
 * prepareLiveWallpaperIntent, and onActivityResult reports success.
 */
package com.selraren.beautifulgirlbackground

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.selraren.beautifulgirlbackground.databinding.ActivitySetWallpaperBinding
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SetWallpaperActivity : AppCompatActivity() {
    lateinit var binding: ActivitySetWallpaperBinding
    /**
     * Assigned only inside the button's click listener, so it must not be read before the first
     * tap.
     */
    lateinit var wallpaperManager: WallpaperManager
    /**
     * Replaced in onCreate before videoPlay uses it; it holds a raw resource name, not a file
     * path.
     */
    private var videoPath: String = " "
    /**
     * Ties the chooser launch in the click listener to the check in onActivityResult; any other
     * request code is ignored there.
     */
    private val SET_WALLPAPER_REQUEST_CODE = 100
    /**
     * Both keys must match choosewallpaperActivity, which writes the time this activity reads.
     */
    private val PREF_NAME = "MyPrefs"
    private val KEY_TIME = "storedTime"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetWallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read before the local intent declared below shadows the Activity's intent property. A
        // missing extra makes toString() yield the text "null", and a missing position defaults to
        // 0.
        videoPath = intent.getStringExtra("firstVideo").toString()
        val position = intent.getIntExtra("position", 0)

        // From here to the end of onCreate, intent means this service intent, not the one that
        // launched the activity.
        val intent = Intent(
            this@SetWallpaperActivity,
            MovieLiveWallpaperService::class.java
        )
        intent.putExtra(
            "vediostring",

            videoPath
        )
        // Started before the preview and before the user confirms anything, so the service gets
        // the video name even if the chooser is later cancelled.
        startService(intent)
        videoPlay()

        val sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        // The empty default means no first launch has been recorded, and then the whole position
        // check below is skipped.
        val storedTime = sharedPreferences.getString(KEY_TIME, "")

        if (!storedTime.isNullOrEmpty()) {
            val currentTime = getCurrentTimeFormatted()
            // Whole hours since the first launch, truncated: stored at 08:00 and now 19:59 the
            // same day gives 11.
            val hoursDifference = calculateTimeDifference(storedTime, currentTime)
            // For positions 1 to 9 the threshold is 12 hours times the position, so position 3
            // needs 36. Position 0 has no wait, and a position outside 0..9 matches no branch and
            // leaves the button as the layout inflated it.
            when (position) {
                0 -> binding.setWallpaperBtn.visibility = View.VISIBLE
                1 -> {
                    // When fewer hours than the threshold have passed, a short toast names the
                    // wait for this position.
                    if (hoursDifference >= 12) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE

                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 12 Hours !!",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }

                2 -> {
                    if (hoursDifference >= 24) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE

                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 1 Day !!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }

                3 -> {
                    if (hoursDifference >= 36) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 36 Hours !!",
                            Toast.LENGTH_SHORT
                        ).show()


                    }

                }

                4 -> {
                    if (hoursDifference >= 48) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 2 Days !!",
                            Toast.LENGTH_SHORT
                        ).show()


                    }
                }

                5 -> {
                    if (hoursDifference >= 60) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 60 Hours !!",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }

                6 -> {
                    if (hoursDifference >= 72) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 3 Days !!",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }

                7 -> {
                    if (hoursDifference >= 84) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 84 Hours !!",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }

                8 -> {
                    if (hoursDifference >= 96) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 96 Hours !!",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
                9 -> {
                    if (hoursDifference >= 108) {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                    } else {
                        binding.setWallpaperBtn.visibility = View.VISIBLE
                        Toast.makeText(
                            this@SetWallpaperActivity,
                            "Unlocked After 108 Hours !!",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }

        }

        binding.setWallpaperBtn.setOnClickListener {
            // The chooser is started before clearWallpaper() runs. Clearing resets the wallpaper to
            // the default at once, so it runs only when this app's wallpaper is already set: the
            // chooser then sets it again with the new video, and any other wallpaper survives a
            // cancel. Any IOException from clearing is swallowed, so the chooser still opens.
            startActivityForResult(prepareLiveWallpaperIntent(false), SET_WALLPAPER_REQUEST_CODE)
            wallpaperManager =
                WallpaperManager.getInstance(this)
            try {
                // wallpaperInfo is null while a static image is the wallpaper, so the comparison
                // is false and nothing is cleared.
                if (wallpaperManager.wallpaperInfo?.packageName == packageName) {
                    wallpaperManager.clearWallpaper()
                }
            } catch (ignored: IOException) {
            }
        }

    }

    /**
     * Parses both strings with the same minute-precision pattern they were written in; a string
     * that does not fit throws ParseException. Seconds are lost, so two times within the same
     * minute give 0.
     */
    private fun calculateTimeDifference(storedTime: String, currentTime: String): Long {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val storedDate = format.parse(storedTime)
        val currentDate = format.parse(currentTime)

        // Milliseconds; this is negative if the device clock now reads earlier than the stored
        // time.
        val difference = currentDate.time - storedDate.time

        // Calculate hours
        val hoursDifference = difference / (1000 * 60 * 60)

        // Long division truncates toward zero: 12 h 59 min (46,740,000 ms) divided by 3,600,000
        // gives 12.
        return hoursDifference // Return the difference in hours
    }

    /**
     * Must keep the same pattern as calculateTimeDifference and choosewallpaperActivity, or the
     * stored and current strings stop parsing alike.
     */
    private fun getCurrentTimeFormatted(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return dateFormat.format(Date())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser returns a different result code and shows nothing.
        if (requestCode == SET_WALLPAPER_REQUEST_CODE && resultCode == RESULT_OK) {
            Toast.makeText(this, "Live Wallpaper Applied", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Looks the name up among raw resources; an unknown name yields id 0, so the URI then points
     * at no video.
     */
    private fun videoPlay() {
        val videoResourceId = resources.getIdentifier(
            videoPath,
            "raw",
            packageName
        )
        // Method to handle video playback
        val videoView = binding.videoView
        // The android.resource scheme with a numeric id lets VideoView open a resource packaged in
        // the app.
        val videoUri = Uri.parse("android.resource://" + packageName + "/" + videoResourceId)
        videoView.setVideoURI(videoUri)
        videoView.requestFocus()
        videoView.start()

        // VideoView itself has no looping switch, so looping is set on the MediaPlayer handed over
        // once the video is prepared.
        videoView.setOnPreparedListener { mediaPlayer -> mediaPlayer.isLooping = true }
    }

    override fun onResume() {
        super.onResume()
        // onCreate already called videoPlay, so the first display sets up playback twice. Each
        // later return to the foreground loads and starts the video again.
        videoPlay()
    }

    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    companion object {
        @JvmStatic
        fun prepareLiveWallpaperIntent(showAllLiveWallpapers: Boolean): Intent {
            val intent = Intent()
            if (showAllLiveWallpapers || Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.action = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"
            } else {
                intent.action = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER"
                // The system preview reads its target component from this extra. The one call in
                // this activity passes false, so on newer devices this branch is the one taken.
                intent.putExtra(
                    "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    ComponentName(
                        MovieLiveWallpaperService::class.java.getPackage().getName(),
                        MovieLiveWallpaperService::class.java.getCanonicalName()
                    )
                )
            }
            return intent
        }
    }
}
