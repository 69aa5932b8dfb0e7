package com.dratelin.discussionrooms;

/**
 * Data binder mapper of the discussionrooms module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
