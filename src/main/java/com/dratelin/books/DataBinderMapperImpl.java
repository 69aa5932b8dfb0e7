package com.dratelin.books;

/**
 * Data binder mapper of the books module, which has no data-binding layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
