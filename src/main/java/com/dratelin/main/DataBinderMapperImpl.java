/*
 * Maps the navigation header layout and its tag to HeaderActivityMainNavigationViewBindingImpl,
 * and binding variable ids to their names. It does this through small lookup tables filled in
 * static blocks. Layout ids go through a local id first, so an unknown id reads as 0.
 */
package com.dratelin.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dratelin.main.databinding.HeaderActivityMainNavigationViewBindingImpl;
import java.util.HashMap;

/**
 * Data binder mapper of the main module: the navigation view's header.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because the lookup answers 0 for any layout it lacks.
   */
  private static final int LAYOUT_HEADERACTIVITYMAINNAVIGATIONVIEW = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_activity_main_navigation_view, LAYOUT_HEADERACTIVITYMAINNAVIGATIONVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A local id of 0 means the layout is not one of this module's, and null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (localizedLayoutId == LAYOUT_HEADERACTIVITYMAINNAVIGATIONVIEW) {
        // A known layout whose tag differs throws instead of returning null.
        if ("layout/header_activity_main_navigation_view_0".equals(tag)) {
          return new HeaderActivityMainNavigationViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for header_activity_main_navigation_view is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Never builds a binding from several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // null gives 0 before the map is asked.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids missing from the table give null.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(BR.pref, "pref");
      sKeys.put(BR.user, "user");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/header_activity_main_navigation_view_0", R.layout.header_activity_main_navigation_view);
    }
  }
}
