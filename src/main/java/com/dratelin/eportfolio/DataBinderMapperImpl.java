package com.dratelin.eportfolio;

/**
 * Data binder mapper of the eportfolio module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
