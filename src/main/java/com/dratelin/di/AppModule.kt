/*
 * Supplies app-wide objects built from the Application bound in AppComponent.
 */
package com.dratelin.di

import android.app.Application
import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent
import com.dratelin.data.prefs.Prefs
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    /**
     * Context requests get the application context, never an activity's.
     */
    @Provides
    fun provideContext(application: Application): Context = application

    /**
     * Scoped, so every consumer shares one Prefs and sees the values others write.
     */
    @Provides
    @Singleton
    fun providePrefs(application: Application): Prefs = Prefs(application)

    /**
     * Unscoped, so each injection gets a newly built intent.
     */
    @Provides
    fun provideCustomTabsIntent(): CustomTabsIntent = CustomTabsIntent.Builder().build()
}
