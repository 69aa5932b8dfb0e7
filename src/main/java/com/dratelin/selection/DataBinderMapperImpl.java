/*
 * Maps the selection module's one layout, row_multi_selection, to its binding. getDataBinder
 * accepts only that layout id with a root carrying the expected tag, and builds
 * RowMultiSelectionBindingImpl. getLayoutId does the reverse, from tag to layout id, and
 * convertBrIdToString turns the module's BR ids into their names.
 */
package com.dratelin.selection;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dratelin.selection.databinding.RowMultiSelectionBindingImpl;

/**
 * Data binder mapper of the selection module: row_multi_selection.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG_ROW_MULTI_SELECTION = "layout/row_multi_selection_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id returns null, meaning this mapper does not handle it.
    if (layoutId != R.layout.row_multi_selection) {
      return null;
    }
    final Object tag = view.getTag();
    // A root without a tag throws; a root with a different tag throws IllegalArgumentException
    // naming the tag.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (TAG_ROW_MULTI_SELECTION.equals(tag)) {
      return new RowMultiSelectionBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for row_multi_selection is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Bindings spread over several root views are not built here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Any tag except the row's gives 0.
    return TAG_ROW_MULTI_SELECTION.equals(tag) ? R.layout.row_multi_selection : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case BR._all: return "_all";
      case BR.selectable: return "selectable";
      default: return null;
    }
  }
}
