/*
 * Binds a Selectable to the row's single CheckedTextView: the text is its title and the checked
 * state is its selected flag. setSelectable sets bit 0x1 and requests a rebind. executeBindings
 * takes and clears the flags under the lock and writes both values when either bit is set. A null
 * selectable clears the text and unchecks the row.
 */
package com.dratelin.selection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.dratelin.data.models.selection.Selectable;
import com.dratelin.selection.BR;

/**
 * Bits in mDirtyFlags: 0x1 is selectable and 0x2 is a full refresh.
 */
public class RowMultiSelectionBindingImpl extends RowMultiSelectionBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable private static final SparseIntArray sViewsWithIds = null;

  @NonNull private final CheckedTextView mboundView0;
  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to the full-refresh
   * bit 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RowMultiSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private RowMultiSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (CheckedTextView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) { mDirtyFlags = 0x2L; }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) { return mDirtyFlags != 0; }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // A value of another type throws ClassCastException; other ids return false and change
    // nothing.
    if (BR.selectable == variableId) { setSelectable((Selectable) variable); return true; }
    return false;
  }

  @Override
  public void setSelectable(@Nullable Selectable selectable) {
    this.mSelectable = selectable;
    synchronized (this) { mDirtyFlags |= 0x1L; }
    notifyPropertyChanged(BR.selectable);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and zeroing in one locked step keeps bits set by a concurrent setSelectable for the
    // next pass.
    synchronized (this) { dirtyFlags = mDirtyFlags; mDirtyFlags = 0; }
    Selectable selectable = mSelectable;
    String selectableTitle = null;
    boolean selectableSelected = false;
    // 0x3 covers both bits, so after setSelectable (0x1) or invalidateAll (0x2) the text and
    // checked state are rewritten together.
    if ((dirtyFlags & 0x3L) != 0) {
      if (selectable != null) {
        selectableTitle = selectable.getTitle();
        selectableSelected = selectable.getSelected();
      }
      TextViewBindingAdapter.setText(this.mboundView0, selectableTitle);
      this.mboundView0.setChecked(selectableSelected);
    }
  }
}
