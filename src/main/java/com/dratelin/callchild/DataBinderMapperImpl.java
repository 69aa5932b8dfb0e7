package com.dratelin.callchild;

/**
 * Data binder mapper of the callchild module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
