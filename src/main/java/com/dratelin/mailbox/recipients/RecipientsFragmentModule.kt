package com.dratelin.mailbox.recipients

import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides

/**
 * Dagger module for [RecipientsFragment]
 */
@Module
class RecipientsFragmentModule {

    @Provides
    fun provideViewModel(
        fragment: RecipientsFragment,
        factory: RecipientViewModelFactory
    ): RecipientViewModel = ViewModelProvider(fragment, factory)[RecipientViewModel::class.java]
}
