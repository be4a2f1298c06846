/*
 * Adapter that shows a fixed list of wallpaper thumbnails and, on tap, decides whether the tapped
 * item is unlocked. It decides by comparing the current time with a time string stored in shared
 * preferences. Item 0 opens as soon as any stored time exists, and item n (n ≥ 1) needs 12·n
 * elapsed hours. An unlocked tap starts SetWallpaperActivity with the matching videoList name and
 * the position. A locked tap dims and disables the item and shows a toast. Times move between the
 * helpers as "yyyy-MM-dd HH:mm" strings, written by getCurrentTimeFormatted and parsed back by
 * calculateTimeDifference.
 */
package com.selraren.beautifulgirlbackground

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class recyclerview(private val context: Context) : RecyclerView.Adapter<recyclerview.ViewHolder>() {

    /**
     * The preferences file and key must match whatever code writes the start time, and the value
     * must follow the same "yyyy-MM-dd HH:mm" pattern or parsing fails on tap.
     */
    private val PREF_NAME = "MyPrefs"
    private val KEY_TIME = "storedTime"

    /**
     * Its size sets getItemCount, so there are 8 items and positions run 0 to 7.
     */
    private var images = intArrayOf(R.drawable.videowall1, R.drawable.videowall2, R.drawable.videowall3, R.drawable.videowall4, R.drawable.videowall5, R.drawable.videowall6, R.drawable.videowall7,R.drawable.videowall8)

    private var videoList = arrayOf("video1","video2","video3","video4","video5","video6","video8","video9");

    /**
     * The row is inflated against parent so its layout params apply. attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imageView.setImageResource(images[position])
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        // The stored time is read when the item is bound and captured by the listener, so a value
        // written after binding is seen only once the item is rebound. A missing key yields the
        // empty default, and then taps do nothing.
        val storedTime = sharedPreferences.getString(KEY_TIME, "")
        holder.itemView.setOnClickListener {
            // Check if there is a stored time
            if (storedTime != null && storedTime.isNotEmpty()) {

                // Elapsed hours are computed at tap time against the current clock. If the clock
                // now reads earlier than the stored time, the result is negative and every timed
                // item counts as locked.
                val hoursDifference = calculateTimeDifference(storedTime,getCurrentTimeFormatted())

                // Position 0 has no waiting period. It opens on any tap once a stored time exists.
                if (position == 0) {

                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    // The same position indexes images and videoList, so videoList must have at
                    // least as many entries as images.
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    // The receiving activity gets the video name under "firstVideo" and the index
                    // under "position".
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)

                } else if (position ==  1 && hoursDifference >= 12) {

                    // Thresholds grow by 12 hours per position: 12, 24, 36 and so on up to 84 for
                    // position 7. Each unlocked branch restores full opacity and the enabled
                    // state, then launches the same intent as position 0.
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)

                } else if (position == 1 && hoursDifference < 12) {

                    // A disabled view no longer performs clicks, so later taps on this holder show
                    // no toast until it is enabled again. Each position has its own view type, so
                    // the dimmed holder is not handed to a different position.
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    holder.itemView.isClickable = false
                    Toast.makeText(context, "Unlocked After 12 Hours !!", Toast.LENGTH_SHORT).show()

                } else if (position ==  2 && hoursDifference>=24) {

                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)

                } else if (position == 2 && hoursDifference < 24) {

                    holder.itemView.isEnabled = false
                    holder.itemView.isClickable = false
                    holder.itemView.alpha = 0.5F
                    Toast.makeText(context, "Unlocked After 24 Hours !!", Toast.LENGTH_SHORT).show()

                }else if(position ==3 && hoursDifference >=36) {
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)
                }else if(position ==3 && hoursDifference <36){
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    holder.itemView.isClickable = false
                    Toast.makeText(context, "Unlocked After 36 Hours !!", Toast.LENGTH_SHORT).show()
                }else if(position == 4 && hoursDifference >= 48){
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)
                }else if(position ==4 && hoursDifference <48){
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    holder.itemView.isClickable = false
                    Toast.makeText(context, "Unlocked After 48 Hours !!", Toast.LENGTH_SHORT).show()
                } else if(position == 5 && hoursDifference >= 60){
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)
                }else if(position ==5 && hoursDifference <60){
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    holder.itemView.isClickable = false
                    Toast.makeText(context, "Unlocked After 60 Hours !!", Toast.LENGTH_SHORT).show()
                } else if(position == 6 && hoursDifference >= 72){
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)
                }else if(position == 6 && hoursDifference <72){
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    holder.itemView.isClickable = false
                    Toast.makeText(context, "Unlocked After 72 Hours !!", Toast.LENGTH_SHORT).show()
                }
                else if(position == 7 && hoursDifference >= 84){
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)
                }else if(position == 7 && hoursDifference <84){
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    Toast.makeText(context, "Unlocked After 84 Hours !!", Toast.LENGTH_SHORT).show()
                }
                else if(position == 8 && hoursDifference >= 96){
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)
                }else if(position == 8 && hoursDifference <96){
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    Toast.makeText(context, "Unlocked After 96 Hours !!", Toast.LENGTH_SHORT).show()
                }
                else if(position == 9 && hoursDifference >= 108){
                    holder.itemView.isEnabled = true
                    holder.itemView.alpha = 1.0F;
                    val i = Intent(context,SetWallpaperActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    i.putExtra("firstVideo",videoList[position])
                    i.putExtra("position",position)
                    context.startActivity(i)
                }else if(position == 9 && hoursDifference <108){
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    Toast.makeText(context, "Unlocked After 108 Hours !!", Toast.LENGTH_SHORT).show()
                }
                else {

                    // A position with no branch of its own is dimmed and disabled without a toast.
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.5F
                    holder.itemView.isClickable = false

                }
            }

        }
    }

    /**
     * Returning the position gives each item its own view type. RecyclerView then reuses a holder
     * only for the same position, so the enabled state and alpha set in the click branches stay
     * with that item.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The current time is formatted at minute precision in the same pattern that
     * calculateTimeDifference parses, so seconds are dropped before the comparison.
     */
    private fun getCurrentTimeFormatted(): String {
        val currentTime = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return dateFormat.format(currentTime)
    }

    /**
     * Both strings are parsed with one pattern. A string that does not start with that pattern
     * makes SimpleDateFormat throw ParseException, which escapes into the click listener.
     */
    private fun calculateTimeDifference(storedTime: String, currentTime: String): Long {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val storedDate = dateFormat.parse(storedTime)
        val currentDate = dateFormat.parse(currentTime)
        // Example: stored 10:30 and current 22:15 on the same day differ by 705 minutes, which is
        // 42,300,000 ms.
        val differenceInMillis = currentDate!!.time - storedDate!!.time
        // Integer division truncates toward zero. The 42,300,000 ms above becomes 11 hours, so
        // position 1 (12 hours) stays locked until 22:30.
        return differenceInMillis / (60 * 60 * 1000)
    }

    /**
     * The count follows images, not videoList.
     */
    override fun getItemCount(): Int {
        return images.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The thumbnail view is looked up once per holder, and onBindViewHolder only swaps its
         * drawable.
         */
        val imageView: ImageView = view.findViewById(R.id.iv_theme)
    }

}
