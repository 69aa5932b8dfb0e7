package com.dratelin.courses;

/**
 * Data binder mapper of the courses module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
