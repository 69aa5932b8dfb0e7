/*
 * Maps each of the three trip row layouts to its generated binding, after checking that the root
 * view's tag names the same layout. A known layout id with any other tag throws
 * IllegalArgumentException. An unknown id gets null, so the merged mapper goes on to other
 * modules' mappers.
 */
package com.dratelin.bustracking;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dratelin.bustracking.databinding.RowStudentLogBindingImpl;
import com.dratelin.bustracking.databinding.RowStudentStatusBindingImpl;
import com.dratelin.bustracking.databinding.RowStudentTakeAttendanceBindingImpl;

/**
 * Data binder mapper of the bustracking module: the trip rows to their bindings.
 */
public class DataBinderMapperImpl extends com.dratelin.core.databinding.EmptyDataBinderMapper {
  /**
   * Only the single-view overload is overridden here. The multi-view overload, getLayoutId and
   * convertBrIdToString keep EmptyDataBinderMapper's null and 0 answers.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an inflated row_student_log whose root is tagged "layout/row_student_log_0" yields
    // RowStudentLogBindingImpl, while the same id with a null tag throws.
    if (layoutId == R.layout.row_student_log) {
      if ("layout/row_student_log_0".equals(view.getTag())) {
        return new RowStudentLogBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for row_student_log is invalid. Received: " + view.getTag());
    }
    if (layoutId == R.layout.row_student_status) {
      if ("layout/row_student_status_0".equals(view.getTag())) {
        return new RowStudentStatusBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for row_student_status is invalid. Received: " + view.getTag());
    }
    if (layoutId == R.layout.row_student_take_attendance) {
      if ("layout/row_student_take_attendance_0".equals(view.getTag())) {
        return new RowStudentTakeAttendanceBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for row_student_take_attendance is invalid. Received: " + view.getTag());
    }
    // Layout ids of other modules end up here.
    return null;
  }
}
