package com.dratelin.data.extensions

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dratelin.R
import com.dratelin.core.utils.android.dp

/**
 * Shows [message] as an error toast in the middle of the screen for [duration]
 * (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
 */
@Suppress("DEPRECATION")
fun showCenterToastyError(context: Context, message: String, duration: Int) {
    Toast(context).apply {
        view = TextView(context).apply {
            text = message
            setTextColor(Color.WHITE)
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorToastError))
            setPadding(24.dp, 12.dp, 24.dp, 12.dp)
        }
        this.duration = duration
        setGravity(Gravity.CENTER, 0, 0)
    }.show()
}
