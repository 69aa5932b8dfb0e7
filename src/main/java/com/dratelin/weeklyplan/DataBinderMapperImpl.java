/*
 * Data binding asks this mapper for this module's two layouts. getDataBinder picks the binding
 * class from the root view's tag, getLayoutId maps a tag back to its layout, and
 * convertBrIdToString names the BR ids.
 */
package com.dratelin.weeklyplan;

import android.util.SparseArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dratelin.weeklyplan.databinding.BottomSheetAttachmentsBindingImpl;
import com.dratelin.weeklyplan.databinding.RowAttachmentBindingImpl;

/**
 * Data binder mapper of the weeklyplan module: bottom_sheet_attachments and row_attachment.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id gets null rather than an exception.
    if (layoutId != R.layout.bottom_sheet_attachments && layoutId != R.layout.row_attachment) {
      return null;
    }
    final Object tag = view.getTag();
    // A view of either layout without a tag cannot be bound.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The tag, not layoutId, decides which binding class is built.
    if ("layout/bottom_sheet_attachments_0".equals(tag)) {
      return new BottomSheetAttachmentsBindingImpl(component, view);
    }
    if ("layout/row_attachment_0".equals(tag)) {
      return new RowAttachmentBindingImpl(component, view);
    }
    // A tag that matches neither layout is rejected even when the layout id is known.
    throw new IllegalArgumentException("The tag for the layout is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views are not handled here, so this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/bottom_sheet_attachments_0".equals(tag)) {
      return R.layout.bottom_sheet_attachments;
    }
    // An unknown tag yields 0.
    return "layout/row_attachment_0".equals(tag) ? R.layout.row_attachment : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id missing from the table returns null.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * Holds the same three ids as BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(15, "attachment");
      sKeys.put(80, "plansHandlers");
    }
  }
}
