/*
 * Holds the two views and the school and adapter variables of the row_multi_selection_tree layout.
 * The concrete subclass writes the variables into the views. inflate builds the binding through
 * the library's mapper lookup with the default binding component.
 */
package com.dratelin.mailbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dratelin.data.models.mailbox.School;
import com.dratelin.mailbox.R;

/**
 * Binding for R.layout.row_multi_selection_tree: a school's title and state, and its users' list
 * shown by the adapter variable.
 */
public abstract class RowMultiSelectionTreeBinding extends ViewDataBinding {
  @NonNull
  public final CheckedTextView textViewRowMultiSelectionTreeTitle;

  @NonNull
  public final RecyclerView recyclerViewRowMultiSelectionTreeUsers;

  @Bindable
  protected School mSchool;

  @Bindable
  protected RecyclerView.Adapter mAdapter;

  /**
   * _localFieldCount is the number of observable fields the binding listens to. The two views come
   * from the layout's mapped bindings.
   */
  protected RowMultiSelectionTreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckedTextView textViewRowMultiSelectionTreeTitle,
      RecyclerView recyclerViewRowMultiSelectionTreeUsers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewRowMultiSelectionTreeTitle = textViewRowMultiSelectionTreeTitle;
    this.recyclerViewRowMultiSelectionTreeUsers = recyclerViewRowMultiSelectionTreeUsers;
  }

  /**
   * The subclass implements the setter and also marks the school dirty and asks for a rebind.
   */
  public abstract void setSchool(@Nullable School school);

  @Nullable
  public School getSchool() {
    // Returns the last value set, or null before any setSchool.
    return mSchool;
  }

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  @Nullable
  public RecyclerView.Adapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static RowMultiSelectionTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<RowMultiSelectionTreeBinding>inflateInternal(inflater, R.layout.row_multi_selection_tree, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
