package com.dratelin.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The view model of type [VM] that [owner] keeps, made by [create] the first time it is asked for.
 */
inline fun <reified VM : ViewModel> viewModelOf(
    owner: ViewModelStoreOwner,
    crossinline create: () -> VM
): VM = ViewModelProvider(owner, object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = create() as T
})[VM::class.java]
