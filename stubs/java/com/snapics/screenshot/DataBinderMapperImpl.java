package com.snapics.screenshot;

/**
 * Stand-in for the data binder mapper of the com.snapics.screenshot library (not served by any registry
 * here): this app binds none of the library's layouts.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
}
