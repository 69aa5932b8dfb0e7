package com.dratelin.vcr;

/**
 * Data binder mapper of the vcr module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
