/*
 * Declares the binding for row_multi_selection with one variable, a Selectable, whose title and
 * selected state the subclass shows. setSelectable is abstract, and getSelectable returns the last
 * value set, null until then. inflate builds the row with the default binding component and
 * attaches it to root only when attachToRoot is true.
 */
package com.dratelin.selection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dratelin.data.models.selection.Selectable;
import com.dratelin.selection.R;

/**
 * Binding for R.layout.row_multi_selection: one selectable item's title and state.
 */
public abstract class RowMultiSelectionBinding extends ViewDataBinding {
  @Bindable
  protected Selectable mSelectable;

  protected RowMultiSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSelectable(@Nullable Selectable selectable);

  @Nullable
  public Selectable getSelectable() {
    return mSelectable;
  }

  @NonNull
  public static RowMultiSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<RowMultiSelectionBinding>inflateInternal(inflater, R.layout.row_multi_selection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
