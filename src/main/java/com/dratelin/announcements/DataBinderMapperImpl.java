package com.dratelin.announcements;

/**
 * Data binder mapper of the announcements module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
