package com.dratelin.reportcards;

/**
 * Data binder mapper of the reportcards module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
