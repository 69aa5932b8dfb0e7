package com.dratelin.schedule;

/**
 * Data binder mapper of the schedule module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
