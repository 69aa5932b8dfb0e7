package com.dratelin.utils;

/**
 * Data binder mapper of the utils module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
