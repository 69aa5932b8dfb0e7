package com.dratelin.schedule.filter

import com.dratelin.core.BaseViewModel
import com.dratelin.data.repositories.schedule.ScheduleRepository

/**
 * The view model of the schedule's filter sheet, built by ScheduleViewModelFactory.
 */
class ScheduleBottomSheetViewModel(
    scheduleRepository: ScheduleRepository
) : BaseViewModel()
