/*
 * Holds the views and data for one student-log row: the row's views are exposed as final public
 * fields, and it keeps the three objects the layout binds to, which are a student, a trip and a
 * trip log. Static factories either inflate the row_student_log layout or attach to a view already
 * inflated from it, and all of them go through the androidx data-binding helpers, so callers
 * always get a concrete subclass. That subclass implements the setters and decides when views
 * refresh; this class only stores the views and returns the current values.
 */
package com.dratelin.bustracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dratelin.bustracking.R;
import com.dratelin.data.models.trip.Student;
import com.dratelin.data.models.trip.Trip;
import com.dratelin.data.models.trip.TripLog;
import com.mikhaellopez.circularimageview.CircularImageView;

public abstract class RowStudentLogBinding extends ViewDataBinding {

  /**
   * This label and appCompatTextView2 are the two trip-direction labels, whose texts swap
   * according to the trip's type.
   */
  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imageViewRowStudentsLogs;

  @NonNull
  public final AppCompatImageView imageViewRowStudentsStatusLogs;

  @NonNull
  public final AppCompatTextView rowStudentListStatusTextView;

  /**
   * Round student photo; its image is loaded from the student's image URL when the row binds.
   */
  @NonNull
  public final CircularImageView rowStudentListStdIconImgView;

  @NonNull
  public final AppCompatTextView rowStudentListStdLevelSectionTxtView;

  @NonNull
  public final AppCompatTextView rowStudentListStdNameTxtView;

  @NonNull
  public final AppCompatTextView rowStudentListStdSchoolTxtView;

  @NonNull
  public final AppCompatImageView rowStudentListTimeImgView;

  @NonNull
  public final AppCompatTextView rowStudentListTimeTxtView;

  @NonNull
  public final AppCompatImageView rowStudentListTripTypeImgView;

  @NonNull
  public final ConstraintLayout rowStudentListTripTypeLinearLayout;

  /**
   * Student shown in the row; it is changed only through the subclass setter so a rebind can be
   * scheduled, and read back by getTripStudent.
   */
  @Bindable
  protected Student mTripStudent;

  @Bindable
  protected Trip mTrip;

  /**
   * Trip log attached to the row; no view update reads it, so changing it does not alter what is
   * displayed.
   */
  @Bindable
  protected TripLog mTripLog;

  /**
   * Receives the views the subclass has already located and stores them. _localFieldCount is the
   * number of observable fields the binding watches, and the student-log binding passes zero.
   */
  protected RowStudentLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppCompatTextView appCompatTextView,
                                 AppCompatTextView appCompatTextView2, ConstraintLayout constraintLayout,
                                 ImageView imageView, AppCompatImageView imageViewRowStudentsLogs,
                                 AppCompatImageView imageViewRowStudentsStatusLogs,
                                 AppCompatTextView rowStudentListStatusTextView,
                                 CircularImageView rowStudentListStdIconImgView,
                                 AppCompatTextView rowStudentListStdLevelSectionTxtView,
                                 AppCompatTextView rowStudentListStdNameTxtView,
                                 AppCompatTextView rowStudentListStdSchoolTxtView,
                                 AppCompatImageView rowStudentListTimeImgView,
                                 AppCompatTextView rowStudentListTimeTxtView,
                                 AppCompatImageView rowStudentListTripTypeImgView,
                                 ConstraintLayout rowStudentListTripTypeLinearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatTextView = appCompatTextView;
    this.appCompatTextView2 = appCompatTextView2;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.imageViewRowStudentsLogs = imageViewRowStudentsLogs;
    this.imageViewRowStudentsStatusLogs = imageViewRowStudentsStatusLogs;
    this.rowStudentListStatusTextView = rowStudentListStatusTextView;
    this.rowStudentListStdIconImgView = rowStudentListStdIconImgView;
    this.rowStudentListStdLevelSectionTxtView = rowStudentListStdLevelSectionTxtView;
    this.rowStudentListStdNameTxtView = rowStudentListStdNameTxtView;
    this.rowStudentListStdSchoolTxtView = rowStudentListStdSchoolTxtView;
    this.rowStudentListTimeImgView = rowStudentListTimeImgView;
    this.rowStudentListTimeTxtView = rowStudentListTimeTxtView;
    this.rowStudentListTripTypeImgView = rowStudentListTripTypeImgView;
    this.rowStudentListTripTypeLinearLayout = rowStudentListTripTypeLinearLayout;
  }

  /**
   * The subclass stores the value and marks the student-dependent views for the next binding pass.
   */
  public abstract void setTripStudent(@Nullable Student tripStudent);

  @Nullable
  public Student getTripStudent() {
    return mTripStudent;
  }

  public abstract void setTrip(@Nullable Trip trip);

  @Nullable
  public Trip getTrip() {
    return mTrip;
  }

  public abstract void setTripLog(@Nullable TripLog tripLog);

  @Nullable
  public TripLog getTripLog() {
    return mTripLog;
  }

  /**
   * Inflates a new row with the default binding component; pass the parent as root with
   * attachToRoot false to get the parent's layout params without adding the view.
   */
  @NonNull
  public static RowStudentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowStudentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowStudentLogBinding>inflateInternal(inflater, R.layout.row_student_log, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static RowStudentLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowStudentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowStudentLogBinding>inflateInternal(inflater, R.layout.row_student_log, null, false, component);
  }

  /**
   * Wraps a view already inflated from row_student_log; that view must be the layout's root for
   * the cast in the two-argument form to hold.
   */
  public static RowStudentLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowStudentLogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowStudentLogBinding)bind(component, view, R.layout.row_student_log);
  }
}
