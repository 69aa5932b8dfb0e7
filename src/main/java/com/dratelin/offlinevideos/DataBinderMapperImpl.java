package com.dratelin.offlinevideos;

/**
 * Data binder mapper of the offlinevideos module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
