/*
 * Provides the RecipientViewModel for RecipientsFragment. viewModelOf gets the fragment and a
 * lambda that builds the model from the mailbox repository and prefs.
 */
package com.dratelin.mailbox.recipients

import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.mailbox.MailboxRepository
import com.dratelin.di.viewModelOf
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
        repository: MailboxRepository,
        prefs: Prefs
    ): RecipientViewModel = viewModelOf(fragment) { RecipientViewModel(repository, prefs) }
}
