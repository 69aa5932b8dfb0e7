package com.dratelin.homelocation;

/**
 * Data binder mapper of the homelocation module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
