package com.dratelin.authentication;

/**
 * Data binder mapper of the authentication module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
