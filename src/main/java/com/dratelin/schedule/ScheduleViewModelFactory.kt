/*
 * Creates the schedule view models for a ViewModelProvider and passes each one the same injected
 * ScheduleRepository.
 */
package com.dratelin.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratelin.data.repositories.schedule.ScheduleRepository
import com.dratelin.schedule.filter.ScheduleBottomSheetViewModel
import javax.inject.Inject

class ScheduleViewModelFactory @Inject constructor(
    private val scheduleRepository: ScheduleRepository
) : ViewModelProvider.Factory {
    /**
     * Matches the exact requested class, so subclasses are not created; any other class throws
     * IllegalAccessException, and the result is cast unchecked to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when (modelClass) {
            ScheduleBottomSheetViewModel::class.java -> ScheduleBottomSheetViewModel(scheduleRepository)
            ScheduleViewModel::class.java -> ScheduleViewModel(scheduleRepository)
            else -> throw IllegalAccessException("There is no view model called $modelClass")
        } as T
    }
}
