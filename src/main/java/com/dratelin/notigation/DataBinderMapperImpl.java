package com.dratelin.notigation;

/**
 * Data binder mapper of the notigation module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
