/*
 * Inflates the set-wallpaper layout with no parent, and looks up the video view and the button
 * once, at construction, in that inflated tree.
 */
package com.selraren.beautifulgirlbackground.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.VideoView
import com.selraren.beautifulgirlbackground.R

/** Binding for activity_set_wallpaper, written by hand as the build has no view-binding generator. */
class ActivitySetWallpaperBinding private constructor(val root: View) {
    val videoView: VideoView = root.findViewById(R.id.videoView)
    val setWallpaperBtn: Button = root.findViewById(R.id.setWallpaperBtn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySetWallpaperBinding {
            // Passing a null parent with attachToRoot false returns the layout's root unattached,
            // so the caller has to attach root itself.
            return ActivitySetWallpaperBinding(inflater.inflate(R.layout.activity_set_wallpaper, null, false))
        }
    }
}
