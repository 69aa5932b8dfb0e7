package com.dratelin.mailbox.recipients

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.mailbox.MailboxRepository
import javax.inject.Inject

class RecipientViewModelFactory @Inject constructor(
    private val mailboxRepository: MailboxRepository,
    private val prefs: Prefs
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        RecipientViewModel(mailboxRepository, prefs) as T
}
