/*
 * Fetches the student schedule for a level and section as LiveData and regroups it from
 * per-timeslot schedules into per-day lists. The position-based getters below read those lists.
 * getSchedules emits Loading(true), calls the repository on the IO dispatcher, maps the wrapper to
 * Success or Error, and builds the days. It then swaps them into days on the main thread together
 * with the result and ends with Loading(false).
 */
package com.dratelin.schedule

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.dratelin.core.BaseViewModel
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.schedule.Level
import com.dratelin.data.models.schedule.Schedule
import com.dratelin.data.models.schedule.ScheduleDay
import com.dratelin.data.models.schedule.ScheduleSlot
import com.dratelin.data.models.schedule.Section
import com.dratelin.data.models.schedule.local.LocalSchedule
import com.dratelin.data.models.schedule.local.LocalScheduleDay
import com.dratelin.data.network.errorhandling.NetworkException
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.getRequestException
import com.dratelin.data.repositories.schedule.ScheduleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.random.Random

class ScheduleViewModel(
    private val scheduleRepository: ScheduleRepository
) : BaseViewModel() {

    private var days: MutableList<LocalScheduleDay>? = mutableListOf()

    var isHideEmptyTimeSlot: Boolean = false

    var level: Level? = null
    var section: Section? = null
    /**
     * Each call returns a new LiveData; filtering follows the isHideEmptyTimeSlot parameter, not
     * the property of the same name, and the level and section properties are not read here.
     */
    fun getSchedules(isHideEmptyTimeSlot: Boolean, level: Level?, section: Section?): LiveData<Resource<*>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.Loading(true))
            val resource = try {
                val wrapper = scheduleRepository.getStudentSchedule(level, section)
                // Success is either success == true or a message equal to one of the three listed
                // strings; anything else becomes a Business error that still carries the wrapper.
                when {
                    wrapper.success == true -> Resource.Success(wrapper)
                    wrapper.message == "No Results" -> Resource.Success(wrapper)
                    wrapper.message == "Not found" -> Resource.Success(wrapper)
                    wrapper.message == "غير موجود" -> Resource.Success(wrapper)
                    else -> Resource.Error(
                        exception = NetworkException.Business(
                            message = wrapper.message,
                            code = wrapper.code
                        ),
                        wrapper = wrapper
                    )
                }
            } catch (e: Exception) {
                // A thrown exception becomes an Error built from the exception alone, with no
                // wrapper.
                Resource.Error(e.getRequestException())
            }
            // When the wrapper or its data is null, no days are built, so the swap below leaves
            // days empty.
            val wrapper: BaseWrapper<List<Schedule>>? = resource.element() as BaseWrapper<List<Schedule>>?
            val list = wrapper?.data
            // Built apart and swapped in on the main thread below, so the screen never reads a
            // half-built list, and a repeated fetch does not append duplicate days.
            val loadedDays = mutableListOf<LocalScheduleDay>()
            // Group every schedule's slots by distinct day name, giving each slot a random color
            list?.flatMap { it.timeSlots ?: emptyList() }
                ?.map { it?.day?.capitalize() }
                ?.distinct()
                ?.forEach { day ->
                    val schedules = list.map {
                        // Example: schedule A has slots on Mon and Tue, and schedule B only on
                        // Mon; Tue then holds A with its slots and B with an empty list. Days
                        // match ignoring case, because they were capitalized above.
                        LocalSchedule(
                            timeslot = it.timeSlotName,
                            schedule = it.timeSlots?.filter { it?.day?.equals(day, true) == true }
                                ?.flatMap { it?.slots ?: emptyList() }
                                ?.onEach { slot ->
                                    val color = Color.rgb(Random.nextInt(MAX_RGB), Random.nextInt(MAX_RGB), Random.nextInt(MAX_RGB))
                                    // The color is written onto the slot objects themselves, each
                                    // channel drawn below MAX_RGB, so every fetch recolors them.
                                    slot?.color = color
                                }
                        )
                    }
                    val scheduleDay = LocalScheduleDay(day, schedules)
                    loadedDays.add(scheduleDay)
                }
            // In the example above, this drops B from Tue because its slot list is empty; a null
            // list is dropped too.
            if (isHideEmptyTimeSlot) {
                loadedDays.forEach {
                    it.data = it.data?.filter { it.schedule.isNullOrEmpty() != true }
                }
            }

            // Emitted with the swap, so observers reading the getters see the new data.
            withContext(Dispatchers.Main) {
                days = loadedDays
                emit(resource)
            }
            emit(Resource.Loading(false))
        }
    }

    /**
     * Returns 0 while days is null.
     */
    fun getDaysCount() = days?.count() ?: 0

    fun getDay(position: Int) = days?.get(position)?.name

    /**
     * Only this getter checks for an empty list first; the other getters index days directly and
     * throw on an out-of-range position.
     */
    fun getScheduleCountBy(dayPosition: Int) = days?.takeIf { it.isEmpty() != true }?.get(dayPosition)?.data?.count() ?: 0

    fun getScheduleBy(dayPosition: Int, position: Int) = days?.get(dayPosition)?.data?.get(position)

    fun getSlotCountBy(dayPosition: Int, schedulePosition: Int) = days?.get(dayPosition)?.data?.get(schedulePosition)?.schedule?.count() ?: 0

    fun getSlotBy(dayPosition: Int, schedulePosition: Int, position: Int) = days?.get(dayPosition)?.data?.get(schedulePosition)?.schedule?.get(position)

    companion object {
        @Deprecated("Util class")
        private const val MAX_RGB = 255
    }
}
