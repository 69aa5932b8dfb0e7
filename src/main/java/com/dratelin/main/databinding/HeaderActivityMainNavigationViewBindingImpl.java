/*
 * Fills the navigation header from the last set User and Prefs: the name and avatar come from the
 * User, the child's picture and rating text from the Prefs. Each setter sets a dirty bit and asks
 * for a rebind; executeBindings takes and clears the bits under the lock and refreshes only the
 * views whose source changed, with the full-refresh bit 0x4 counting for both groups. The
 * constructor maps the five views, clears their tags and invalidates everything, so the first pass
 * writes every view even when both values are still null.
 */
package com.dratelin.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.data.binding.BindingAdapters;
import com.dratelin.main.BR;
import com.dratelin.main.R;

/**
 * Bits in mDirtyFlags: 0x1 is user, 0x2 is pref and 0x4 is a full refresh.
 */
public class HeaderActivityMainNavigationViewBindingImpl extends HeaderActivityMainNavigationViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings collects the five tagged views into an array by binding index (0 the root
     * LinearLayout, 1 the name, 2 the avatar, 3 the student picture, 4 the rating), which the
     * private constructor casts to their types.
     */
    public HeaderActivityMainNavigationViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeaderActivityMainNavigationViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // executeBindings calls getBindingAdapters() on the component, so a component providing
        // BindingAdapters has to be present before the first rebind.
        ensureBindingComponentIsNotNull(BindingAdapters.class);
        this.imageViewHeaderActivityMainNavigationViewAvatar.setTag(null);
        this.imageViewHeaderActivityMainNavigationViewAvatarStudent.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewHeaderActivityMainNavigationViewName.setTag(null);
        this.textViewHeaderActivityMainNavigationViewRating.setTag(null);
        // Tagging the root lets this binding be found again from the view; invalidateAll then
        // schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing replaces pending bits; 0x4 alone passes both checks in
        // executeBindings, since 0x4 & 0x5 and 0x4 & 0x6 are both 4.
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

    /**
     * A user or pref id casts the value to the expected type, so a value of another type throws
     * ClassCastException; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.user == variableId) {
            setUser((com.dratelin.data.models.user.User) variable);
        }
        else if (BR.pref == variableId) {
            setPref((com.dratelin.data.prefs.Prefs) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.dratelin.data.models.user.User User) {
        // The field is written before the bit is set and the rebind requested, so the pass that
        // follows reads the new value.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    public void setPref(@Nullable com.dratelin.data.prefs.Prefs Pref) {
        this.mPref = Pref;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pref);
        super.requestRebind();
    }

    /**
     * Returns false because there are no observed fields; a change made inside the same User or
     * Prefs object shows only after a setter or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter running during this pass
        // sets new bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratelin.data.models.user.User user = mUser;
        com.dratelin.data.prefs.Prefs pref = mPref;
        java.lang.String userFullName = null;
        java.lang.String userImageUrl = null;
        java.lang.String prefChildImage = null;
        java.lang.String prefRatingPoints = null;

        // 0x5 is the user bit or the full-refresh bit. After setUser alone the flags are 0x1, and
        // 0x1 & 0x5 is 1 while 0x1 & 0x6 is 0, so only the name and avatar are rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
                if (user != null) {
                    // read user.fullName
                    userFullName = user.getFullName();
                    // read user.imageUrl
                    userImageUrl = user.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (pref != null) {
                    // read pref.childImage
                    prefChildImage = pref.getChildImage();
                    // read pref.ratingPoints != null ? @string/text_header_activity_main_navigation_view_rating(pref.ratingPoints) : null
                    if (pref.getRatingPoints() != null) {
                        // Formats ratingPoints into the rating string resource only when it is
                        // non-null; otherwise prefRatingPoints stays null and the rating text is
                        // set to null.
                        prefRatingPoints = getRoot().getResources().getString(R.string.text_header_activity_main_navigation_view_rating, pref.getRatingPoints());
                    }
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null user both values stay null, so the avatar adapter receives a null url
            // and the name text is set to null.
            this.mBindingComponent.getBindingAdapters().setImageUrlWithDefaultProfilePlaceholder(this.imageViewHeaderActivityMainNavigationViewAvatar, userImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewHeaderActivityMainNavigationViewName, userFullName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mBindingComponent.getBindingAdapters().setImageUrlWithDefaultProfilePlaceholder(this.imageViewHeaderActivityMainNavigationViewAvatarStudent, prefChildImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewHeaderActivityMainNavigationViewRating, prefRatingPoints);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): pref
        flag 2 (0x4L): null
    flag mapping end*/
}
