package com.dratelin.behaviours;

/**
 * Data binder mapper of the behaviours module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
