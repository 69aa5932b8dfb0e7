/*
 * Keeps the binding it was built from and passes the binding's root view to BaseViewHolder as the
 * row's view.
 */
package com.dratelin.core.adapter;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A row whose view is a data-binding layout.
 */
public abstract class BaseBindingViewHolder extends BaseViewHolder {

    @Nullable
    private final ViewDataBinding viewDataBinding;

    /**
     * binding must not be null, because its root is read before it is stored.
     */
    public BaseBindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        viewDataBinding = binding;
    }

    @Nullable
    public ViewDataBinding getViewDataBinding() {
        return viewDataBinding;
    }
}
