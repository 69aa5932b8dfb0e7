package com.dratelin.di

import com.dratelin.core.activities.WebViewActivity
import com.dratelin.main.MainActivity
import com.dratelin.main.logout.ConfirmLogoutBottomSheet
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The main screen's injected classes; MainViewModel, NavigationHandler and the repositories they
 * use are built through their @Inject constructors.
 */
@Module
abstract class MainModule {

    @ContributesAndroidInjector
    abstract fun mainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun webViewActivity(): WebViewActivity

    @ContributesAndroidInjector
    abstract fun confirmLogoutBottomSheet(): ConfirmLogoutBottomSheet
}
