/*
 * Wires the guardian home into Dagger. GuardianHomeFragment, ParentChildActivity and
 * LiveTrackingFragment each get their own injector. The two screens built on GuardianHomeViewModel
 * install a module that fetches it from their own ViewModelProvider. The companion turns the
 * shared Retrofit instance into the repositories those screens use.
 */
package com.dratelin.di

import androidx.lifecycle.ViewModelProvider
import com.dratelin.data.repositories.home.HomeRepository
import com.dratelin.data.repositories.parent.ParentChildRepository
import com.dratelin.data.repositories.vcr.VcrRepository
import com.dratelin.home.guardian.GuardianHomeFragment
import com.dratelin.home.guardian.GuardianHomeViewModel
import com.dratelin.home.guardian.GuardianHomeViewModelFactory
import com.dratelin.home.guardian.livetracking.LiveTrackingFragment
import com.dratelin.home.parentchild.ParentChildActivity
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit

/**
 * The guardian home, the children list and the live tracking screen, with their data.
 */
@Module
abstract class HomeModule {

    /**
     * The subcomponent made here binds the GuardianHomeFragment being injected, which
     * GuardianHomeFragmentModule needs as the view model's owner.
     */
    @ContributesAndroidInjector(modules = [GuardianHomeFragmentModule::class])
    abstract fun contributeGuardianHomeFragment(): GuardianHomeFragment

    @ContributesAndroidInjector(modules = [ParentChildActivityModule::class])
    abstract fun contributeParentChildActivity(): ParentChildActivity

    @ContributesAndroidInjector
    abstract fun contributeLiveTrackingFragment(): LiveTrackingFragment

    companion object {
        /**
         * Retrofit.create builds each repository as a proxy over its interface. None of them is
         * scoped, so each injection gets a new proxy.
         */
        @Provides
        fun provideHomeRepository(retrofit: Retrofit): HomeRepository = retrofit.create(HomeRepository::class.java)

        @Provides
        fun provideVcrRepository(retrofit: Retrofit): VcrRepository = retrofit.create(VcrRepository::class.java)

        @Provides
        fun provideParentChildRepository(retrofit: Retrofit): ParentChildRepository =
            retrofit.create(ParentChildRepository::class.java)
    }
}

@Module
class GuardianHomeFragmentModule {

    /**
     * ViewModelProvider returns the instance the fragment already keeps, so re-injection after a
     * configuration change reuses it. The factory is only used the first time.
     */
    @Provides
    fun provideViewModel(fragment: GuardianHomeFragment, factory: GuardianHomeViewModelFactory): GuardianHomeViewModel =
        ViewModelProvider(fragment, factory)[GuardianHomeViewModel::class.java]
}

@Module
class ParentChildActivityModule {

    /**
     * This is the same lookup with the activity as owner, so the activity and a
     * GuardianHomeFragment each keep a separate GuardianHomeViewModel.
     */
    @Provides
    fun provideViewModel(activity: ParentChildActivity, factory: GuardianHomeViewModelFactory): GuardianHomeViewModel =
        ViewModelProvider(activity, factory)[GuardianHomeViewModel::class.java]
}
