/*
 * Defines the app's root Dagger graph, which merges the listed modules and injects MyApplication.
 * The graph is built through the builder, which must receive the Application before build.
 */
package com.dratelin.di

import android.app.Application
import com.dratelin.MyApplication
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * Providers marked Singleton, such as Prefs and the coordinates socket, get one instance for the
 * life of this component.
 */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        NetworkModule::class,
        MainModule::class,
        UserModule::class,
        BusTrackingModule::class,
        HomeModule::class,
        CrealityActivityModule::class,
        MailboxModule::class,
        ScheduleModule::class,
        WeeklyPlanModule::class
    ]
)
interface AppComponent : AndroidInjector<MyApplication> {

    @Component.Builder
    interface Builder {
        /**
         * Binds the given Application into the graph, which is where AppModule gets it for Context
         * and Prefs.
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
