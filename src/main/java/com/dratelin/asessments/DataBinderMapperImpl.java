package com.dratelin.asessments;

/**
 * Data binder mapper of the asessments module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
