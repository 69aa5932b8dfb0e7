package com.dratelin.profile;

/**
 * Data binder mapper of the profile module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
