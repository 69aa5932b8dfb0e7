/*
 * Finds the status row's views once, then refreshes the status text, its colour and background,
 * and the time text from the current StudentStatus whenever that value is set or the whole binding
 * is invalidated. Bit 0x1 marks a new status and bit 0x2 a full refresh, so mask 0x3 covers both.
 * setStudentStatus records its bit under the object lock and requests a rebind. executeBindings
 * then takes and clears the bits, reads the status once and writes all four view properties.
 */
package com.dratelin.bustracking.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.bustracking.BR;
import com.dratelin.bustracking.R;

public class RowStudentStatusBindingImpl extends RowStudentStatusBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.row_student_status_trip_time_img_view, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RowStudentStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array from the inflated tree, so each view is looked up only
        // once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowStudentStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the status text and slot 1 the time text; the superclass parameters must
        // follow this mapping.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowStudentStatusStatusTextView.setTag(null);
        this.rowStudentStatusTimeTxtView.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass fills the texts even if no status is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // An unknown id returns false, and a value that is not a StudentStatus throws
        // ClassCastException on the cast.
        if (BR.studentStatus == variableId) {
            setStudentStatus((com.dratelin.data.models.trip.StudentStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudentStatus(@Nullable com.dratelin.data.models.trip.StudentStatus StudentStatus) {
        this.mStudentStatus = StudentStatus;
        synchronized(this) {
            // Repeated calls before a pass merge into a single rebind carrying bit 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.studentStatus);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a set that happens during binding is kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String studentStatusCreated = null;
        int studentStatusStatusColorGetRootContext = 0;
        com.dratelin.data.models.trip.StudentStatus studentStatus = mStudentStatus;
        android.graphics.drawable.Drawable studentStatusStatusBackgroundGetRootContext = null;
        java.lang.String studentStatusStatusName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null status leaves the texts and background null and the colour 0, which is
                // fully transparent, so earlier values are cleared from the views.
                if (studentStatus != null) {
                    // read studentStatus.getStatusColor(getRoot().getContext())
                    studentStatusStatusColorGetRootContext = studentStatus.getStatusColor(getRoot().getContext());
                    // read studentStatus.getStatusBackground(getRoot().getContext())
                    studentStatusStatusBackgroundGetRootContext = studentStatus.getStatusBackground(getRoot().getContext());
                    // read studentStatus.created
                    studentStatusCreated = studentStatus.getCreated();
                    // read studentStatus.statusName
                    studentStatusStatusName = studentStatus.getStatusName();
                }
        }
        // Uses the same mask as the read step; either bit leads to the same four writes.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowStudentStatusStatusTextView, studentStatusStatusBackgroundGetRootContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentStatusStatusTextView, studentStatusStatusName);
            this.rowStudentStatusStatusTextView.setTextColor(studentStatusStatusColorGetRootContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowStudentStatusTimeTxtView, studentStatusCreated);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): studentStatus
        flag 1 (0x2L): null
    flag mapping end*/
}
