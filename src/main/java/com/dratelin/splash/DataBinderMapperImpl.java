package com.dratelin.splash;

/**
 * Data binder mapper of the splash module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
