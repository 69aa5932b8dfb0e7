package com.dratelin.attachment;

/**
 * Data binder mapper of the attachment module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
