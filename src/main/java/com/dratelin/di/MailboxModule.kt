/*
 * Gives MultiSelectionTreeActivity and RecipientsFragment their injectors, each installing its own
 * module, and supplies the remote mailbox DAO from the shared Retrofit instance.
 */
package com.dratelin.di

import com.dratelin.data.daos.mailbox.RemoteMailboxDao
import com.dratelin.mailbox.multiselectiontree.MultiSelectionTreeActivity
import com.dratelin.mailbox.multiselectiontree.MultiSelectionTreeActivityModule
import com.dratelin.mailbox.recipients.RecipientsFragment
import com.dratelin.mailbox.recipients.RecipientsFragmentModule
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit

@Module
abstract class MailboxModule {

    @ContributesAndroidInjector(modules = [MultiSelectionTreeActivityModule::class])
    abstract fun contributeMultiSelectionTreeActivity(): MultiSelectionTreeActivity

    @ContributesAndroidInjector(modules = [RecipientsFragmentModule::class])
    abstract fun contributeRecipientsFragment(): RecipientsFragment

    companion object {
        /**
         * RemoteMailboxDao must be an interface for Retrofit.create. It is unscoped, so each
         * injection gets a new proxy.
         */
        @Provides
        fun provideRemoteMailboxDao(retrofit: Retrofit): RemoteMailboxDao =
            retrofit.create(RemoteMailboxDao::class.java)
    }
}
