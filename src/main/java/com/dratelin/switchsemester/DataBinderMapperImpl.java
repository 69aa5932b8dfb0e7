package com.dratelin.switchsemester;

/**
 * Data binder mapper of the switchsemester module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
