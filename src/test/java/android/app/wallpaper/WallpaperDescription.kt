// Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
// which the SDK 35 runtime lacks, so without it WallpaperManager cannot load in the tests.
package android.app.wallpaper

/**
 * It is left empty because only its name has to resolve for WallpaperManager to load.
 */
class WallpaperDescription
