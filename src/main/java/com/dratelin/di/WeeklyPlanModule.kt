/*
 * Registers the weekly plan screens with Dagger and builds what they need. The repository sits
 * over a RemoteWeeklyPlanDao made by Retrofit and over Prefs. The fragment's view model is made
 * once from the fragment's arguments and then kept by the fragment. The attachments sheet's
 * adapter is built over that sheet's arguments.
 */
package com.dratelin.di

import android.content.Context
import android.os.Bundle
import com.dratelin.attachment.AttachmentDetailsFragment
import com.dratelin.data.daos.weeklyplan.RemoteWeeklyPlanDao
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.weeklyplan.WeeklyPlanRepository
import com.dratelin.weeklyplan.WeeklyPlanFragment
import com.dratelin.weeklyplan.WeeklyPlanFragmentArgs
import com.dratelin.weeklyplan.WeeklyPlanViewModel
import com.dratelin.weeklyplan.attachmentsbottomsheet.AttachmentsBottomSheetFragment
import com.dratelin.weeklyplan.attachmentsbottomsheet.WeeklyAttachmentsAdapter
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit

@Module
abstract class WeeklyPlanModule {

    @ContributesAndroidInjector(modules = [WeeklyPlanFragmentModule::class])
    abstract fun contributeWeeklyPlanFragment(): WeeklyPlanFragment

    @ContributesAndroidInjector(modules = [AttachmentsBottomSheetFragmentModule::class])
    abstract fun contributeAttachmentsBottomSheetFragment(): AttachmentsBottomSheetFragment

    @ContributesAndroidInjector
    abstract fun contributeAttachmentDetailsFragment(): AttachmentDetailsFragment

    @Module
    companion object {
        /**
         * This is unscoped, so each injection gets a new repository and DAO proxy.
         */
        @Provides
        @JvmStatic
        fun provideWeeklyPlanRepository(retrofit: Retrofit, prefs: Prefs): WeeklyPlanRepository =
            WeeklyPlanRepository(retrofit.create(RemoteWeeklyPlanDao::class.java), prefs)
    }
}

/**
 * The view model of [WeeklyPlanFragment], kept by the fragment and made with its arguments.
 */
@Module
abstract class WeeklyPlanFragmentModule {

    @Module
    companion object {
        @Provides
        @JvmStatic
        fun provideWeeklyPlanViewModel(
            fragment: WeeklyPlanFragment,
            repository: WeeklyPlanRepository,
            context: Context,
            prefs: Prefs
        ): WeeklyPlanViewModel = viewModelOf(fragment) {
            // The lambda runs only when the fragment holds no WeeklyPlanViewModel yet, so the
            // arguments, repository, context and prefs of that first injection stay in the kept
            // instance. A fragment without arguments gives fromBundle an empty Bundle.
            val args = WeeklyPlanFragmentArgs.fromBundle(fragment.arguments ?: Bundle())
            WeeklyPlanViewModel(repository, context, prefs, args)
        }
    }
}

/**
 * The attachments adapter of [AttachmentsBottomSheetFragment], over the sheet's arguments.
 */
@Module
abstract class AttachmentsBottomSheetFragmentModule {

    @Module
    companion object {
        /**
         * The adapter is built from fragment.args on each injection and has no scope, so every
         * injection makes a new adapter.
         */
        @Provides
        @JvmStatic
        fun provideWeeklyAttachmentsAdapter(fragment: AttachmentsBottomSheetFragment): WeeklyAttachmentsAdapter =
            WeeklyAttachmentsAdapter(fragment.args)
    }
}
