package com.dratelin.data.models

import androidx.annotation.ColorRes
import com.dratelin.R

/**
 * The colour an item is shown on.
 */
enum class BackgroundColor(@ColorRes val colorId: Int) {
    GRAY(R.color.background_color_gray),
    BLUE(R.color.background_color_blue),
    GREEN(R.color.background_color_green),
    ORANGE(R.color.background_color_orange)
}
