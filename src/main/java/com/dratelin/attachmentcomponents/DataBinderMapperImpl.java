package com.dratelin.attachmentcomponents;

/**
 * Data binder mapper of the attachmentcomponents module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
