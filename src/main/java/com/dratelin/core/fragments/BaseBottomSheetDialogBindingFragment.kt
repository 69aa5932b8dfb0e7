/*
 * Sets up a bottom sheet dialog fragment on a layout that may or may not use data binding, with
 * optional Dagger injection. onCreateView builds the binding when the layout is a binding layout,
 * else inflates it plainly, and looks up the close icon; bind reaches the binding while the view
 * exists, and onDestroyView clears both references.
 */
package com.dratelin.core.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dratelin.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.support.AndroidSupportInjection

/**
 * A bottom sheet whose layout [getLayoutId] is a data-binding layout. It is injected when
 * [enableDependencyInjection] says so, and its close icon has the id "image_view_close".
 */
abstract class BaseBottomSheetDialogBindingFragment : BottomSheetDialogFragment() {

    abstract fun getLayoutId(): Int

    /**
     * Defaults to false, so a subclass must override it to return true to be injected in onAttach.
     */
    open fun enableDependencyInjection(): Boolean = false

    /**
     * Not set here; it must be assigned before it is read, or the lateinit access throws.
     */
    lateinit var behavior: BottomSheetBehavior<*>

    var imageViewClose: ImageView? = null
        private set

    private var binding: ViewDataBinding? = null

    override fun onAttach(context: Context) {
        if (enableDependencyInjection()) {
            AndroidSupportInjection.inject(this)
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // A layout without data binding leaves binding null, so it falls back to a plain inflate
        // and bind then passes null to its block.
        val view = binding?.root ?: inflater.inflate(getLayoutId(), container, false)
        // Null when the layout has no view with that id.
        imageViewClose = view.findViewById(R.id.image_view_close)
        return view
    }

    /**
     * Hands the layout's binding to [block] and applies its changes.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> bind(block: (T?) -> Unit) {
        block(binding as T?)
        binding?.executePendingBindings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        imageViewClose = null
    }
}
