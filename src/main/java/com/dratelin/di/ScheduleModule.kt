/*
 * Gives ScheduleFragment its injector and builds ScheduleRepository around a RemoteScheduleDao
 * made by Retrofit.
 */
package com.dratelin.di

import com.dratelin.data.daos.schedule.RemoteScheduleDao
import com.dratelin.data.repositories.schedule.ScheduleRepository
import com.dratelin.schedule.ScheduleFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit

@Module
abstract class ScheduleModule {

    @ContributesAndroidInjector
    abstract fun contributeScheduleFragment(): ScheduleFragment

    @Module
    companion object {
        /**
         * This is unscoped, so each injection builds a new repository with a new DAO proxy.
         */
        @Provides
        @JvmStatic
        fun provideScheduleRepository(retrofit: Retrofit): ScheduleRepository =
            ScheduleRepository(retrofit.create(RemoteScheduleDao::class.java))
    }
}
