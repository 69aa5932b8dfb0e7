package com.dratelin.notification;

/**
 * Data binder mapper of the notification module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
