/*
 * Turns a tagged row_multi_selection_tree view into its binding. It also maps that layout's tag to
 * its layout id and binding variable ids to their names.
 */
package com.dratelin.mailbox;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dratelin.mailbox.databinding.RowMultiSelectionTreeBindingImpl;

/**
 * Data binder mapper of the mailbox module: row_multi_selection_tree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG_ROW_MULTI_SELECTION_TREE = "layout/row_multi_selection_tree_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id yields null, not an exception.
    if (layoutId != R.layout.row_multi_selection_tree) {
      return null;
    }
    final Object tag = view.getTag();
    // The layout tag picks the binding class, so an untagged view cannot be bound.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (TAG_ROW_MULTI_SELECTION_TREE.equals(tag)) {
      return new RowMultiSelectionTreeBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for row_multi_selection_tree is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Never builds a binding from several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Unknown tags give 0. So does null, since equals(null) is false.
    return TAG_ROW_MULTI_SELECTION_TREE.equals(tag) ? R.layout.row_multi_selection_tree : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case BR._all: return "_all";
      case BR.adapter: return "adapter";
      case BR.school: return "school";
      // Ids not in BR give null.
      default: return null;
    }
  }
}
