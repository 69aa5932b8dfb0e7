/*
 * Maps this module's layout and binding variable ids for the data-binding runtime. getDataBinder
 * turns an inflated row_activity root into a RowActivityBindingImpl after checking its tag,
 * getLayoutId does the reverse lookup from tag to layout, and convertBrIdToString names the ids BR
 * declares.
 */
package com.dratelin.crealityactivity;

import android.util.SparseArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dratelin.crealityactivity.databinding.RowActivityBindingImpl;

/**
 * Data binder mapper of the crealityactivity module: row_activity -> RowActivityBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.row_activity) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The tag must be exactly "layout/row_activity_0": a missing tag throws RuntimeException and
    // any other tag throws IllegalArgumentException.
    if ("layout/row_activity_0".equals(tag)) {
      return new RowActivityBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for row_activity is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Every multi-root request gives null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Unknown tags give 0.
    return "layout/row_activity_0".equals(tag) ? R.layout.row_activity : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 and 2 give "_all" and "activity"; any other id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(2, "activity");
    }
  }
}
