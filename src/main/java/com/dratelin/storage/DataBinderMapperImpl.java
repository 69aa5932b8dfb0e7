package com.dratelin.storage;

/**
 * Data binder mapper of the storage module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
