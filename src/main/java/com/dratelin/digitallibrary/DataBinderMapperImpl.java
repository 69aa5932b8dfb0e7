package com.dratelin.digitallibrary;

/**
 * Data binder mapper of the digitallibrary module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
