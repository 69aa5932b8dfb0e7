package com.dratelin.settings;

/**
 * Data binder mapper of the settings module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
