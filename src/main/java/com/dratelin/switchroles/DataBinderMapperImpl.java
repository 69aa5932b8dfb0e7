package com.dratelin.switchroles;

/**
 * Data binder mapper of the switchroles module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
