/*
 * Connects plansHandlers to the close icon and the OK button. setPlansHandlers, directly or
 * through setVariable, marks bit 0x1 and requests a rebind. executeBindings later takes and clears
 * the flags under the lock. It then reuses or creates one listener object per button, pointed at
 * the current handlers, and sets both. Null handlers clear both click listeners.
 */
package com.dratelin.weeklyplan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.weeklyplan.BR;
import com.dratelin.weeklyplan.PlansHandlers;
import com.dratelin.weeklyplan.R;

/**
 * Bits in mDirtyFlags: 0x1 is plansHandlers and 0x2 is a full refresh.
 */
public class BottomSheetAttachmentsBindingImpl extends BottomSheetAttachmentsBinding {

    /**
     * Only the recycler view is found by id, in slot 3. Slots 0 to 2 are the root, the close icon
     * and the OK button, which the constructor casts from their tags and then clears.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view_weekly_attachments, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mPlansHandlersOnCloseClickedAndroidViewViewOnClickListener;
    /**
     * Kept across rebinds, so setting new handlers retargets the same listener objects.
     */
    private OnClickListenerImpl1 mPlansHandlersOnOKButtonClickedAndroidViewViewOnClickListener;

    public BottomSheetAttachmentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of slots that mapBindings fills.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BottomSheetAttachmentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.buttonBottomSheetAttachmentsOk.setTag(null);
        this.imageViewClose.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets the root view lead back to this binding.
        setRootTag(root);
        // Forces a first bind so that the listeners are set even before any handlers arrive.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x2 alone already passes the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Flags are read and written only under this lock, in every method.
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
        // An unknown id returns false and leaves everything unchanged; a value of the wrong type
        // fails the cast.
        if (BR.plansHandlers == variableId) {
            setPlansHandlers((PlansHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlansHandlers(@Nullable PlansHandlers PlansHandlers) {
        // The field is written before the flag, so any rebind that sees the flag also sees the new
        // handlers.
        this.mPlansHandlers = PlansHandlers;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.plansHandlers);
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
            // Copying and clearing happen under one lock, so a setter that runs after this marks a
            // fresh bit and gets another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlansHandlers plansHandlers = mPlansHandlers;
        android.view.View.OnClickListener plansHandlersOnCloseClicked = null;
        android.view.View.OnClickListener plansHandlersOnOKButtonClicked = null;

        // Passes when the handlers changed or a full refresh is due. For example, setting handlers
        // right after construction gives 0x2 | 0x1 = 0x3.
        if ((dirtyFlags & 0x3L) != 0) {

                // With null handlers both listeners stay null, and the views lose their click
                // listeners.
                if (plansHandlers != null) {
                    // read plansHandlers::onCloseClicked
                    plansHandlersOnCloseClicked = (((mPlansHandlersOnCloseClickedAndroidViewViewOnClickListener == null) ? (mPlansHandlersOnCloseClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPlansHandlersOnCloseClickedAndroidViewViewOnClickListener).setValue(plansHandlers));
                    // read () -> plansHandlers.onOKButtonClicked()
                    plansHandlersOnOKButtonClicked = (((mPlansHandlersOnOKButtonClickedAndroidViewViewOnClickListener == null) ? (mPlansHandlersOnOKButtonClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mPlansHandlersOnOKButtonClickedAndroidViewViewOnClickListener).setValue(plansHandlers));
                }
        }
        // Same mask as above, so the listeners are set whenever they were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.buttonBottomSheetAttachmentsOk.setOnClickListener(plansHandlersOnOKButtonClicked);
            this.imageViewClose.setOnClickListener(plansHandlersOnCloseClicked);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * setValue returns null for null handlers, so onClick only ever runs with a non-null
         * target.
         */
        private PlansHandlers value;
        public OnClickListenerImpl setValue(PlansHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The close handler receives the tapped view; the OK handler receives nothing.
            this.value.onCloseClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private PlansHandlers value;
        public OnClickListenerImpl1 setValue(PlansHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOKButtonClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plansHandlers
        flag 1 (0x2L): null
    flag mapping end*/
}
