package com.selraren.beautifulgirlbackground.databinding

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.selraren.beautifulgirlbackground.R

/** Binding for activity_choosewallpaper, written by hand as the build has no view-binding generator. */
class ActivityChoosewallpaperBinding private constructor(val root: RecyclerView) {
    /**
     * The layout's root must be the RecyclerView itself, because inflate casts the root to
     * RecyclerView.
     */
    val recyclerview: RecyclerView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityChoosewallpaperBinding {
            return ActivityChoosewallpaperBinding(
                inflater.inflate(R.layout.activity_choosewallpaper, null, false) as RecyclerView
            )
        }
    }
}
