/*
 * Keeps the guardian home header in step with a User. setUser marks the user dirty and asks for a
 * rebind, and executeBindings later copies the user's image URL and full name into the image and
 * text views. Pending work lives in mDirtyFlags, which is read and cleared under the object's
 * lock, so a change arriving mid-bind is kept for the next pass.
 */
package com.dratelin.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.home.BR;

/**
 * Bits in mDirtyFlags: 0x1 is user and 0x2 is a full refresh.
 */
public class FragmentGuardianHomeBindingImpl extends FragmentGuardianHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentGuardianHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentGuardianHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The image URL adapter is reached through mBindingComponent, so a component providing
        // BindingAdapters is required. Without one, this check fails at construction.
        ensureBindingComponentIsNotNull(com.dratelin.data.binding.BindingAdapters.class);
        this.mboundView0 = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flags with 0x2, so the first executeBindings
        // fills both views even if no user was set.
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
        // Returns false for any id other than BR.user, so callers know the variable is not in this
        // layout. A non-User value for that id fails the cast.
        boolean variableSet = true;
        if (BR.user == variableId) {
            setUser((com.dratelin.data.models.user.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.dratelin.data.models.user.User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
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
        com.dratelin.data.models.user.User user = mUser;
        java.lang.String userImageUrl = null;
        java.lang.String userFullName = null;

        // Mask 0x3 covers both bits, so either a new user or a full refresh re-reads the values.
        // Example: after construction the flags are 0x2, setUser makes them 0x3, and one pass
        // binds the views and leaves the flags at 0.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null user both values stay null, and they are still passed to both views.
                if (user != null) {
                    // read user.imageUrl
                    userImageUrl = user.getImageUrl();
                    // read user.fullName
                    userFullName = user.getFullName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mBindingComponent.getBindingAdapters().setImageUrlWithDefaultProfilePlaceholder(this.mboundView1, userImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userFullName);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
