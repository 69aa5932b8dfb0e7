package com.dratelin.chat;

/**
 * Data binder mapper of the chat module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
