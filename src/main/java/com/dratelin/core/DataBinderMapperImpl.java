package com.dratelin.core;

/**
 * Data binder mapper of the core module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
