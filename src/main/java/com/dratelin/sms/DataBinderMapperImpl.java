package com.dratelin.sms;

/**
 * Data binder mapper of the sms module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
