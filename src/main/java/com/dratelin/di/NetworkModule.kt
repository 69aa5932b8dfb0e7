/*
 * Builds the networking stack as singletons: one Moshi, an OkHttpClient that adds the session
 * token to requests, and a Retrofit that joins them under the backend address. Other modules call
 * Retrofit.create on this instance to get their repositories and DAOs.
 */
package com.dratelin.di

import android.app.Application
import com.dratelin.R
import com.dratelin.data.prefs.Prefs
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(com.dratelin.data.moshi.trip.TripTypeAdapter)
        .build()

    /**
     * Every request carries the session token in the "Authtoken" header.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(prefs: Prefs): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = prefs.authenticationToken
            // The token is read from prefs on every request, so a token saved or cleared after
            // startup takes effect without rebuilding the singleton client.
            val request = chain.request().newBuilder()
            // With no token the request goes out without the header. header() replaces any value
            // already set under that name.
            if (token != null) request.header(AUTH_TOKEN_HEADER, token)
            chain.proceed(request.build())
        }
        .build()

    /**
     * The backend's address is the "base_url" setting; the "dratelin.base_url" system property
     * points it elsewhere.
     */
    @Provides
    @Singleton
    fun provideRetrofit(application: Application, client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: application.getString(R.string.base_url))
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    companion object {
        const val AUTH_TOKEN_HEADER = "Authtoken"
        const val BASE_URL_PROPERTY = "dratelin.base_url"
    }
}
