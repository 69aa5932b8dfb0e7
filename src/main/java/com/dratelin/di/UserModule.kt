/*
 * Provides the user data stack: one LocalDatabase and one LocalUserDao for the app, a
 * RemoteUserDao made by Retrofit, and a UserRepositoryImpl that joins both with Prefs behind the
 * UserRepository type.
 */
package com.dratelin.di

import android.app.Application
import com.dratelin.data.daos.user.LocalUserDao
import com.dratelin.data.daos.user.RemoteUserDao
import com.dratelin.data.database.LocalDatabase
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.user.UserRepository
import com.dratelin.data.repositories.user.UserRepositoryImpl
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class UserModule {

    @Provides
    @Singleton
    fun provideLocalDatabase(application: Application): LocalDatabase = LocalDatabase(application)

    @Provides
    fun provideRemoteUserDao(retrofit: Retrofit): RemoteUserDao = retrofit.create(RemoteUserDao::class.java)

    @Provides
    @Singleton
    fun provideLocalUserDao(database: LocalDatabase, moshi: Moshi): LocalUserDao = LocalUserDao(database, moshi)

    /**
     * Each injection gets a new repository, but all of them share the singleton LocalUserDao and
     * its database.
     */
    @Provides
    fun provideUserRepository(
        remoteUserDao: RemoteUserDao,
        localUserDao: LocalUserDao,
        prefs: Prefs
    ): UserRepository = UserRepositoryImpl(remoteUserDao, localUserDao, prefs)
}
