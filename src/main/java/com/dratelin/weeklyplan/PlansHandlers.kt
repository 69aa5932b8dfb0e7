package com.dratelin.weeklyplan

import android.view.View

/**
 * What the weekly plan's sheets do for their buttons.
 */
interface PlansHandlers {
    fun onCloseClicked(view: View)
    fun onOKButtonClicked()
}
