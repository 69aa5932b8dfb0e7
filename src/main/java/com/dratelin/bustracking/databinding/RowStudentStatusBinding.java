/*
 * Holds the views and data for one student-status row: it exposes the status label, the time label
 * and the clock icon, and keeps the StudentStatus that the row shows. Factories inflate
 * row_student_status or attach to a view already inflated from it. The subclass implements
 * setStudentStatus and turns it into a view refresh, while getStudentStatus returns the last value
 * stored.
 */
package com.dratelin.bustracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dratelin.bustracking.R;
import com.dratelin.data.models.trip.StudentStatus;

public abstract class RowStudentStatusBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView rowStudentStatusStatusTextView;

  @NonNull
  public final AppCompatTextView rowStudentStatusTimeTxtView;

  /**
   * Icon with an id but no bound value; the binding only keeps the reference.
   */
  @NonNull
  public final AppCompatImageView rowStudentStatusTripTimeImgView;

  /**
   * Status shown in the row; null is allowed, and the subclass then clears the bound texts.
   */
  @Bindable
  protected StudentStatus mStudentStatus;

  protected RowStudentStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppCompatTextView rowStudentStatusStatusTextView,
                                    AppCompatTextView rowStudentStatusTimeTxtView,
                                    AppCompatImageView rowStudentStatusTripTimeImgView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowStudentStatusStatusTextView = rowStudentStatusStatusTextView;
    this.rowStudentStatusTimeTxtView = rowStudentStatusTimeTxtView;
    this.rowStudentStatusTripTimeImgView = rowStudentStatusTripTimeImgView;
  }

  public abstract void setStudentStatus(@Nullable StudentStatus studentStatus);

  @Nullable
  public StudentStatus getStudentStatus() {
    return mStudentStatus;
  }

  /**
   * Inflates with the default component; pass the parent as root and false for attachToRoot when
   * the caller adds the view itself.
   */
  @NonNull
  public static RowStudentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowStudentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowStudentStatusBinding>inflateInternal(inflater, R.layout.row_student_status, root, attachToRoot, component);
  }

  @NonNull
  public static RowStudentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowStudentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowStudentStatusBinding>inflateInternal(inflater, R.layout.row_student_status, null, false, component);
  }

  /**
   * Binds a view that is already inflated, which must be the root of row_student_status.
   */
  public static RowStudentStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowStudentStatusBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowStudentStatusBinding)bind(component, view, R.layout.row_student_status);
  }
}
