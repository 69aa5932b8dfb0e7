package com.dratelin.calendar;

/**
 * Data binder mapper of the calendar module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
