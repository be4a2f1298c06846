package com.selraren.beautifulgirlbackground

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.selraren.beautifulgirlbackground.databinding.ActivitySplashBinding
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Splash screen. It loads an app-open ad, checks connectivity, and always ends by starting
 * choosewallpaperActivity through startmainactivity.
 */
class splashActivity : AppCompatActivity() {

    private var appOpenAd: AppOpenAd? = null
    lateinit var binding: ActivitySplashBinding
    private var isAdLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This hides the navigation and status bars while the splash is shown.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN

        if (!isAdLoaded) {
            loadAppOpenAd()
        }

        networkPermission()
    }

    /**
     * Loading is asynchronous. showAppOpenAd runs later and falls through to choosewallpaperActivity if the
     * ad has not arrived.
     */
    private fun loadAppOpenAd() {
        val adRequest = AdRequest.Builder().build()

        AppOpenAd.load(this,getString(R.string.appopenad),adRequest,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT , object : AppOpenAd.AppOpenAdLoadCallback() {

            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                isAdLoaded = true
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                isAdLoaded = false
                Toast.makeText(this@splashActivity, "Ad failed to load: ${adError.message}", Toast.LENGTH_SHORT)
                    .show()
                startmainactivity() // Navigate even if the ad fails to load
            }
        })
    }
    /**
     * The ad is shown only if it finished loading before the delayed call. Otherwise the app moves
     * on at once.
     */
    private fun showAppOpenAd() {
        if (isAdLoaded && appOpenAd != null) {
            appOpenAd?.show(this)
            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Toast.makeText(this@splashActivity, "Ad failed to show: ${adError.message}", Toast.LENGTH_SHORT).show()
                    startmainactivity()
                }

                // After the user closes the ad, the app continues to choosewallpaperActivity.
                override fun onAdDismissedFullScreenContent() {
                    startmainactivity()
                }

                override fun onAdShowedFullScreenContent() {

                }
            }
        } else {
            startmainactivity() // Navigate without ad if it's not available
        }
    }


    /**
     * Any active connection (Wi-Fi, mobile, ethernet, VPN) schedules the ad step.
     */
    fun networkPermission() {
        val connectivityManager = this.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        if (networkInfo != null) {
            // The 8000 ms wait gives the ad load time to finish before the show attempt.
            // Handler() posts to this thread's looper.
            Handler().postDelayed({
                showAppOpenAd()
            }, 8000)
        } else {
            // With no active network, a dialog that cannot be cancelled asks the user to connect.
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.app_name)
            builder.setIcon(R.drawable.appicon)
            builder.setMessage("Do you want to Enable Wifi?")
            // This second setMessage replaces the first, so only this text is shown.
            builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to connect Wifi or Data")
                .setCancelable(false)
                .setPositiveButton("ok") { _, _ ->
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // Before Android Q, Wi-Fi can be switched on directly, and the connection
                        // is then checked again
                        var wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                        wifiManager?.isWifiEnabled = true
                        wifiManager?.reconnect()
                        networkPermission()
                    } else {
                        // This will open the settings panel with an option to enable wifi.
                        val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
                        // From API 29, apps cannot switch Wi-Fi on directly, so the system Wi-Fi
                        // panel is opened instead.
                        startActivityForResult(panelIntent, 1)
                    }
                }
            val alert = builder.create()
            alert.show()
            Toast.makeText(this, "Connect your internet", Toast.LENGTH_SHORT).show()
        }
    }

    /** Closing the Wi-Fi panel checks the connection again, so the app moves on once it is online. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            networkPermission()
        }
    }

    /**
     * finish removes the splash from the back stack, so Back from choosewallpaperActivity does not return
     * here.
     */
    fun startmainactivity() {
        val i = Intent(this,choosewallpaperActivity::class.java)
        startActivity(i)
        finish()
    }
}
