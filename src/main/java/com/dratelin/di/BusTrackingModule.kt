/*
 * Wires the bus-supervisor screens and the location service into the graph. Each fragment and the
 * service gets its own injector. The repository, socket and handler come from the companion
 * object, and one socket is shared app-wide. The attendance fragment's subcomponent also binds the
 * fragment itself. That lets its module build a view model in the fragment's store and an adapter
 * from the same view model and the fragment's navigation arguments.
 */
package com.dratelin.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratelin.bustracking.teacherbussupervisor.tripattendance.StudentTakeAttendanceAdapter
import com.dratelin.bustracking.teacherbussupervisor.tripattendance.StudentTakeAttendanceFragment
import com.dratelin.bustracking.teacherbussupervisor.tripattendance.StudentTakeAttendanceFragmentArgs
import com.dratelin.bustracking.teacherbussupervisor.tripattendance.StudentTakeAttendanceViewModel
import com.dratelin.bustracking.teacherbussupervisor.trips.TripsFragment
import com.dratelin.bustracking.triplog.StudentTripLogFragment
import com.dratelin.data.models.bustracking.CoordinatesInfo
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.trip.BusSupervisorRepository
import com.dratelin.data.socket.CoordinatesSocket
import com.dratelin.home.bussuper.service.LocationService
import com.dratelin.home.bussuper.service.LocationServiceHandler
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The bus supervisor's screens, the trips data and the location service.
 */
@Module
abstract class BusTrackingModule {

    /**
     * The extra module runs in this fragment's subcomponent, where the fragment instance is bound.
     */
    @ContributesAndroidInjector(modules = [StudentTakeAttendanceFragmentModule::class])
    abstract fun contributeStudentTakeAttendanceFragment(): StudentTakeAttendanceFragment

    @ContributesAndroidInjector
    abstract fun contributeTripsFragment(): TripsFragment

    @ContributesAndroidInjector
    abstract fun contributeStudentTripLogFragment(): StudentTripLogFragment

    @ContributesAndroidInjector
    abstract fun contributeLocationService(): LocationService

    companion object {
        /**
         * Unscoped, so each injection builds a new Retrofit proxy.
         */
        @Provides
        fun provideBusSupervisorRepository(retrofit: Retrofit): BusSupervisorRepository =
            retrofit.create(BusSupervisorRepository::class.java)

        /**
         * The socket path hangs off the backend's base URL; OkHttp opens the http URL as a WebSocket.
         */
        @Provides
        @Singleton
        fun provideCoordinatesSocket(client: OkHttpClient, retrofit: Retrofit): CoordinatesSocket =
            CoordinatesSocket(client, retrofit.baseUrl().resolve(SOCKET_PATH).toString())

        /**
         * Unscoped, but the socket it gets is the singleton, so every handler writes to the same
         * connection.
         */
        @Provides
        fun provideLocationServiceHandler(prefs: Prefs, socket: CoordinatesSocket, moshi: Moshi) =
            LocationServiceHandler(prefs, socket, moshi.adapter(CoordinatesInfo::class.java))

        private const val SOCKET_PATH = "socket/coordinates"
    }
}

@Module
class StudentTakeAttendanceFragmentModule {

    /**
     * The view model lives in the fragment's store, so the fragment and its adapter share it.
     */
    @Provides
    fun provideViewModel(
        fragment: StudentTakeAttendanceFragment,
        busSupervisorRepository: BusSupervisorRepository
    ): StudentTakeAttendanceViewModel {
        // Ignores [modelClass] and always builds the attendance view model, so this factory serves
        // only that class.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                StudentTakeAttendanceViewModel(busSupervisorRepository) as T
        }
        // The provider returns the view model already in the fragment's store if there is one, so
        // the factory runs only on the first request. The fragment must be attached for its store
        // to be reachable.
        return ViewModelProvider(fragment, factory)[StudentTakeAttendanceViewModel::class.java]
    }

    /**
     * requireArguments throws when the fragment has no arguments. The adapter gets the same view
     * model the fragment holds, since both come from the fragment's store.
     */
    @Provides
    fun provideAdapter(fragment: StudentTakeAttendanceFragment, viewModel: StudentTakeAttendanceViewModel) =
        StudentTakeAttendanceAdapter(viewModel, StudentTakeAttendanceFragmentArgs.fromBundle(fragment.requireArguments()))
}
