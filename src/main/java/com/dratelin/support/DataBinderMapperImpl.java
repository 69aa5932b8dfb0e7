package com.dratelin.support;

/**
 * Data binder mapper of the support module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
