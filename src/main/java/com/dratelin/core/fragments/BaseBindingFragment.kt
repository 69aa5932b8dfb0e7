/*
 * Inflates a data-binding layout for a Dagger-injected fragment and holds its binding while the
 * view exists. onAttach injects, onCreateView builds the binding from layoutId, bind runs subclass
 * code on it, and onDestroyView drops it, so bind hands null to its block before the view is made
 * or after it is gone.
 */
package com.dratelin.core.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/**
 * An injected fragment whose layout [layoutId] is a data-binding layout.
 */
abstract class BaseBindingFragment : Fragment() {

    abstract val layoutId: Int

    private var binding: ViewDataBinding? = null

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to container;
        // a null binding returns no view.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding?.root
    }

    /**
     * Runs [block] on the layout's binding and applies its changes.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> bind(block: T?.() -> Unit) {
        (binding as T?).block()
        // Applies the block's changes now rather than on the next frame; the cast above is
        // unchecked, so a wrong T fails only where the block uses it.
        binding?.executePendingBindings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
