package com.dratelin.twofactorauthentication;

/**
 * Data binder mapper of the twofactorauthentication module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
