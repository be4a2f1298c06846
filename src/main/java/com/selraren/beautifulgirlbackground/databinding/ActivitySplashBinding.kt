package com.selraren.beautifulgirlbackground.databinding

import android.view.LayoutInflater
import android.view.View
import com.selraren.beautifulgirlbackground.R

/** Binding for activity_splash, written by hand as the build has no view-binding generator. */
class ActivitySplashBinding private constructor(val root: View) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding {
            // No views are looked up here. Only the root, inflated with no parent, is exposed.
            return ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false))
        }
    }
}
