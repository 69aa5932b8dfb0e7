/*
 * Writes the school's title and check state into a CheckedTextView and the adapter into a
 * RecyclerView, rebinding only what the dirty bits mark. Setters set a bit and request a rebind.
 * executeBindings later takes and clears the bits under the same lock.
 */
package com.dratelin.mailbox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.dratelin.data.models.mailbox.School;
import com.dratelin.mailbox.BR;

/**
 * Bits in mDirtyFlags: 0x1 is school, 0x2 is adapter and 0x4 is a full refresh.
 */
public class RowMultiSelectionTreeBindingImpl extends RowMultiSelectionTreeBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable private static final SparseIntArray sViewsWithIds = null;

  @NonNull private final LinearLayout mboundView0;
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RowMultiSelectionTreeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects 3 views by position: the root LinearLayout at 0, the title at 1 and the
    // users' list at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RowMultiSelectionTreeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (CheckedTextView) bindings[1], (RecyclerView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // The layout tags are cleared once mapping is done. setRootTag then ties this binding to the
    // root view.
    this.mboundView0.setTag(null);
    this.textViewRowMultiSelectionTreeTitle.setTag(null);
    this.recyclerViewRowMultiSelectionTreeUsers.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The full-refresh bit alone matches both masks in executeBindings, so the first pass writes
    // the title, the check state and the adapter.
    synchronized (this) { mDirtyFlags = 0x4L; }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) { return mDirtyFlags != 0; }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false tells the caller that the id is not a variable of this layout.
    if (BR.school == variableId) { setSchool((School) variable); return true; }
    if (BR.adapter == variableId) { setAdapter((RecyclerView.Adapter) variable); return true; }
    return false;
  }

  @Override
  public void setSchool(@Nullable School school) {
    this.mSchool = school;
    synchronized (this) { mDirtyFlags |= 0x1L; }
    notifyPropertyChanged(BR.school);
    super.requestRebind();
  }

  @Override
  public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
    this.mAdapter = adapter;
    synchronized (this) { mDirtyFlags |= 0x2L; }
    notifyPropertyChanged(BR.adapter);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Taking and zeroing the flags under the lock keeps any set made during binding for the next
    // pass.
    synchronized (this) { dirtyFlags = mDirtyFlags; mDirtyFlags = 0; }
    School school = mSchool;
    RecyclerView.Adapter adapter = mAdapter;
    String schoolTitle = null;
    boolean schoolSelected = false;
    // 0x5 means school or full refresh. For example, after only setAdapter the flags are 0x2. 0x2
    // & 0x5 is 0, so the title is untouched, while 0x2 & 0x6 is 2, so the adapter is set.
    if ((dirtyFlags & 0x5L) != 0) {
      // A null school clears the title and unchecks it.
      if (school != null) {
        schoolTitle = school.getTitle();
        schoolSelected = school.getSelected();
      }
      TextViewBindingAdapter.setText(this.textViewRowMultiSelectionTreeTitle, schoolTitle);
      this.textViewRowMultiSelectionTreeTitle.setChecked(schoolSelected);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.recyclerViewRowMultiSelectionTreeUsers.setAdapter(adapter);
    }
  }
}
