/*
 * Registers the activity screen's injector and the repository it uses. The fragment's subcomponent
 * builds the view model through viewModelOf with the fragment, then hands that view model to the
 * adapter.
 */
package com.dratelin.di

import com.dratelin.crealityactivity.ActivityAdapter
import com.dratelin.crealityactivity.ActivityFragment
import com.dratelin.crealityactivity.ActivityViewModel
import com.dratelin.data.daos.crealityactivity.RemoteCrealityActivityDao
import com.dratelin.data.repositories.crealityactivity.CrealityActivityRepository
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit

@Module
abstract class CrealityActivityModule {

    /**
     * The listed module runs in the fragment's subcomponent, where the fragment instance is
     * available for its view model.
     */
    @ContributesAndroidInjector(modules = [ActivityFragmentModule::class])
    abstract fun contributeActivityFragment(): ActivityFragment

    /**
     * JvmStatic lets Dagger call the companion's providers as static methods.
     */
    @Module
    companion object {
        /**
         * Unscoped, so each injection gets a new repository over a new DAO proxy.
         */
        @Provides
        @JvmStatic
        fun provideCrealityActivityRepository(retrofit: Retrofit): CrealityActivityRepository =
            CrealityActivityRepository(retrofit.create(RemoteCrealityActivityDao::class.java))
    }
}

/**
 * The view model of [ActivityFragment], kept by the fragment, and the adapter over it.
 */
@Module
abstract class ActivityFragmentModule {

    @Module
    companion object {
        /**
         * The lambda passed to viewModelOf is what builds the view model, using the injected
         * repository.
         */
        @Provides
        @JvmStatic
        fun provideActivityViewModel(
            fragment: ActivityFragment,
            repository: CrealityActivityRepository
        ): ActivityViewModel = viewModelOf(fragment) { ActivityViewModel(repository) }

        /**
         * The adapter receives the view model provided just above, the same one the fragment is
         * given.
         */
        @Provides
        @JvmStatic
        fun provideActivityAdapter(viewModel: ActivityViewModel): ActivityAdapter = ActivityAdapter(viewModel)
    }
}
