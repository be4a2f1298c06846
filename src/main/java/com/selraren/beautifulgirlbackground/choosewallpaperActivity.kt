/*
 * Shows the wallpaper choices in a two-column staggered grid backed by the recyclerview adapter.
 * On the app's first launch it also records the current time for SetWallpaperActivity's unlock
 * check. The first-launch flag and the time are saved together in one edit, so the timestamp is
 * written once and kept on later launches.
 */
package com.selraren.beautifulgirlbackground

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.selraren.beautifulgirlbackground.databinding.ActivityChoosewallpaperBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class choosewallpaperActivity : AppCompatActivity() {
    private lateinit var adapter: recyclerview
    lateinit var binding: ActivityChoosewallpaperBinding
    private val PREF_NAME = "MyPrefs"
    private val KEY_TIME = "storedTime"
    private val KEY_FIRST_INSTALL = "firstInstall"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChoosewallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Two columns that scroll vertically.
        binding.recyclerview.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = recyclerview(this)
        binding.recyclerview.adapter = adapter

        val sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        // A missing key counts as the first launch; afterwards the flag is false, so the stored
        // time stays the original one.
        val isFirstInstall = sharedPreferences.getBoolean(KEY_FIRST_INSTALL, true)
        if (isFirstInstall) {
            // App is opened for the first time, store the current time
            val currentTimeString = getCurrentTimeFormatted()
            val editor = sharedPreferences.edit()
            editor.putString(KEY_TIME, currentTimeString)
            editor.putBoolean(KEY_FIRST_INSTALL, false)
            // apply() saves in the background, so the activity does not wait on disk.
            editor.apply()
        }
    }




    /**
     * The pattern must match the one SetWallpaperActivity parses with, since that activity reads
     * this string back.
     */
    private fun getCurrentTimeFormatted(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return dateFormat.format(Date())
    }
}
