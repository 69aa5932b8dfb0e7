package com.dratelin.mycard;

/**
 * Data binder mapper of the mycard module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
