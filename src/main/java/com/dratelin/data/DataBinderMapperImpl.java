package com.dratelin.data;

/**
 * Data binder mapper of the data module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
