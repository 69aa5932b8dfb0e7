/*
 * Declares the typed binding for the row_student_take_attendance layout: final references to the
 * row's views, plus two bindable variables, a Trip and a Student. The static inflate and bind
 * methods all hand the layout id to ViewDataBinding. The overloads without a component argument
 * fill it in with DataBindingUtil.getDefaultComponent(). A concrete subclass implements setTrip
 * and setStudent, which are expected to write mTrip and mStudent and schedule a rebind. The
 * getters here only read those two fields back.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aitsuki.swipe.SwipeLayout;
import com.dratelin.bustracking.R;
import com.dratelin.data.models.trip.Student;
import com.dratelin.data.models.trip.Trip;
import com.mikhaellopez.circularimageview.CircularImageView;

public abstract class RowStudentTakeAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final CardView absent;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final CardView arrivedHome;

  @NonNull
  public final CardView arrivedSchool;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imageViewRowStudentsDots;

  @NonNull
  public final AppCompatImageView imageViewRowStudentsLogs;

  @NonNull
  public final CardView onboard;

  @NonNull
  public final AppCompatTextView rowStudentListStdSchoolTxtView;

  @NonNull
  public final AppCompatTextView rowStudentTakeAttendanceStatusTextView;

  @NonNull
  public final CircularImageView rowStudentTakeAttendanceStdIconImgView;

  @NonNull
  public final AppCompatTextView rowStudentTakeAttendanceStdLevelSectionTxtView;

  @NonNull
  public final AppCompatTextView rowStudentTakeAttendanceStdNameTxtView;

  @NonNull
  public final SwipeLayout rowStudentTakeAttendanceSwipeLayout;

  @NonNull
  public final AppCompatImageView rowStudentTakeAttendanceTimeImgView;

  @NonNull
  public final AppCompatTextView rowStudentTakeAttendanceTimeTxtView;

  @NonNull
  public final AppCompatImageView rowStudentTakeAttendanceTripTypeImgView;

  @NonNull
  public final ConstraintLayout rowStudentTakeAttendanceTripTypeLinearLayout;

  /**
   * Written by the subclass's setTrip and returned as-is by getTrip. It stays null until a trip is
   * set, and null is an accepted value.
   */
  @Bindable
  protected Trip mTrip;

  /**
   * Written by the subclass's setStudent and read by getStudent. It is null until a student is
   * set.
   */
  @Bindable
  protected Student mStudent;

  /**
   * Receives views that the subclass has already located in the inflated hierarchy and stores each
   * in its public final field. _localFieldCount goes to ViewDataBinding as the number of
   * observable fields the binding may track.
   */
  protected RowStudentTakeAttendanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView absent, AppCompatTextView appCompatTextView,
      AppCompatTextView appCompatTextView2, CardView arrivedHome, CardView arrivedSchool,
      ConstraintLayout constraintLayout, ImageView imageView,
      AppCompatImageView imageViewRowStudentsDots,
      AppCompatImageView imageViewRowStudentsLogs, CardView onboard,
      AppCompatTextView rowStudentListStdSchoolTxtView,
      AppCompatTextView rowStudentTakeAttendanceStatusTextView,
      CircularImageView rowStudentTakeAttendanceStdIconImgView,
      AppCompatTextView rowStudentTakeAttendanceStdLevelSectionTxtView,
      AppCompatTextView rowStudentTakeAttendanceStdNameTxtView,
      SwipeLayout rowStudentTakeAttendanceSwipeLayout,
      AppCompatImageView rowStudentTakeAttendanceTimeImgView,
      AppCompatTextView rowStudentTakeAttendanceTimeTxtView,
      AppCompatImageView rowStudentTakeAttendanceTripTypeImgView,
      ConstraintLayout rowStudentTakeAttendanceTripTypeLinearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.absent = absent;
    this.appCompatTextView = appCompatTextView;
    this.appCompatTextView2 = appCompatTextView2;
    this.arrivedHome = arrivedHome;
    this.arrivedSchool = arrivedSchool;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.imageViewRowStudentsDots = imageViewRowStudentsDots;
    this.imageViewRowStudentsLogs = imageViewRowStudentsLogs;
    this.onboard = onboard;
    this.rowStudentListStdSchoolTxtView = rowStudentListStdSchoolTxtView;
    this.rowStudentTakeAttendanceStatusTextView = rowStudentTakeAttendanceStatusTextView;
    this.rowStudentTakeAttendanceStdIconImgView = rowStudentTakeAttendanceStdIconImgView;
    this.rowStudentTakeAttendanceStdLevelSectionTxtView = rowStudentTakeAttendanceStdLevelSectionTxtView;
    this.rowStudentTakeAttendanceStdNameTxtView = rowStudentTakeAttendanceStdNameTxtView;
    this.rowStudentTakeAttendanceSwipeLayout = rowStudentTakeAttendanceSwipeLayout;
    this.rowStudentTakeAttendanceTimeImgView = rowStudentTakeAttendanceTimeImgView;
    this.rowStudentTakeAttendanceTimeTxtView = rowStudentTakeAttendanceTimeTxtView;
    this.rowStudentTakeAttendanceTripTypeImgView = rowStudentTakeAttendanceTripTypeImgView;
    this.rowStudentTakeAttendanceTripTypeLinearLayout = rowStudentTakeAttendanceTripTypeLinearLayout;
  }

  /**
   * Implementations take null. The subclass then clears every view fed from the trip on its next
   * binding pass.
   */
  public abstract void setTrip(@Nullable Trip trip);

  @Nullable
  public Trip getTrip() {
    return mTrip;
  }

  public abstract void setStudent(@Nullable Student student);

  @Nullable
  public Student getStudent() {
    return mStudent;
  }

  /**
   * Inflates a new row. When attachToRoot is true the row is added to root; otherwise root is only
   * used as the parent context for inflation.
   */
  @NonNull
  public static RowStudentTakeAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component. A layout whose adapters need a
    // component can fail here if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean) } instead.
   */
  @Deprecated
  @NonNull
  public static RowStudentTakeAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.row_student_take_attendance and returns the binding
    // created for it, typed by the explicit generic argument.
    return ViewDataBinding.<RowStudentTakeAttendanceBinding>inflateInternal(inflater, R.layout.row_student_take_attendance, root, attachToRoot, component);
  }

  @NonNull
  public static RowStudentTakeAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Variant for callers that have no parent at hand. It ends in inflateInternal with a null root
    // and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater) } instead.
   */
  @Deprecated
  @NonNull
  public static RowStudentTakeAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the returned row is detached, and the caller must add
    // binding.getRoot() to a container itself.
    return ViewDataBinding.<RowStudentTakeAttendanceBinding>inflateInternal(inflater, R.layout.row_student_take_attendance, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one, again
   * using the default component.
   */
  public static RowStudentTakeAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View) } instead.
   */
  @Deprecated
  public static RowStudentTakeAttendanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for the given layout id, and the result is cast to
    // this type.
    return (RowStudentTakeAttendanceBinding)bind(component, view, R.layout.row_student_take_attendance);
  }
}
