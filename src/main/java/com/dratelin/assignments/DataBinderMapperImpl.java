package com.dratelin.assignments;

/**
 * Data binder mapper of the assignments module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
