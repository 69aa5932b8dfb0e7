package com.dratelin.filter;

/**
 * Data binder mapper of the filter module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
