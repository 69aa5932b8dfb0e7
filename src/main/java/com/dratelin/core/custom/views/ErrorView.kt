/*
 * Builds its own children in code: a centred message above a retry button, stacked vertically.
 * setError fills the message and setOnRetryClickListener wires the button, and the two can be
 * called in any order.
 */
package com.dratelin.core.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dratelin.R
import com.dratelin.data.network.errorhandling.Resource

/**
 * Shows why a load failed, with a button that tries again.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val textViewMessage = TextView(context)
    private val buttonRetry = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        textViewMessage.gravity = Gravity.CENTER
        buttonRetry.setText(R.string.retry)
        addView(textViewMessage)
        addView(buttonRetry)
    }

    fun setError(error: Resource.Error<*>) {
        // An error with no message shows the connection error text instead.
        textViewMessage.text = error.error.message ?: context.getString(R.string.toast_connection_error)
    }

    fun setOnRetryClickListener(listener: () -> Unit) {
        buttonRetry.setOnClickListener { listener() }
    }
}
