package com.dratelin.classvisits;

/**
 * Data binder mapper of the classvisits module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
