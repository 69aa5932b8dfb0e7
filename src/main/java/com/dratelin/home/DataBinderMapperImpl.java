/*
 * Turns an inflated home layout into its generated binding class, checking the root view's tag
 * first.
 */
package com.dratelin.home;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dratelin.home.databinding.FragmentGuardianHomeBindingImpl;
import com.dratelin.home.databinding.RowGuardianStudentHomeBindingImpl;

/**
 * Data binder mapper of the home module: the guardian home layouts to their bindings.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For each of the two known layouts the root tag must equal the expected "layout/..._0"
    // string. Otherwise an IllegalArgumentException reports the tag found, and no other binding is
    // tried.
    if (layoutId == R.layout.fragment_guardian_home) {
      if ("layout/fragment_guardian_home_0".equals(view.getTag())) {
        return new FragmentGuardianHomeBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_guardian_home is invalid. Received: " + view.getTag());
    }
    if (layoutId == R.layout.row_guardian_student_home) {
      if ("layout/row_guardian_student_home_0".equals(view.getTag())) {
        return new RowGuardianStudentHomeBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for row_guardian_student_home is invalid. Received: " + view.getTag());
    }
    // Any other layout id yields null rather than an exception.
    return null;
  }
}
