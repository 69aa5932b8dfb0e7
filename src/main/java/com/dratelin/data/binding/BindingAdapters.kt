package com.dratelin.data.binding

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.dratelin.R
import com.dratelin.data.glide.GlideApp
import javax.inject.Inject

/**
 * The binding adapters that layouts reach through the default DataBindingComponent.
 */
class BindingAdapters @Inject constructor() {

    /**
     * Loads a profile picture, showing the default avatar until it arrives or when there is none.
     */
    @BindingAdapter("imageUrlWithDefaultProfilePlaceholder")
    fun setImageUrlWithDefaultProfilePlaceholder(imageView: ImageView, url: String?) {
        GlideApp.with(imageView)
            .load(url)
            .placeholder(R.drawable.ic_default_profile)
            .error(R.drawable.ic_default_profile)
            .circleCrop()
            .into(imageView)
    }
}
