package com.dratelin.schools;

/**
 * Data binder mapper of the schools module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
