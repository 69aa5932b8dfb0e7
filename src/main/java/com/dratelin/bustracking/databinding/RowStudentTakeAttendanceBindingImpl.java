/*
 * Fills an attendance row from a Trip and a Student using a bit set of pending changes in
 * mDirtyFlags. setTrip sets bit 0x1 and setStudent sets bit 0x2; each stores its value and asks
 * for a rebind, and invalidateAll sets bit 0x4 to force a full pass. executeBindings later takes
 * and clears the flags under the object lock. It reads the student getters when 0x2 or 0x4 is set
 * and the trip getters when 0x1 or 0x4 is set, then pushes the results into the views. The
 * constructor locates the row's views into a 24-slot array, passes them to the base constructor,
 * and ends with invalidateAll so the first pass binds everything.
 */
package com.dratelin.bustracking.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.bustracking.BR;
import com.dratelin.bustracking.R;

public class RowStudentTakeAttendanceBindingImpl extends RowStudentTakeAttendanceBinding  {

    /**
     * Null because the row has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 13 through 23 for views found by id. Slots 0 through 12 are
     * views reached through binding expressions, and the constructor clears their tags after
     * mapping.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.absent, 13);
        sViewsWithIds.put(R.id.arrived_school, 14);
        sViewsWithIds.put(R.id.arrived_home, 15);
        sViewsWithIds.put(R.id.onboard, 16);
        sViewsWithIds.put(R.id.constraintLayout, 17);
        sViewsWithIds.put(R.id.image_view_row_students_logs, 18);
        sViewsWithIds.put(R.id.image_view_row_students_dots, 19);
        sViewsWithIds.put(R.id.row_student_take_attendance_time_img_view, 20);
        sViewsWithIds.put(R.id.row_student_take_attendance_trip_type_img_view, 21);
        sViewsWithIds.put(R.id.row_student_take_attendance_trip_type_linear_layout, 22);
        sViewsWithIds.put(R.id.imageView, 23);
    }
    /**
     * Slots 1 to 4 are plain TextViews with no public field. They show, in order, the student's
     * absent, arrived-school, arrived-home and on-board names.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * mapBindings walks root once and fills a 24-element array indexed by the slot numbers above
     * and by the tagged views.
     */
    public RowStudentTakeAttendanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot in the exact parameter order of the base constructor, so reordering either
     * side would store views in the wrong fields. The 0 means no observable fields are tracked.
     */
    private RowStudentTakeAttendanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.aitsuki.swipe.SwipeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            );
        this.mDirtyFlags = -1L;
        // executeBindings calls mBindingComponent.getBindingAdapters() to load the student image,
        // so a component that provides BindingAdapters must be present before any binding runs.
        ensureBindingComponentIsNotNull(com.dratelin.data.binding.BindingAdapters.class);
        // Clears the lookup tags left on the expression-bound views once they have been mapped
        // into fields.
        this.appCompatTextView.setTag(null);
        this.appCompatTextView2.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.rowStudentListStdSchoolTxtView.setTag(null);
        this.rowStudentTakeAttendanceStatusTextView.setTag(null);
        this.rowStudentTakeAttendanceStdIconImgView.setTag(null);
        this.rowStudentTakeAttendanceStdLevelSectionTxtView.setTag(null);
        this.rowStudentTakeAttendanceStdNameTxtView.setTag(null);
        this.rowStudentTakeAttendanceSwipeLayout.setTag(null);
        this.rowStudentTakeAttendanceTimeTxtView.setTag(null);
        // Records this binding on the root view so that a later bind or getBinding call on the
        // same view can find it.
        setRootTag(root);
        // Replaces the -1 set above with the full-invalidation bit and queues the first binding
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.trip == variableId) {
            setTrip((com.dratelin.data.models.trip.Trip) variable);
        }
        else if (BR.student == variableId) {
            setStudent((com.dratelin.data.models.trip.Student) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the flag is set, so the pass triggered by requestRebind sees the
     * new trip. notifyPropertyChanged informs listeners observing this binding's trip property.
     */
    public void setTrip(@Nullable com.dratelin.data.models.trip.Trip Trip) {
        this.mTrip = Trip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.trip);
        super.requestRebind();
    }
    /**
     * Same sequence as setTrip, but it sets bit 0x2, so only the student-driven views are
     * recomputed unless 0x4 is also pending.
     */
    public void setStudent(@Nullable com.dratelin.data.models.trip.Student Student) {
        this.mStudent = Student;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.student);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the same lock the setters use. A setter that runs
        // during this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tripGetTimeValue = null;
        java.lang.Boolean tripGetType = null;
        boolean tripArrivedSchool = false;
        com.dratelin.data.models.trip.Trip trip = mTrip;
        com.dratelin.data.models.trip.Student student = mStudent;
        java.lang.String tripArrivedHomeAppCompatTextView2TripArrivedHomeTripArrivedSchoolComDratelinBustrackingRAppCompatTextView2String = null;
        java.lang.String studentSchoolName = null;
        java.lang.String studentStatusName = null;
        java.lang.String studentArrivedHomeName = null;
        java.lang.String appCompatTextView2TripArrivedHomeTripArrivedSchoolComDratelinBustrackingRSchool = null;
        java.lang.String studentAbsentName = null;
        java.lang.String studentArrivedSchoolName = null;
        java.lang.String studentImageUrl = null;
        java.lang.String studentGradeSection = null;
        android.graphics.drawable.Drawable studentStatusBackground = null;
        int rowStudentTakeAttendanceStatusTextViewAndroidColorTransparent = 0;
        java.lang.String studentOnBoardName = null;
        java.lang.String studentName = null;

        // Mask 0x6 covers the student bit and the full-invalidation bit. With a null student every
        // value keeps its default: the text becomes null, the background null and the text colour
        // 0. Colour 0 is fully transparent ARGB, so the status text disappears.
        if ((dirtyFlags & 0x6L) != 0) {



                if (student != null) {
                    // read student.onBoardName
                    studentOnBoardName = student.getOnBoardName();
                    // read student.imageUrl
                    studentImageUrl = student.getImageUrl();
                    // read student.gradeSection
                    studentGradeSection = student.getGradeSection();
                    // read student.arrivedSchoolName
                    studentArrivedSchoolName = student.getArrivedSchoolName();
                    // read student.statusName
                    studentStatusName = student.getStatusName();
                    // read student.absentName
                    studentAbsentName = student.getAbsentName();
                    // read student.name
                    studentName = student.getName();
                    // read student.getStatusColor(getRoot().getContext())
                    rowStudentTakeAttendanceStatusTextViewAndroidColorTransparent = student.getStatusColor(getRoot().getContext());
                    // read student.getStatusBackground(getRoot().getContext())
                    studentStatusBackground = student.getStatusBackground(getRoot().getContext());
                    // read student.schoolName
                    studentSchoolName = student.getSchoolName();
                    // read student.arrivedHomeName
                    studentArrivedHomeName = student.getArrivedHomeName();
                }
        }
        // Mask 0x5 covers the trip bit and the full-invalidation bit.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null trip, or a null getType(), safeUnbox yields false. The labels then
                // take the false branch and the time text is set to null.
                if (trip != null) {
                    // read trip.getTimeValue()
                    tripGetTimeValue = trip.getTimeValue();
                    // read trip.getType()
                    tripGetType = trip.getType();
                }


                // read safeUnbox(trip.getType())
                tripArrivedSchool = androidx.databinding.ViewDataBinding.safeUnbox(tripGetType);
            // The branch bits 0x8 to 0x40 are ORed into the local copy only. mDirtyFlags is not
            // changed.
            if((dirtyFlags & 0x5L) != 0) {
                // When the type is true, appCompatTextView shows title_trip_home and
                // appCompatTextView2 shows school. When it is false, the two strings swap.
                if(tripArrivedSchool) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read safeUnbox(trip.getType()) ? @string/title_trip_home : @string/school
                tripArrivedHomeAppCompatTextView2TripArrivedHomeTripArrivedSchoolComDratelinBustrackingRAppCompatTextView2String = ((tripArrivedSchool) ? (appCompatTextView.getResources().getString(R.string.title_trip_home)) : (appCompatTextView.getResources().getString(R.string.school)));


                // read safeUnbox(trip.getType()) ? @string/school : @string/title_trip_home
                appCompatTextView2TripArrivedHomeTripArrivedSchoolComDratelinBustrackingRSchool = ((tripArrivedSchool) ? (appCompatTextView2.getResources().getString(R.string.school)) : (appCompatTextView2.getResources().getString(R.string.title_trip_home)));
        }
        // Writes the trip-driven text only when the trip or a full invalidation was pending, so
        // setting just the student leaves these three views as they were.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appCompatTextView, tripArrivedHomeAppCompatTextView2TripArrivedHomeTripArrivedSchoolComDratelinBustrackingRAppCompatTextView2String);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appCompatTextView2, appCompatTextView2TripArrivedHomeTripArrivedSchoolComDratelinBustrackingRSchool);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentTakeAttendanceTimeTxtView, tripGetTimeValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, studentAbsentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, studentArrivedSchoolName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, studentArrivedHomeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, studentOnBoardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentListStdSchoolTxtView, studentSchoolName);
            // The background and text colour come from the student's context-dependent getters and
            // are applied together with the status text, so all three stay consistent for one
            // student.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowStudentTakeAttendanceStatusTextView, studentStatusBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentTakeAttendanceStatusTextView, studentStatusName);
            this.rowStudentTakeAttendanceStatusTextView.setTextColor(rowStudentTakeAttendanceStatusTextViewAndroidColorTransparent);
            // Passes studentImageUrl, which is null when there is no student, to the component's
            // setImageUrlWithDefaultProfilePlaceholder adapter for the circular icon.
            this.mBindingComponent.getBindingAdapters().setImageUrlWithDefaultProfilePlaceholder(this.rowStudentTakeAttendanceStdIconImgView, studentImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentTakeAttendanceStdLevelSectionTxtView, studentGradeSection);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentTakeAttendanceStdNameTxtView, studentName);
        }
    }
    /**
     * Starts with every bit set. The constructor then sets -1 and calls invalidateAll, which
     * leaves 0x4 before any binding pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trip
        flag 1 (0x2L): student
        flag 2 (0x4L): null
        flags 3-6 (0x8L-0x40L): branches of safeUnbox(trip.getType())
    flag mapping end*/
}
