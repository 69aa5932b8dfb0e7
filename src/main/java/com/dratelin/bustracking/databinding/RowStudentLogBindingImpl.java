/*
 * Finds the student-log row's views once, then turns setter calls into dirty bits and, on the next
 * binding pass, copies trip and student values into the views. Bit 0x2 stands for the trip, 0x4
 * for the student and 0x8 for a full refresh, so mask 0xa selects trip-dependent work and 0xc
 * student-dependent work. Setters record their bit under the object lock and request a rebind.
 * executeBindings takes and clears all bits at once, computes values from that snapshot, then
 * writes them to the views. The photo is loaded through a BindingAdapters object that the binding
 * component must supply.
 */
package com.dratelin.bustracking.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.bustracking.BR;
import com.dratelin.bustracking.R;
import com.dratelin.data.binding.BindingAdapters;

public class RowStudentLogBindingImpl extends RowStudentLogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound expression, mapped to slots 9 to 15 of the bindings
     * array; the bound views take slots 0 to 8.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 9);
        sViewsWithIds.put(R.id.image_view_row_students_logs, 10);
        sViewsWithIds.put(R.id.image_view_row_students_status_logs, 11);
        sViewsWithIds.put(R.id.row_student_list_time_img_view, 12);
        sViewsWithIds.put(R.id.row_student_list_trip_type_img_view, 13);
        sViewsWithIds.put(R.id.row_student_list_trip_type_linear_layout, 14);
        sViewsWithIds.put(R.id.imageView, 15);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * mapBindings walks the inflated tree once and fills a 16-slot array, so each view is looked
     * up here rather than on every bind.
     */
    public RowStudentLogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private RowStudentLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the layout: for example, slot 7 is appCompatTextView and slot
        // 6 is appCompatTextView2, and a mismatch would hand the wrong view to a field or fail the
        // cast. The 0 is the count of observed fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            );
        // Fails at construction unless the component provides BindingAdapters, because the photo
        // binding in executeBindings calls getBindingAdapters on it.
        ensureBindingComponentIsNotNull(BindingAdapters.class);
        // Clearing these tags removes the layout's binding markers now that the views are mapped.
        this.appCompatTextView.setTag(null);
        this.appCompatTextView2.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.rowStudentListStatusTextView.setTag(null);
        this.rowStudentListStdIconImgView.setTag(null);
        this.rowStudentListStdLevelSectionTxtView.setTag(null);
        this.rowStudentListStdNameTxtView.setTag(null);
        this.rowStudentListStdSchoolTxtView.setTag(null);
        this.rowStudentListTimeTxtView.setTag(null);
        // Stores this binding on the root view so a later lookup on that view finds the same
        // instance.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x8 and schedules the first pass, so every
        // view is filled even before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside both masks, 0xa and 0xc, so a full invalidation reruns both the
                // trip section and the student section.
                mDirtyFlags = 0x8L;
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
        if (BR.tripLog == variableId) {
            setTripLog((com.dratelin.data.models.trip.TripLog) variable);
        }
        else if (BR.trip == variableId) {
            setTrip((com.dratelin.data.models.trip.Trip) variable);
        }
        else if (BR.tripStudent == variableId) {
            setTripStudent((com.dratelin.data.models.trip.Student) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTripLog(@Nullable com.dratelin.data.models.trip.TripLog TripLog) {
        this.mTripLog = TripLog;
    }
    @Override
    public void setTrip(@Nullable com.dratelin.data.models.trip.Trip Trip) {
        this.mTrip = Trip;
        synchronized(this) {
            // The bit is ORed into any bits not yet consumed, so several setter calls before the
            // next pass collapse into one rebind.
            mDirtyFlags |= 0x2L;
        }
        // Observers are told the property changed before the rebind runs.
        notifyPropertyChanged(BR.trip);
        super.requestRebind();
    }
    @Override
    public void setTripStudent(@Nullable com.dratelin.data.models.trip.Student TripStudent) {
        this.mTripStudent = TripStudent;
        synchronized(this) {
            // Bit 0x4 selects the student section of executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.tripStudent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a setter that runs during binding
        // leaves a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so every step of this pass works on the same
        // objects even if a setter replaces them meanwhile.
        com.dratelin.data.models.trip.Trip trip = mTrip;
        com.dratelin.data.models.trip.Student tripStudent = mTripStudent;
        java.lang.String tripStudentSchoolName = null;
        java.lang.Boolean typeJavaLangObjectNull = null;
        int tripStudentStatusColorGetRootContext = 0;
        java.lang.Boolean typeTrip = null;
        java.lang.String tripStudentLastStudentStatus = null;
        java.lang.String appCompatTextView3AndroidStringSchoolAppCompatTextView3AndroidStringTitleTripHome = null;
        java.lang.String tripStudentName = null;
        java.lang.String tripStudentGradeSection = null;
        java.lang.String tripStudentImageUrl = null;
        android.graphics.drawable.Drawable tripStudentStatusBackgroundGetRootContext = null;
        java.lang.String tripStudentCreated = null;
        java.lang.String appCompatTextView2AndroidStringSchool = null;

        // Runs when the trip changed or on a full refresh. With type true, appCompatTextView gets
        // title_trip_home and appCompatTextView2 gets school; with type false the two strings
        // swap. Each string is resolved through the resources of the view that receives it.
        if ((dirtyFlags & 0xaL) != 0) {

                // With no trip, typeTrip stays null and safeUnbox turns it into false, the same
                // result as a trip whose type is false.
                if (trip != null) {
                    // read trip.type
                    typeTrip = trip.getType();
                }

                // read safeUnbox(trip.type)
                typeJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(typeTrip);
            if((dirtyFlags & 0xaL) != 0) {
                if(typeJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read safeUnbox(trip.type) ? @string/title_trip_home : @string/school
                appCompatTextView2AndroidStringSchool = ((typeJavaLangObjectNull) ? (appCompatTextView.getResources().getString(R.string.title_trip_home)) : (appCompatTextView.getResources().getString(R.string.school)));
                // read safeUnbox(trip.type) ? @string/school : @string/title_trip_home
                appCompatTextView3AndroidStringSchoolAppCompatTextView3AndroidStringTitleTripHome = ((typeJavaLangObjectNull) ? (appCompatTextView2.getResources().getString(R.string.school)) : (appCompatTextView2.getResources().getString(R.string.title_trip_home)));
        }
        // Runs when the student changed or on a full refresh. With a null student every local
        // keeps its default, so the texts, the background and the photo URL are set to null and
        // the status text colour to 0, which is fully transparent ARGB.
        if ((dirtyFlags & 0xcL) != 0) {



                if (tripStudent != null) {
                    // read tripStudent.schoolName
                    tripStudentSchoolName = tripStudent.getSchoolName();
                    // read tripStudent.name
                    tripStudentName = tripStudent.getName();
                    // read tripStudent.getStatusColor(getRoot().getContext())
                    tripStudentStatusColorGetRootContext = tripStudent.getStatusColor(getRoot().getContext());
                    // read tripStudent.lastStudentStatus
                    tripStudentLastStudentStatus = tripStudent.getLastStudentStatus();
                    // read tripStudent.imageUrl
                    tripStudentImageUrl = tripStudent.getImageUrl();
                    // read tripStudent.getStatusBackground(getRoot().getContext())
                    tripStudentStatusBackgroundGetRootContext = tripStudent.getStatusBackground(getRoot().getContext());
                    // read tripStudent.gradeSection
                    tripStudentGradeSection = tripStudent.getGradeSection();
                    // read tripStudent.created
                    tripStudentCreated = tripStudent.getCreated();
                }


        }
        // View writes are kept apart from the reads above and guarded by the same masks, so a pass
        // with only 0x4 set leaves the two trip labels untouched.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appCompatTextView, appCompatTextView2AndroidStringSchool);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appCompatTextView2, appCompatTextView3AndroidStringSchoolAppCompatTextView3AndroidStringTitleTripHome);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowStudentListStatusTextView, tripStudentStatusBackgroundGetRootContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentListStatusTextView, tripStudentLastStudentStatus);
            // Takes a resolved colour int, produced by the student's getStatusColor with the root
            // view's context.
            this.rowStudentListStatusTextView.setTextColor(tripStudentStatusColorGetRootContext);
            // Goes through the component's BindingAdapters instance checked in the constructor;
            // what appears for a null or failing URL is decided there.
            this.mBindingComponent.getBindingAdapters().setImageUrlWithDefaultProfilePlaceholder(this.rowStudentListStdIconImgView, tripStudentImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentListStdLevelSectionTxtView, tripStudentGradeSection);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentListStdNameTxtView, tripStudentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentListStdSchoolTxtView, tripStudentSchoolName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentListTimeTxtView, tripStudentCreated);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
