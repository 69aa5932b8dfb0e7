/*
 * Fills a child row from a ParentChild. setParentChild marks the value dirty and asks for a
 * rebind, and executeBindings copies the picture URL, full name and school name into the circular
 * image and the two text views. The flags in mDirtyFlags are swapped out under the object's lock,
 * so a setter racing with a pass only marks work for the next one.
 */
package com.dratelin.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.home.BR;

/**
 * Bits in mDirtyFlags: 0x1 is parentChild and 0x2 is a full refresh.
 */
public class RowGuardianStudentHomeBindingImpl extends RowGuardianStudentHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.mikhaellopez.circularimageview.CircularImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public RowGuardianStudentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped: the root row at 0, then the image and the two text views at 1 to
        // 3, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowGuardianStudentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The picture goes through the BindingAdapters of mBindingComponent, so construction stops
        // here when no such component was given.
        ensureBindingComponentIsNotNull(com.dratelin.data.binding.BindingAdapters.class);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mikhaellopez.circularimageview.CircularImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // The constructor ends by requesting a full refresh (0x2), so the first pass runs even
        // before any child is set.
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
            // Any set bit, including a full refresh, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.parentChild is accepted. Any other id returns false and leaves the row
        // unchanged.
        if (BR.parentChild == variableId) {
            setParentChild((com.dratelin.data.models.parent.ParentChild) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParentChild(@Nullable com.dratelin.data.models.parent.ParentChild ParentChild) {
        this.mParentChild = ParentChild;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells callbacks registered on this binding that parentChild
        // changed, before the rebind is scheduled.
        notifyPropertyChanged(BR.parentChild);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratelin.data.models.parent.ParentChild parentChild = mParentChild;
        java.lang.String parentChildImageUrl = null;
        java.lang.String parentChildFullName = null;
        java.lang.String parentChildSchoolName = null;

        // Either bit in 0x3 triggers the reads. With a null parentChild the three values remain
        // null and are still handed to the views.
        if ((dirtyFlags & 0x3L) != 0) {

                if (parentChild != null) {
                    // read parentChild.imageUrl
                    parentChildImageUrl = parentChild.getImageUrl();
                    // read parentChild.fullName
                    parentChildFullName = parentChild.getFullName();
                    // read parentChild.schoolName
                    parentChildSchoolName = parentChild.getSchoolName();
                }
        }
        // Example: a child set after construction gives flags 0x3. This pass binds the picture,
        // name and school once, and since the flags were cleared at its start, hasPendingBindings
        // is false.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mBindingComponent.getBindingAdapters().setImageUrlWithDefaultProfilePlaceholder(this.mboundView1, parentChildImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, parentChildFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, parentChildSchoolName);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
