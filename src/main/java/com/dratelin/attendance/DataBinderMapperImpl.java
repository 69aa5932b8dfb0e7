package com.dratelin.attendance;

/**
 * Data binder mapper of the attendance module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
