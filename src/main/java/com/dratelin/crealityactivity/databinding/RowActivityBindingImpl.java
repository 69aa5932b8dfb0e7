/*
 * Keeps one TextView showing the title of the bound StudentActivity and updates it lazily through
 * dirty flags. setActivity and invalidateAll set bits and request a rebind; executeBindings later
 * takes and clears the bits under the object's lock and writes the title. hasPendingBindings
 * reports whether any bit is set, and setVariable routes the generic variable id to setActivity.
 */
package com.dratelin.crealityactivity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.crealityactivity.BR;

/**
 * Bits in mDirtyFlags: 0x1 is activity and 0x2 is a full refresh.
 */
public class RowActivityBindingImpl extends RowActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView0;

    public RowActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one view, the root, into the array the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RowActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        // Clears the layout tag the mapper checked; setRootTag then links the root to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts from a full refresh, so the first executeBindings writes the title even before an
        // activity is set.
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
        if (BR.activity == variableId) {
            // A value of another type throws ClassCastException; a null clears the row's activity.
            setActivity((com.dratelin.data.models.crealityactivity.StudentActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.dratelin.data.models.crealityactivity.StudentActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Marks only the activity bit; the view is written on the next executeBindings, not
            // here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a setActivity during the write
            // keeps its bit for the next pass.
            mDirtyFlags = 0;
        }
        com.dratelin.data.models.crealityactivity.StudentActivity activity = mActivity;
        java.lang.String activityTitle = null;

        // Either bit (mask 0x3) reads the title; a null activity leaves it null, and that null is
        // what gets written to the text view.
        if ((dirtyFlags & 0x3L) != 0) {

                if (activity != null) {
                    // read activity.title
                    activityTitle = activity.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, activityTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
