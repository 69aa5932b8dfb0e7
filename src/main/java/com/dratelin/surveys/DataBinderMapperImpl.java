package com.dratelin.surveys;

/**
 * Data binder mapper of the surveys module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
