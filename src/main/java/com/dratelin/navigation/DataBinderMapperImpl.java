package com.dratelin.navigation;

/**
 * Data binder mapper of the navigation module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
